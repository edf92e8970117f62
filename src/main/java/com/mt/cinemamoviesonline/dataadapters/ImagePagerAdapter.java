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

/**
 * Pager of full-size movie images; the folder comes from each item's source name rather than a
 * fixed category.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private com.nostra13.universalimageloader.core.d imageLoader;
    private com.nostra13.universalimageloader.core.c displayOptions;
    private ArrayList<MovieItem> items;

    public ImagePagerAdapter(ArrayList<MovieItem> items, Context context) {
        this.items = items;
        this.context = context;

        imageLoader = com.nostra13.universalimageloader.core.d.h();

        com.nostra13.universalimageloader.core.c.b builder = new com.nostra13.universalimageloader.core.c.b();
        builder.w(true);
        builder.A(com.nostra13.universalimageloader.core.assist.d.EXACTLY);
        builder.t(Bitmap.Config.RGB_565);
        builder.y(true);
        builder.B(true);
        builder.z(new com.nostra13.universalimageloader.core.display.b(AppConstants.timeoutMillis));
        this.displayOptions = builder.u();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be recreated on notifyDataSetChanged so replaced items never show
        // old images.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_detail_wallpaper_viewpager_item, container, false);
        final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.detailImageView);

        String baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
        // Path is main_url + detailImagePath + sourceName + "/" + image, so both fields must be
        // non-null or the URL contains "null".
        String imageUrl = baseUrl + AppConstants.detailImagePath + items.get(position).getSourceName() + "/" + items.get(position).getImage();
        // GIFs load through Glide without saving a bitmap on the item; only non-GIF loads fill
        // setBitmap.
        if (imageUrl.contains(".gif")) {
            com.bumptech.glide.f<String> request = com.bumptech.glide.g.t(context).q(imageUrl).G();
            request.A();
            request.l(imageView);
        } else {
            imageLoader.d(imageUrl, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.a() {
                @Override
                public void a(final String imageUri, final View view) {
                    // Do nothing
                }

                @Override
                public void b(final String imageUri, final View view, Bitmap loadedImage) {
                    // Stores the decoded bitmap on the item at this position so other code can
                    // reuse it without reloading.
                    items.get(position).setBitmap(loadedImage);
                }

                @Override
                public void c(final String s, final View view, final com.nostra13.universalimageloader.core.assist.b failReason) {

                }

                @Override
                public void d(final String s, final View view) {
                }
            }, new com.nostra13.universalimageloader.core.listener.b() {
                @Override
                public void a(String imageUri, View view, int current, int total) {

                }
            });
        }
        ((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
