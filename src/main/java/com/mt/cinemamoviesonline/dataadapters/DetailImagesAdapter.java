/*
 * Shows wallpaper sets as RecyclerView rows. Each ImageSet fills up to four image slots and a
 * banner slot with images loaded from main_url, WallpapersPath, the source name and each image
 * name. Tapping a visible slot opens DetailWallpaperScreenActivity with the tapped name, the full
 * name list, the source name and the category id. Taps are counted in the shared
 * AppUtils.clicksSinceAd. Once the count reaches AppConstants.interstitialFrequency and AdManager
 * has an ad ready, that ad is shown first and the launch is left to AdManager.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.DetailWallpaperScreenActivity;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.ImageSet;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class DetailImagesAdapter extends RecyclerView.Adapter<DetailImagesAdapter.ImageViewHolder> {

    /**
     * Each ImageSet becomes exactly one row.
     */
    ArrayList<ImageSet> wallpaperCategories;
    Context context;
    private Activity activity;
    LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String sourceName;
    /**
     * The complete list of image names is sent unchanged to the detail screen with every tap.
     */
    private ArrayList<String> allImages;
    private int categoryId;

    /**
     * categoryId is forwarded to the detail screen, and the images are loaded from main_url +
     * WallpapersPath + sourceName + "/" + name.
     */
    public DetailImagesAdapter(Activity activity, Context context, ArrayList<ImageSet> wallpaperCategories, String sourceName, ArrayList<String> allImages, int categoryId) {
        this.activity = activity;
        this.context = context;
        this.wallpaperCategories = wallpaperCategories;
        inflater = LayoutInflater.from(context);
        this.sourceName = sourceName;
        this.allImages = allImages;

        imageLoader = ImageLoader.getInstance();
        // These are the same display options as the audio adapters: memory cache, exact scaling,
        // RGB_565, EXIF orientation and a fade-in.
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
        build.cacheInMemory(true);
        build.imageScaleType(ImageScaleType.EXACTLY);
        build.bitmapConfig(Bitmap.Config.RGB_565);
        build.considerExifParams(true);
        build.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        displayOptions = build.build();
        this.categoryId = categoryId;
        BannerConfig adsense = AppUtils.getObjectPreference(context, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {

        // The row is inflated against the parent without attaching it, because RecyclerView adds
        // the view itself.
        View v = inflater.inflate(R.layout.detail_image_listing_item, parent, false);

        ImageViewHolder holder = new ImageViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, final int position) {

        // endIndex is the number of names in this row's set. For example, a set of 3 names fills
        // the first, second and third slots, while the fourth and banner slots stay invisible.
        int endIndex = wallpaperCategories.get(position).getImageList().size();
        // Every slot starts invisible, as in the layout, so a recycled row keeps no slot of a
        // longer set that was bound earlier.
        holder.firstImageView.setVisibility(View.INVISIBLE);
        holder.secondImageView.setVisibility(View.INVISIBLE);
        holder.thirdImageView.setVisibility(View.INVISIBLE);
        holder.fourthImageView.setVisibility(View.INVISIBLE);
        holder.bannerImageView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < endIndex; i++) {

            // This builds a URL such as main_url + WallpapersPath + "nature/" + "a.jpg".
            String newUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.WallpapersPath + sourceName + "/" + wallpaperCategories.get(position).getImageList().get(i);
            // The loop index picks the slot: 0 to 3 are the four images and 4 is the banner. Any
            // name past the fifth matches no case and is never shown.
            switch (i) {

                case 0:
                    holder.firstImageView.setVisibility(View.VISIBLE);
                    // A URL containing ".gif" anywhere goes to Glide so it animates. Any other URL
                    // goes to Universal Image Loader.
                    if (newUrl.contains(".gif")) {
                        com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(newUrl).asGif();
                        gifRequest.crossFade();
                        gifRequest.into(holder.firstImageView);
                    } else {
                        imageLoader.displayImage(newUrl, holder.firstImageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                // The listener sets the bitmap itself and crops it to fill the
                                // slot. The other listener callbacks and the progress callback do
                                // nothing.
                                holder.firstImageView.setImageBitmap(loadedImage);
                                holder.firstImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int current, int total) {

                            }
                        });
                    }
                    break;

                // The second slot follows the same steps as the first, using name index 1.
                case 1:
                    holder.secondImageView.setVisibility(View.VISIBLE);
                    if (newUrl.contains(".gif")) {
                        com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(newUrl).asGif();
                        gifRequest.crossFade();
                        gifRequest.into(holder.secondImageView);
                    } else {
                        imageLoader.displayImage(newUrl, holder.secondImageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                holder.secondImageView.setImageBitmap(loadedImage);
                                holder.secondImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int current, int total) {

                            }
                        });
                    }
                    break;


                // The third slot follows the same steps, using name index 2.
                case 2:
                    holder.thirdImageView.setVisibility(View.VISIBLE);
                    if (newUrl.contains(".gif")) {
                        com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(newUrl).asGif();
                        gifRequest.crossFade();
                        gifRequest.into(holder.thirdImageView);
                    } else {
                        imageLoader.displayImage(newUrl, holder.thirdImageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                holder.thirdImageView.setImageBitmap(loadedImage);
                                holder.thirdImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int current, int total) {

                            }
                        });
                    }
                    break;


                // The fourth slot follows the same steps, using name index 3.
                case 3:
                    holder.fourthImageView.setVisibility(View.VISIBLE);
                    if (newUrl.contains(".gif")) {
                        com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(newUrl).asGif();
                        gifRequest.crossFade();
                        gifRequest.into(holder.fourthImageView);
                    } else {
                        imageLoader.displayImage(newUrl, holder.fourthImageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                holder.fourthImageView.setImageBitmap(loadedImage);
                                holder.fourthImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int current, int total) {

                            }
                        });
                    }
                    break;

                // The banner slot takes the fifth name, index 4, and is loaded the same way as the
                // other slots.
                case 4:
                    holder.bannerImageView.setVisibility(View.VISIBLE);
                    if (newUrl.contains(".gif")) {
                        com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(newUrl).asGif();
                        gifRequest.crossFade();
                        gifRequest.into(holder.bannerImageView);
                    } else {
                        imageLoader.displayImage(newUrl, holder.bannerImageView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                                holder.bannerImageView.setImageBitmap(loadedImage);
                                holder.bannerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String s, View view, int current, int total) {

                            }
                        });
                    }
                    break;
            }
        }

        // Each listener picks an image by its fixed slot index; a slot whose image does not exist
        // is invisible, so it can't be tapped.
        holder.firstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read when the tap happens, using the position that was captured when
                // the row was bound.
                String imgName = wallpaperCategories.get(position).getImageList().get(0);
                openDetailScreen(context, imgName, allImages, sourceName);
            }
        });


        holder.secondImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgName = wallpaperCategories.get(position).getImageList().get(1);
                openDetailScreen(context, imgName, allImages, sourceName);
            }
        });

        holder.thirdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgName = wallpaperCategories.get(position).getImageList().get(2);
                openDetailScreen(context, imgName, allImages, sourceName);
            }
        });

        holder.fourthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgName = wallpaperCategories.get(position).getImageList().get(3);
                openDetailScreen(context, imgName, allImages, sourceName);
            }
        });

        holder.bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imgName = wallpaperCategories.get(position).getImageList().get(4);
                openDetailScreen(context, imgName, allImages, sourceName);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count equals the number of image sets, not the number of images.
        return wallpaperCategories.size();
    }

    /**
     * Launches the detail screen and, every interstitialFrequency taps, first shows an interstitial ad.
     */
    public void openDetailScreen(Context mcontext, String imageName, ArrayList<String> allImages, String sources) {

        // Besides the tapped name, the detail screen receives the whole name list, the source
        // folder and the category id from the constructor.
        Intent intent = new Intent(mcontext, DetailWallpaperScreenActivity.class);
        intent.putExtra("imagename", imageName);
        intent.putStringArrayListExtra("allimages", allImages);
        intent.putExtra("sourcename", sources);
        intent.putExtra("wallpaperCategoryId", categoryId);

        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from any Context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The counter is a static field on AppUtils, so taps add up across every place that uses
        // it. For example, with a frequency of 3, taps 1 and 2 open the screen directly and tap 3
        // shows the ad. If no ad is ready, the counter is not reset, and the next tap tries for an
        // ad again.
        AppUtils.clicksSinceAd++;
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            InterstitialAd ad = AdManager.getInterstitialAd();
            if (ad != null) {
                AppUtils.clicksSinceAd = 0;
                // The ad is shown on the Activity passed to the constructor, not on mcontext.
                ad.show(activity);
                // The detail screen is started once the ad has been closed
                AdManager.setPendingIntent(intent);
            } else {
                mcontext.startActivity(intent);
            }
        } else {
            mcontext.startActivity(intent);
        }
    }

    /**
     * Holds the five slot views, which are looked up once per inflated row. The fourth slot's view
     * id is forthImage.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView firstImageView, secondImageView, thirdImageView, fourthImageView, bannerImageView;


        public ImageViewHolder(View itemView) {
            super(itemView);

            firstImageView = (ImageView) itemView.findViewById(R.id.firstImage);
            secondImageView = (ImageView) itemView.findViewById(R.id.secondImage);
            thirdImageView = (ImageView) itemView.findViewById(R.id.thirdImage);
            fourthImageView = (ImageView) itemView.findViewById(R.id.forthImage);
            bannerImageView = (ImageView) itemView.findViewById(R.id.bannerimage);
            LinearLayout native_wallpaper_linerayout = (LinearLayout) itemView.findViewById(R.id.native_wallpaper_linerayout);


        }


    }

}
