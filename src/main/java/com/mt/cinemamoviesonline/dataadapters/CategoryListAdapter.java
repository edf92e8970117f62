/*
 * Binds a grid of panel categories to a RecyclerView and routes each tap to the screen that the
 * category's type needs. Each row is either a "more" tile, used when the PanelCategory is
 * selected, or a category tile. getItemViewType tags these rows 404 and 505, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder sizes each tile, loads its
 * image through Glide for GIF URLs or Universal Image Loader otherwise, and attaches click
 * listeners. Taps go to onItemClicked, which launches or store-links APP categories and hands
 * every other kind to openCategory, which builds an Intent or a Fragment for ActivityLauncher.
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
import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.PanelCategory;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.fragments.MoreFragment;
import com.mt.cinemamoviesonline.fragments.VideoListingFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.viewholders.CategoryViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

class CategoryListAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    private ArrayList<PanelCategory> items = new ArrayList<>();
    private DisplayImageOptions displayOptions;
    private String imageUrl;
    /**
     * Overwritten on every bind. The click listeners read items.get(position) rather than this
     * field, so a later row's bind does not change what an earlier row opens.
     */
    private PanelCategory currentItem;
    private String iconUrl;
    private ImageLoader imageLoader;
    private ActivityLauncher intentLauncher;
    /**
     * Together with itemHeight, this is written into every tile's imageLayout params, so all tiles
     * share one size.
     */
    private int itemWidth;
    private int itemHeight;
    private Context context;
    private Activity activity;
    private FirebaseAnalytics analytics;
    private ApiService apiService;
    private String panelName;
    private String panelDescription;
    private String textColor;
    private String redirectionHeading;
    private String redirectionDesc;
    /**
     * Set by openCategory only for VIDEO and WEB categories, and reset to null after each launch.
     * Without the reset, a fragment chosen for one tap would be passed along with a later tap's
     * intent.
     */
    Fragment fragment;
    /**
     * Static, so every instance shares the value read from the main_url string resource by the
     * most recent constructor call.
     */
    private static String baseUrl = "";

    /**
     * The last two parameters arrive as redirectionDesc and then redirectionHeading, the reverse of
     * their field order. Callers must pass them in this order.
     */
    public CategoryListAdapter(Activity activity, Context context, ArrayList<PanelCategory> items, int height, int width, String panelName, String panelDescription, String textColor, String redirectionDesc , String redirectionHeading) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.itemWidth = width;
        // Height comes before width in the parameter list, so swapping the arguments at a call
        // site swaps the tile's dimensions.
        this.itemHeight = height;

        imageLoader = ImageLoader.getInstance();
        analytics = FirebaseAnalytics.getInstance(context); // Get Instance of firebase Analytics.
        intentLauncher = new ActivityLauncher(this.activity);
        // One option set is shared by every UIL load in this adapter: memory caching, exact
        // scaling to the target view, RGB_565 bitmaps (2 bytes per pixel instead of 4 for
        // ARGB_8888), a fade-in and EXIF-aware orientation.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.imageScaleType(ImageScaleType.EXACTLY);
        b.bitmapConfig(Bitmap.Config.RGB_565);
        b.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        b.considerExifParams(true);
        displayOptions = b.build();

        new DatabaseHelper(context);
        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
        BannerConfig adsConfig = AppUtils.getObjectPreference(context, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);

        baseUrl = this.context.getApplicationContext().getResources().getString(R.string.main_url);
        this.panelName = panelName;
        this.panelDescription = panelDescription;
        this.textColor = textColor;
        this.redirectionHeading = redirectionHeading;
        this.redirectionDesc = redirectionDesc;
    }

    /**
     * Serializes the category to JSON with Gson. It then logs a Firebase Analytics event named
     * after the trimmed category name, carrying that name and the id. Next it picks a destination
     * by type. IMAGE, PDF, AUDIO and SEARCH set an activity class on the intent. VIDEO and WEB set
     * the fragment field and leave the intent without a class. Any exception, including the one a
     * null name raises at trim, is caught and reported with its message and the category id
     * through AppUtils.submitPostRequest.
     */
    private void openCategory(Category category){
        try {
            String jsonStringCategeory = new Gson().toJson(category);
            Bundle bundle = new Bundle();
            bundle.putString("category_name", category.getName().trim());
            bundle.putInt("category_id", category.getId());
            analytics.logEvent(category.getName().trim(), bundle);
            Intent intent = new Intent();
            if(category.getCategoryType() == CategoryType.IMAGE){
                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", jsonStringCategeory);
                intent.putExtra("source", 200);
            }
            else if(category.getCategoryType() == CategoryType.VIDEO) {
                // When getYoutubeApi is false the category opens in CategoryGridFragment,
                // otherwise in VideoListingFragment. Both receive the same JSON and source value.
                if(!category.getYoutubeApi()) {
                    fragment = new CategoryGridFragment(jsonStringCategeory, 200);
                }
                else {
                    fragment = new VideoListingFragment(jsonStringCategeory, 200);
                }
            }
            else if(category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(context, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject", jsonStringCategeory);
                intent.putExtra("source", 200);
            }
            else if(category.getCategoryType() == CategoryType.AUDIO){
                // For AUDIO, the same flag picks SoundCloudAudioListingActivity when true and
                // AudioListingActivity when false.
                if(category.getYoutubeApi()){
                    intent.setClass(context, SoundCloudAudioListingActivity.class);
                }
                else {
                    intent.setClass(context, AudioListingActivity.class);
                }

                intent.putExtra("CatgeroryObject", jsonStringCategeory);
                intent.putExtra("source", 200);
            }
            else if(category.getCategoryType() == CategoryType.WEB){
                fragment = new BrowserFragment(category.getLink());
            }
            else if(category.getCategoryType() == CategoryType.SEARCH){
                intent.setClass(context, SearchCategoriesActivity.class);
                // SEARCH passes only the category's link, as the search keyword, instead of the
                // JSON category.
                intent.putExtra("searchKeyword", category.getLink());
            }

            // Both values are passed on every tap. For VIDEO and WEB the intent has no target
            // class and the fragment is set; for the other matched types the fragment is null. A
            // type that matches no branch arrives here with an empty intent and a null fragment.
            intentLauncher.startActivityOrFragmentWithAd(intent, fragment);
            fragment = null;

        } catch (Exception ex){
            String ex_type = ex.getMessage();
            AppUtils.submitPostRequest(this.context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), ex_type + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ", String.valueOf(category.getId()));
        }
    }

    /**
     * APP categories keep a package name in getKeyword. The app is launched if it is installed;
     * otherwise its store page opens. Every other type is delegated to openCategory. Exceptions
     * raised here are not caught, unlike those inside openCategory.
     */
    private void  onItemClicked(int position) {
        PanelCategory item = items.get(position);
        if(item.getCategory().getCategoryType() == CategoryType.APP){
            String packageName = item.getCategory().getKeyword();
            if(AppUtils.isPackageInstalled(packageName, activity)){
                AppUtils.launchApp(packageName, activity);
            }
            else {
                AppUtils.openAppStorePage(packageName, activity);
            }
        }
        else {
            openCategory(item.getCategory());
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }
    @Override
    public int getItemViewType(int position) {

        // Selected items become the 404 "more" tile. onCreateViewHolder inflates category_item
        // only for 505 and the more layout for any other value.
        if(items.get(position).isSelected()){
            return 404;
        }
        else {
            return 505;
        }
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {


        currentItem = items.get(position);
        // The existing LayoutParams object is mutated in place, so every bound tile takes the
        // constructor's width and height.
        ViewGroup.LayoutParams params = viewHolder.imageLayout.getLayoutParams();
        params.height =  itemHeight;
        params.width = itemWidth;

        // Listeners capture the bind-time position. They point at the right item only as long as
        // the adapter is notified, so rows rebind whenever the list changes.
        if(items.get(position).isSelected()) {

            viewHolder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The pending fragment has to be stored before replaceFragment is called.
                        // MoreFragment receives this item's panel id along with the panel texts
                        // and redirection texts from the constructor.
                        AdManager.setPendingFragment(new MoreFragment(items.get(position).getPanelId(), panelName, panelDescription, redirectionHeading, redirectionDesc));
                        AdManager.replaceFragment(activity);
                    } catch (Exception ex) {

                        String ex_type = ex.getMessage();
                        AppUtils.submitPostRequest(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), ex_type + " Exception On Click Listner of Go To More Page  PanelCategoriesListAdapter ", String.valueOf(items.get(position).getId()));
                    }

                }
            });
        }
        else if(currentItem.getCategory() != null){
            if(currentItem.getCategory().getCategoryType() == CategoryType.APP) {
                // APP tiles show only the image. The name and overlay are hidden, and the image
                // path uses AppImagePath instead of CategoryImagePath.
                viewHolder.nameText.setVisibility(View.GONE);
                viewHolder.thumbOverlay.setVisibility(View.GONE);
                imageUrl = baseUrl + AppConstants.AppImagePath + items.get(position).getCategory().getImages();
                // contains matches ".gif" anywhere in the URL, not just at the end. Such URLs go
                // to Glide with the default category placeholder and a cross-fade.
                if(imageUrl.contains(".gif")) {
                    com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
                    request.placeholder(R.mipmap.ic_default_category);
                    request.crossFade();
                    request.into(viewHolder.thumbnail);
                }else{
                    imageLoader.displayImage(imageUrl, viewHolder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            // While loading, the placeholder is shown centered. A finished bitmap
                            // replaces it, stretched with FIT_XY. A failed or cancelled load
                            // leaves the placeholder in place.
                            viewHolder.thumbnail.setImageResource(R.mipmap.ic_default_category);
                            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            viewHolder.thumbnail.setImageBitmap(bitmap);
                            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                // APP tiles listen on the thumbnail only. Category tiles below listen on both the
                // name text and the thumbnail.
                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(position);
                    }
                });
            }
            else {
                // Setting VISIBLE explicitly undoes the GONE that an APP tile may have left on a
                // recycled holder.
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.thumbOverlay.setVisibility(View.VISIBLE);
                // A null or empty name sets "" so that a recycled holder does not keep a previous
                // row's text.
                if (items.get(position).getCategory().getName() != null && !items.get(position).getCategory().getName().isEmpty()) {
                    viewHolder.nameText.setText(items.get(position).getCategory().getName());
                } else viewHolder.nameText.setText("");

                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException for anything it cannot parse. A null or empty textColor
                // falls back to white.
                if (textColor != null && !textColor.isEmpty()) {
                    viewHolder.nameText.setTextColor(Color.parseColor(textColor));
                } else viewHolder.nameText.setTextColor(Color.WHITE);

                viewHolder.nameText.setTypeface(FontUtils.getRegularTypeface(context));
                viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(position);
                    }
                });


                imageUrl = baseUrl + AppConstants.CategoryImagePath + items.get(position).getCategory().getImages();
                // The overlay image is built from ThemeOpacityPath plus the PanelCategory's
                // opacity image, not from the category itself.
                iconUrl = baseUrl + AppConstants.ThemeOpacityPath + items.get(position).getOpacityImage();
                if(imageUrl.contains(".gif")) {
                    com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
                    request.placeholder(R.mipmap.ic_default_category);
                    request.crossFade();
                    request.into(viewHolder.thumbnail);
                }else{
                    imageLoader.displayImage(imageUrl, viewHolder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                            viewHolder.thumbnail.setImageResource(R.mipmap.ic_default_category);
                            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            viewHolder.thumbnail.setImageBitmap(bitmap);
                            viewHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                // The overlay always loads through UIL, even when its name contains ".gif". It
                // gets no placeholder because onLoadingStarted does nothing.
                imageLoader.displayImage(iconUrl, viewHolder.thumbOverlay, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        viewHolder.thumbOverlay.setImageBitmap(bitmap);
                        viewHolder.thumbOverlay.setScaleType(ImageView.ScaleType.FIT_XY);

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

                viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(position);
                    }
                });
            }
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView;

        // getItemViewType only ever returns 404 or 505, so this check picks category_item for
        // ordinary tiles and the more layout for selected ones. The view type is also handed to
        // the holder.
        if (viewType == 505) {
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        }
        else{
            contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_more_item_layout, parent, false);
        }

        // Return a new holder instance
        CategoryViewHolder viewHolder = new CategoryViewHolder(contactView, viewType);
        return viewHolder;
    }
}
