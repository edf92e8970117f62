/*
 * Renders a list of panel categories as image tiles, where each row's view type is its category
 * type, so ad entries, APP tiles and ordinary category tiles get their own layouts and recycling
 * pools. Ordinary tiles show a title in the panel's text colour, a thumbnail and an overlay image;
 * APP tiles show only a thumbnail. Image addresses are the main_url base plus a per-type path and
 * the image name, loaded with Glide when they contain ".gif" and with Universal Image Loader
 * otherwise. Taps go through onItemClicked to an app launch or to openCategory, which logs
 * analytics and hands an Intent or Fragment to the navigator.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.PanelCategory;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.fragments.VideoListingFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.NativeAdHelper;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.viewholders.CategoryViewHolder;

import java.util.ArrayList;

class VerticalCategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

    /**
     * Static, so every instance shares one value; each constructor reassigns it from main_url
     * before that adapter binds any row.
     */
    private static String baseUrl = "";
    /**
     * Replaced by a new Intent at the start of every openCategory call.
     */
    Intent intent;
    /**
     * Set in openCategory only for VIDEO and WEB, and cleared after each launch so it can't ride
     * along with a later Intent-based tap.
     */
    Fragment fragment;
    /**
     * Written straight into the image container's layout params on each bind, so it is a pixel
     * height.
     */
    private int imageHeight;
    private ArrayList<PanelCategory> categories = new ArrayList<>();
    private Context context;
    private Activity activity;
    private ApiService apiService;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private FirebaseAnalytics analytics;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * currentCategory, imageUrl and secondImageUrl are overwritten on every bind and only hold the
     * row bound last; the load and tap callbacks use the holder and position they captured
     * instead.
     */
    private PanelCategory currentCategory;
    private String imageUrl;
    private String secondImageUrl;
    private String textColor;
    private ActivityLauncher navigator;


    /**
     * The width, panel text and redirection arguments are not kept. Only the height and
     * text colour are used.
     */
    public VerticalCategoryAdapter(final Activity activity, Context context, ArrayList<PanelCategory> categories, int imageHeight, int imageWidth,
                                   String panelName, String panelDescription, String textColor, String redirectionDesc, String redirectionHeading) {
        this.context = context;
        this.activity = activity;
        this.categories = categories;
        this.imageHeight = imageHeight;

        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        analytics = FirebaseAnalytics.getInstance(context);
        navigator = new ActivityLauncher(activity);

        // One option set shared by thumbnails and overlays: memory-cached, decoded to exactly the
        // target size in RGB_565 (two bytes per pixel), EXIF orientation honoured, and fading in
        // over AppConstants.fadeInMillis.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder b = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        b.bitmapConfig(Bitmap.Config.RGB_565);
        b.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        b.considerExifParams(true);
        displayOptions = b.build();

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Typeface titleTypeFace = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        Typeface subTitleTypeFace = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");

        apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
        BannerConfig adsensaccess = AppUtils.getObjectPreference(context, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);

        baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);
        this.textColor = textColor;


    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // Only the two ad types get dedicated layouts; APP, every other category type and the
        // null-category type 505 all use vertical_category_item.
        if (viewType == CategoryType.ADMOB_AD) {

            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.admob_vertical_category_item, parent, false);
        } else if ( viewType == CategoryType.FB_AD){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fb_vertical_category, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_category_item, parent, false);

        }
        return new CategoryViewHolder(view, viewType);
    }


    private void openCategory(final Category category) {


        try {
            // The whole category is serialised with Gson and sent as the CatgeroryObject extra or
            // fragment argument, so the receiving screen rebuilds it from JSON.
            final String json = new com.google.gson.Gson().toJson(category);

            final Bundle bundle = new Bundle();
            // trim on a null name throws here, before any Intent is built, so the catch reports it
            // and nothing opens.
            bundle.putString("category_name", category.getName().trim());
            bundle.putInt("category_id", category.getId());
            // The analytics event is named after the trimmed category name, e.g. " Comedy " logs
            // an event called Comedy.
            analytics.logEvent(category.getName().trim(), bundle);
            // The intent and fragment are fields.
            intent = new Intent();
            // For VIDEO and WEB the Intent keeps no target and the fragment carries the
            // destination; for a type that none of the branches lists, both stay empty.
            if (category.getCategoryType() == CategoryType.IMAGE) {

                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.VIDEO) {

                // false picks CategoryGridFragment and true picks VideoListingFragment; both get
                // the JSON and the same source value.
                if (!category.getYoutubeApi()) {
                    fragment = new CategoryGridFragment(json,200);

                } else {

                    fragment = new VideoListingFragment(json, 200);

                }

            } else if (category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(context, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.AUDIO) {
                // The flag is read the other way round from VIDEO: true picks
                // SoundCloudAudioListingActivity and false picks AudioListingActivity.
                if(category.getYoutubeApi()) {
                    intent.setClass(context, SoundCloudAudioListingActivity.class);
                }
                else{
                    intent.setClass(context, AudioListingActivity.class);
                }

                intent.putExtra("CatgeroryObject", json);

                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.WEB) {
                fragment = new BrowserFragment(category.getLink());

            }else if (category.getCategoryType() == CategoryType.SEARCH) {
                intent.setClass(context, SearchCategoriesActivity.class);
                // The search text is the category's link, not its keyword.
                intent.putExtra("searchKeyword", category.getLink());


            }
            // Both values are passed whichever one was filled; the navigator decides which to use.
            navigator.startActivityOrFragmentWithAd(intent,fragment);
            fragment = null;

        } catch (Exception e) {
            // Reports the exception message with a fixed location tag, the package name and the
            // category id; nothing is rethrown.
            AppUtils.submitPostRequest(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(),
                    e.getMessage() + " Exception On Click Listner of Categories " + " PanelCategoriesListAdapter ", String.valueOf(category.getId()));
        }
    }


    /**
     * Only reached from listeners attached to APP and ordinary tiles, whose category is non-null.
     * An APP entry's keyword is a package name: an installed app is launched, otherwise its store
     * page opens, and no analytics event is logged.
     */
    private void onItemClicked(int position) {


        PanelCategory item = categories.get(position);
        if (item.getCategory().getCategoryType() == CategoryType.APP) {
            final String packageName = item.getCategory().getKeyword();
            if (AppUtils.isPackageInstalled(packageName, activity)) {
                AppUtils.launchApp(packageName, activity);
            } else {
                AppUtils.openAppStorePage(packageName, activity);
            }
        } else {
            openCategory(item.getCategory());
        }


    }


    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final @SuppressLint("RecyclerView") int position) {
        // The listeners below capture this bind-time position; they point at the right entry only
        // while the list is unchanged, or after the rows are rebound following a change.
        currentCategory = categories.get(position);

        // Rows with a null category and FB_AD rows are left exactly as inflated; ADMOB_AD rows
        // only call NativeAdHelper.showNativeAd and get no title, image or tap handler here.
        if (currentCategory.getCategory() != null) {
            if (currentCategory.getCategory().getCategoryType() == CategoryType.ADMOB_AD) {
                NativeAdHelper.showNativeAd();
            } else if (currentCategory.getCategory().getCategoryType() != CategoryType.FB_AD) {
                // Applied to every non-ad tile, APP tiles included, on each bind.
                holder.imageLayout.getLayoutParams().height = imageHeight;

                // APP tiles hide the title and overlay and load from AppImagePath. Other tiles
                // show both views and load from CategoryImagePath.
                if (currentCategory.getCategory().getCategoryType() == CategoryType.APP) {
                    // Hiding here and showing again in the other branch keeps visibility
                    // independent of a holder's earlier use.
                    holder.nameText.setVisibility(View.GONE);
                    holder.thumbOverlay.setVisibility(View.GONE);

                    imageUrl = baseUrl + AppConstants.AppImagePath + categories.get(position).getCategory().getImages();


                    // E.g. a name ending in .gif goes to Glide with the default category icon as
                    // placeholder; a .png name goes to Universal Image Loader.
                    if ((imageUrl.contains(".gif"))) {
                        com.bumptech.glide.GifTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
                        requestBuilder.placeholder(R.mipmap.ic_default_category);
                        requestBuilder.crossFade();
                        requestBuilder.into(holder.thumbnail);

                    } else {
                        // While loading, the default icon is shown centred, which also replaces a
                        // recycled holder's old picture. On completion the bitmap is stretched
                        // with FIT_XY, and a failed or cancelled load leaves the default icon.
                        imageLoader.displayImage(imageUrl, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                holder.thumbnail.setImageResource(R.mipmap.ic_default_category);
                                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.thumbnail.setImageBitmap(bitmap);
                                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }


                    // Only the thumbnail takes taps on APP tiles, as the title is hidden.
                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClicked(position);
                        }
                    });

                } else {
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.thumbOverlay.setVisibility(View.VISIBLE);


                    // A null name and an empty name both give empty text, so a recycled tile never
                    // keeps an old title.
                    if (categories.get(position).getCategory().getName() != null && !categories.get(position).getCategory().getName().isEmpty()) {
                        holder.nameText.setText(categories.get(position).getCategory().getName());
                    } else {
                        holder.nameText.setText("");
                    }
                    // A non-empty textColor must be a string Color.parseColor accepts, such as
                    // "#FFFFFF" or "#AARRGGBB"; anything else throws during binding. Null or empty
                    // means white.
                    if (textColor != null && !textColor.isEmpty()) {
                        holder.nameText.setTextColor(Color.parseColor(textColor));
                    } else {
                        holder.nameText.setTextColor(Color.WHITE);
                    }

                    holder.nameText.setTypeface(FontUtils.getRegularTypeface(context));

                    // Title and thumbnail both call onItemClicked, so a tap on either opens the
                    // category.
                    holder.nameText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            onItemClicked(position);

                        }
                    });

                    imageUrl = baseUrl + AppConstants.CategoryImagePath + categories.get(position).getCategory().getImages();
                    // The overlay comes from ThemeOpacityPath plus the panel entry's own opacity
                    // image, not the category's image name.
                    secondImageUrl = baseUrl + AppConstants.ThemeOpacityPath + categories.get(position).getOpacityImage();


                    if ((imageUrl.contains(".gif"))) {
                        com.bumptech.glide.GifTypeRequest<String> requestBuilder = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
                        requestBuilder.placeholder(R.mipmap.ic_default_category);
                        requestBuilder.crossFade();
                        requestBuilder.into(holder.thumbnail);

                    } else {
                        imageLoader.displayImage(imageUrl, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                                holder.thumbnail.setImageResource(R.mipmap.ic_default_category);
                                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                holder.thumbnail.setImageBitmap(bitmap);
                                holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                    }
                    // The overlay always uses Universal Image Loader, even for a .gif address, has
                    // no loading placeholder, and is stretched with FIT_XY once loaded.
                    imageLoader.displayImage(secondImageUrl, holder.thumbOverlay, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            holder.thumbOverlay.setImageBitmap(bitmap);
                            holder.thumbOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });

                    holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClicked(position);
                        }
                    });


                }


            }
        }
    }


    // Return the size of your itemsHolder (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Ad entries and null-category entries each count as one row like any other.
        return categories.size();
    }


    // Return the view type of the item at position for the purposes of view recycling.
    @Override
    public int getItemViewType(int position) {
        // E.g. an APP entry returns CategoryType.APP, so APP tiles recycle only among themselves;
        // a null category returns 505 and falls to the ordinary layout in onCreateViewHolder.
        return categories.get(position).getCategory() == null ? 505 : categories.get(position).getCategory().getCategoryType();
    }
}
