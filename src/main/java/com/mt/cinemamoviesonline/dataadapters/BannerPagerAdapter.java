/*
 * Feeds a ViewPager of promotional banners built from a list of BannerItem. instantiateItem
 * inflates each page and picks the image source from the banner's image name: the bundled default,
 * Glide for GIF addresses, or Universal Image Loader otherwise. It also attaches a tap handler
 * driven by the banner's search flag and link. The constructor builds one set of loader display
 * options that every non-GIF page reuses. The page view itself is the key the pager tracks:
 * instantiateItem adds and returns it, isViewFromObject matches it by identity and destroyItem
 * removes it, and no adapter state is saved or restored.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.datamodel.BannerItem;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Holds the caller's list object itself; getCount and the tap handlers read it live, so a
     * change to the list needs notifyDataSetChanged before the pager reflects it.
     */
    private ArrayList<BannerItem> banners = new ArrayList<>();
    private Context context;
    private Activity activity;
    private String imageUrl;
    /**
     * Overwritten on each instantiateItem call, so it only refers to the page built most recently;
     * the tap handler therefore looks its banner up by position instead.
     */
    private BannerItem currentBanner;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;


    public BannerPagerAdapter(Activity activity, Context context, ArrayList<BannerItem> banners) {
        this.context = context;
        this.activity = activity;
        this.banners = banners;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder b = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the cost of
        // transparency.
        b.bitmapConfig(Bitmap.Config.RGB_565);
        b.considerExifParams(true);
        // The displayer takes AppConstants.fadeInMillis as its parameter.
        b.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        displayOptions = b.build();
    }

    /**
     * The container must be a ViewPager, and object is the view that instantiateItem returned for
     * this position.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View v = null;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.top_banner_item, container, false);
        final ImageView imageView = (ImageView) v.findViewById(R.id.bannerImg);

        currentBanner = banners.get(position);
        // The image URL is main_url, then AppBannerImagePath, then the banner's image name. An
        // empty name therefore still yields a non-empty URL, which is why the empty check tests
        // getImage itself.
        imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.AppBannerImagePath + currentBanner.getImages();


        // First match wins. An empty image name shows the bundled default stretched to fill.
        // Otherwise a URL containing ".gif" anywhere, e.g. one ending in promo.gif, goes to Glide
        // as an animated GIF with the default as placeholder. Anything else goes to Universal
        // Image Loader.
        if (currentBanner.getImages().isEmpty()) {
            imageView.setImageResource(R.mipmap.ic_defult_banner_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ((imageUrl.contains(".gif"))) {

            com.bumptech.glide.GifTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
            requestBuilder.placeholder(R.mipmap.ic_defult_banner_image);
            requestBuilder.crossFade();
            requestBuilder.into(imageView);


        } else {

            imageLoader.displayImage(imageUrl, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {


                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // FIT_XY is applied only here, once a bitmap has arrived; a failed or
                    // cancelled load leaves the view as the layout inflated it.
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        // Checks run in order. A search banner opens SearchCategoriesActivity with its link as the
        // keyword, even when the link is empty. Otherwise a non-empty link containing "http" opens
        // in the browser and any other non-empty link is passed to openAppStorePage. An empty link
        // does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banners.get(position).isSearch()) {
                    Intent intent = new Intent();
                    intent.setClass(context, SearchCategoriesActivity.class);
                    intent.putExtra("searchKeyword", banners.get(position).getLink());
                    activity.startActivity(intent);
                }else if (!banners.get(position).getLink().isEmpty()) {
                    if (banners.get(position).getLink().contains("http")) {
                        AppUtils.openInBrowser(banners.get(position).getLink(),activity);

                    }
                    else{
                        AppUtils.openAppStorePage(banners.get(position).getLink(),activity);

                    }
                }
            }
        });
        ((ViewPager) container).addView(v);

        return v;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View) arg1);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Null means the pager keeps nothing for this adapter across recreation; pages are simply
        // rebuilt from the list.
        return null;
    }

    @Override
    public void startUpdate(View container) {

    }


}
