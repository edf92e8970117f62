/*
 * Feeds a ViewPager with one full-size page per MovieItem. instantiateItem inflates the page and
 * builds the URL from main_url, the wallpapers path, the item's source name and its image name. It
 * loads the URL with Glide when it contains ".gif" and with Universal Image Loader otherwise, and
 * a finished non-GIF load is stored back on the MovieItem. The inflated view is itself the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.MovieItem;
import com.mt.cinemamoviesonline.global.AppConstants;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Held by reference; onLoadingComplete writes loaded bitmaps back into these items.
     */
    private ArrayList<MovieItem> items;

    public ImagePagerAdapter(ArrayList<MovieItem> items, Context context) {
        this.items = items;
        this.context = context;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);
        builder.resetViewBeforeLoading(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        this.displayOptions = builder.build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and recreate every page on notifyDataSetChanged
     * instead of keeping existing views.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_detail_wallpaper_viewpager_item, container, false);
        final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.detailImageView);

        // The base URL is read from resources on each page creation rather than cached.
        String baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
        // Path is main_url + WallpapersPath + sourceName + "/" + image, so both fields must be
        // non-null or the URL contains "null".
        String imageUrl = baseUrl + AppConstants.WallpapersPath + items.get(position).getSourceName() + "/" + items.get(position).getImage();
        // GIF pages go through Glide, which never calls setBitmap, so those items keep whatever
        // bitmap they already had.
        if (imageUrl.contains(".gif")) {
            com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
            request.crossFade();
            request.into(imageView);
        } else {
            imageLoader.displayImage(imageUrl, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(final String imageUri, final View view) {
                    // Do nothing
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage) {
                    // Uses the position captured when the page was created to store the decoded
                    // bitmap on the matching MovieItem.
                    items.get(position).setBitmap(loadedImage);
                }

                @Override
                public void onLoadingFailed(final String s, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(final String s, final View view) {
                }
            }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
        }
        ((ViewPager) container).addView(viewLayout);
        // The container was cast to ViewPager to add the page, so this adapter must be attached to
        // a ViewPager. The returned view is the key passed back to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, so only identity is compared.
        return view == object;
    }
}
