/*
 * Feeds a ViewPager of zoomable wallpaper pages, one per BitmapHolder, all under a single category
 * path. instantiateItem inflates a page holding a PhotoView and a progress bar, then builds the
 * URL from main_url, the wallpapers path, categoryPath and the holder's source. Non-GIF URLs load
 * through Universal Image Loader, whose listener toggles the progress bar and records the bitmap
 * on the holder and in currentBitmap. GIF URLs load through Glide without those callbacks. The
 * page view is its own key for isViewFromObject and destroyItem.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.BitmapHolder;
import com.mt.cinemamoviesonline.global.AppConstants;

import java.util.ArrayList;

public class WallpaperPagerAdapter extends PagerAdapter {
    private Context context;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private ArrayList<BitmapHolder> wallpapers;
    /**
     * Set to whichever non-GIF load finished last; since the ViewPager also creates pages next to
     * the visible one, this need not be the page on screen.
     */
    private Bitmap currentBitmap;
    /**
     * Folder segment placed between WallpapersPath and each wallpaper's source in every URL.
     */
    private String categoryPath;

    /**
     * Only wallpapers, categoryPath and context are stored; the title and activity arguments are
     * not kept.
     */
    public WallpaperPagerAdapter(final String title, final ArrayList<BitmapHolder> wallpapers, final String categoryPath, Context context, Activity activity) {
        new ArrayList<>();
        this.wallpapers = wallpapers;
        this.categoryPath = categoryPath;
        this.context = context;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        // Same options as the grid plus builder.resetViewBeforeLoading(true).
        builder.resetViewBeforeLoading(true);
        this.displayOptions = builder.build();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE forces every page to be rebuilt on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.image_detail_wallpaper_viewpager_item, container, false);
        final PhotoView imageView = (PhotoView)viewLayout.findViewById(R.id.detailImageView);
        // Spinner shown while a non-GIF load runs; the GIF path never changes it, so there it
        // keeps the visibility set in the layout.
        final ProgressBar progressBar = (ProgressBar)viewLayout.findViewById(R.id.progressBar);

        final String baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
        // URL layout: main_url + WallpapersPath + categoryPath + "/" + source, e.g. ".../Wallpapers/"
        // + "cars" + "/" + "a.jpg".
        final String imageUrl = baseUrl + AppConstants.WallpapersPath + categoryPath + "/" + wallpapers.get(position).getSource();

        // Any URL containing ".gif" is loaded as an animated GIF by Glide, with no placeholder and
        // no bitmap stored.
        if (imageUrl.contains(".gif")) {
            com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
            request.crossFade();
            request.into(imageView);
        } else {
            imageLoader.displayImage(imageUrl, imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(final String imageUri, final View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(final String imageUri, final View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // The captured position ties the decoded bitmap to the holder this page was
                    // built for.
                    wallpapers.get(position).setBitmap(loadedImage);
                    currentBitmap = loadedImage;
                }

                @Override
                public void onLoadingFailed(final String s, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    // On failure the spinner is hidden and no bitmap is stored, so the holder
                    // keeps its previous value.
                    progressBar.setVisibility(View.GONE);
                }

                // Cancellation leaves the spinner as it was.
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

        // The page was added to the container, which must be a ViewPager for the cast to succeed,
        // and is returned as its own key.
        return viewLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, because instantiateItem returns the page's root view as the key.
        return view == object;
    }
}
