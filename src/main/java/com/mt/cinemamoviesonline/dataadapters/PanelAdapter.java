/*
 * Turns a list of AppPanel objects into RecyclerView rows; each panel's panelTypeId picks both the
 * row layout in onCreateViewHolder and the branch of onBindViewHolder that fills it, from category
 * strips and grids to audio, video, wallpaper, news, tab and native ad rows. A panel whose inner
 * panel is null shows as an unbound loading row. Taps leave the list through openCategory,
 * MoreFragment, the news and video activities and showWallpaperDetail, which counts clicks itself
 * while the others go through ActivityLauncher. The pendingFragment field links openCategory to
 * showWallpaperDetail, and the static sizes and baseUrl are shared by every instance.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.DetailWallpaperScreenActivity;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.NewsDetailActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubePlayerWebviewActivity;
import com.mt.cinemamoviesonline.datamodel.AppPanel;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.CategoryItem;
import com.mt.cinemamoviesonline.datamodel.HomePanel;
import com.mt.cinemamoviesonline.datamodel.ImageSet;
import com.mt.cinemamoviesonline.datamodel.NewsArticle;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.datamodel.PanelCategory;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.fragments.MoreFragment;
import com.mt.cinemamoviesonline.fragments.VideoListingFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.DelayedActions;
import com.mt.cinemamoviesonline.utilities.DeviceUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.NativeAdHelper;
import com.mt.cinemamoviesonline.utilities.RecyclerItemClickListener;
import com.mt.cinemamoviesonline.viewholders.PanelViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements View.OnTouchListener only so the adapter itself can be set as the touch listener of
 * the inner news and audio lists.
 */
public class PanelAdapter extends RecyclerView.Adapter<PanelViewHolder> implements View.OnTouchListener {
    /**
     * Set by openCategory for VIDEO and WEB categories, read by the ad callbacks and fallbacks in
     * showWallpaperDetail, and cleared after each successful openCategory launch.
     */
    Fragment pendingFragment;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which may
     * be null; getItemCount guards against null, while the other methods index into it without a
     * check.
     */
    private ArrayList<AppPanel> panels = new ArrayList<>();
    private Context context;
    private Activity activity;
    /**
     * Static, so every PanelAdapter shares them; onBindViewHolder overwrites the pair it needs
     * from dimension resources right before handing them to a child adapter, so the 125 and 115
     * starting values are not what those adapters receive.
     */
    static int topCatWidth = 125, topCatHeight = 125, otherCatWidth = 115, otherCatHeight = 115;
    /**
     * Routes the tap destinations that may show an ad first: category screens, MoreFragment, and
     * the news and video activities.
     */
    private ActivityLauncher activityLauncher;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Used only by type 11 rows to draw a MAX native ad.
     */
    NativeAdHelper adHelper;
    /**
     * Static and set in every constructor, so the main_url read by the most recently built adapter
     * is what all instances use for image URLs.
     */
    private static String baseUrl = "";
    /**
     * Logs one event per opened category in openCategory.
     */
    FirebaseAnalytics analytics;
    /**
     * One shared instance of each; removeItemDecoration in onBindViewHolder matches decorations by
     * object, so reusing these lets a later bind remove what an earlier bind added.
     */
    private ItemSpacingDecoration topPanelDecoration, otherPanelDecoration, newsDecoration;

    /**
     * Keeps the given panels list itself rather than a copy, so later changes the caller makes to
     * it are what the adapter shows once it is notified. Everything here only prepares shared
     * helpers; no rows are touched until RecyclerView asks for them.
     */
    public PanelAdapter(Context context, Activity activity, ArrayList<AppPanel> panels, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout) {
        this.context = context;
        this.activity = activity;
        this.panels = panels;
        this.activityLauncher = new ActivityLauncher(activity);
        adHelper= new NativeAdHelper(activity);

        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        // EXACTLY has the loader scale decoded images down to the target view's size.
        builder.imageScaleType(ImageScaleType.EXACTLY);
        // RGB_565 stores two bytes per pixel and no alpha, half the memory of ARGB_8888, so loaded
        // images lose any transparency.
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        builder.considerExifParams(true);

        // Built once and reused by every image load in onBindViewHolder.
        this.displayOptions = builder.build();

        BannerConfig adsConfig = AppUtils.getObjectPreference(context, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);
        analytics = FirebaseAnalytics.getInstance(context);


        // getDimension returns pixels as a float and the cast drops the fraction, e.g. 10.5 px
        // becomes 10.
        topPanelDecoration = new ItemSpacingDecoration((int) context.getResources().getDimension(R.dimen.top_panel_cat_left_space));
        otherPanelDecoration = new ItemSpacingDecoration((int) context.getResources().getDimension(R.dimen.other_panel_cat_left_space));
        newsDecoration = new ItemSpacingDecoration((int) context.getResources().getDimension(R.dimen.news_panel_cat_left_space));

        // Read through the application context; because the field is static, the value outlives
        // this adapter.
        baseUrl = context.getApplicationContext().getResources().getString(R.string.main_url);

    }

    /**
     * Opens one category: serializes it to JSON, logs an analytics event, then fills either an
     * Intent or pendingFragment by category type and hands both to ActivityLauncher. A type
     * outside the six handled here reaches the launcher with an Intent that has no target.
     */
    private void openCategory(Category category) {
            try {
                Gson gson = new Gson();
                String myJson = gson.toJson(category);
                Bundle params = new Bundle();
                // A null name throws a NullPointerException at this trim, before anything is
                // launched; the catch below reports it.
                params.putString("category_name", category.getName().trim());
                params.putInt("category_id", category.getId());
                // The event is named after the category itself, so each category logs under its
                // own event name, e.g. a category named "Top " logs an event "Top" with that name
                // and the id as parameters.
                analytics.logEvent(category.getName().trim(), params);

                Intent intent = new Intent();
                // IMAGE, PDF and AUDIO all pass the JSON under the key spelled CatgeroryObject
                // plus source 200, so any rename or search must use that exact spelling.
                if (category.getCategoryType() == CategoryType.IMAGE) {
                    intent.setClass(context, ImageListingActivity.class);
                    intent.putExtra("CatgeroryObject", myJson);
                    intent.putExtra("source", 200);
                } else if (category.getCategoryType() == CategoryType.VIDEO) {
                    // For VIDEO, the youtubeApi flag chooses between the video listing and the
                    // plain grid fragment.
                    if (!category.getYoutubeApi()) {
                        // Both VIDEO fragments get the same JSON and source 200; the Intent keeps
                        // no target, so the fragment is the destination the launcher receives.
                        pendingFragment = new CategoryGridFragment(myJson, 200);
                    } else {
                        pendingFragment = new VideoListingFragment(myJson, 200);
                    }
                } else if (category.getCategoryType() == CategoryType.PDF) {
                    intent.setClass(context, PdfListingActivity.class);
                    intent.putExtra("CatgeroryObject", myJson);
                    intent.putExtra("source", 200);
                } else if (category.getCategoryType() == CategoryType.AUDIO) {
                    // The same youtubeApi flag is read here, with true choosing the SoundCloud
                    // listing; both audio screens get the same extras.
                    if (category.getYoutubeApi()) {
                        intent.setClass(context, SoundCloudAudioListingActivity.class);
                    } else {
                        intent.setClass(context, AudioListingActivity.class);
                    }
                    intent.putExtra("CatgeroryObject", myJson);
                    intent.putExtra("source", 200);
                } else if (category.getCategoryType() == CategoryType.WEB) {
                    // WEB opens the category link in a BrowserFragment; no JSON is passed.
                    pendingFragment = new BrowserFragment(category.getLink());
                } else if (category.getCategoryType() == CategoryType.SEARCH) {
                    // SEARCH passes only the link as the search keyword, not the serialized
                    // category.
                    intent.setClass(context, SearchCategoriesActivity.class);
                    intent.putExtra("searchKeyword", category.getLink());
                }
                // The launcher always receives both values: for fragment types the Intent has no
                // class set, and for activity types pendingFragment is normally null because it is
                // cleared after each launch.
                activityLauncher.startActivityOrFragmentWithAd(intent, pendingFragment);
                // Clearing here keeps a fragment chosen for this category from being seen by the
                // next openCategory or by showWallpaperDetail, which both read this field. If the
                // launch throws, this line is skipped and the field keeps the fragment.
                pendingFragment = null;
            } catch (Exception e) {
                // Any failure in this method, from a null name to a failed launch, is reported
                // with the exception message and category id through AppUtils.submitPostRequest
                // instead of crashing the tap.
                AppUtils.submitPostRequest(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), e.getMessage() + " Exception On Click Listner of Categories  PanelCategoriesListAdapter ", String.valueOf(category.getId()));
            }
    }

    /**
     * A null list counts as empty, so RecyclerView never asks to type or bind a row for it.
     */
    @Override
    public int getItemCount() {
        return panels == null ? 0 : panels.size();

    }

    /**
     * Returns the panel's panelTypeId, so onCreateViewHolder and onBindViewHolder branch on the
     * same numbers; a type they don't know gets the video row layout and no binding.
     */
    @Override
    public int getItemViewType(final int position) {
        // A row whose panel is null gets view type 0, which onCreateViewHolder inflates as the
        // loading row; onBindViewHolder binds nothing for it.
        return panels.get(position).getPanel() == null ? 0 : panels.get(position).getPanel().getPanelTypeId();
    }

    /**
     * Opens the wallpaper detail screen for one image of a set, trying an interstitial first on
     * every click that brings AppUtils.clicksSinceAd up to AppConstants.interstitialFrequency or
     * beyond. Example with a frequency of 3: the first two clicks open the screen directly and the
     * third tries an ad; the counter is reset only inside the ad callbacks, so when no ad is
     * available it stays at 3 or more and every later click tries again.
     */
    public void showWallpaperDetail(Context context, String imageName, ArrayList<String> allImages, String folderName, int catId) {
        Intent intent = new Intent(context, DetailWallpaperScreenActivity.class);
        intent.putExtra("imagename", imageName);
        intent.putStringArrayListExtra("allimages", allImages);
        intent.putExtra("sourcename", folderName);
        intent.putExtra("wallpaperCategoryId", catId);
        // The new-task flag lets startActivity run from a Context that is not an Activity, since
        // the stored context is used to start it below.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every few opens, an interstitial is shown before the detail screen
        AppUtils.clicksSinceAd++;
        // The interstitial from AdManager is tried first, then the MAX interstitial, but only once
        // the counter reaches AppConstants.interstitialFrequency.
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            InterstitialAd mInterstitialAd = AdManager.getInterstitialAd();
            MaxInterstitialAd maxAd = ActivityHelper.getReadyInterstitial();
            // A loading dialog stays up for adDelayMillis before the ad is shown, and only then
            // is the destination opened; if the activity has gone by then, neither happens.
            if (mInterstitialAd != null) {
                AlertDialog alertDialog = AppUtils.createLoadingDialog(this.context);
                alertDialog.show();

                DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                    @Override
                    public void onDelayElapsed() {
                        alertDialog.dismiss();
                        // The ad is shown before the destination is handed over, and the
                        // destination is only stored in AdManager, never started here; a non-null
                        // pendingFragment is stored in place of the intent.
                        mInterstitialAd.show(activity);
                        AppUtils.clicksSinceAd =0;
                        if (pendingFragment != null) {
                            AdManager.setPendingFragment(pendingFragment);
                        } else {
                            AdManager.setPendingIntent(intent);
                        }
                    }
                });
            } else if (maxAd != null) {
                // A MAX ad that exists but has not finished loading is treated as no ad and takes
                // the direct path below.
                if (maxAd.isReady()) {
                    AlertDialog alertDialog = AppUtils.createLoadingDialog(this.context);
                    alertDialog.show();

                    DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                        @Override
                        public void onDelayElapsed() {
                            alertDialog.dismiss();
                            // Here the counter is reset before showAd, the reverse of the AdMob
                            // branch, and the destination is stored in ActivityHelper rather than
                            // AdManager.
                            AppUtils.clicksSinceAd =0;
                            maxAd.showAd();
                            if (pendingFragment != null) {
                                ActivityHelper.setPendingFragment(pendingFragment);
                            } else {
                                ActivityHelper.setPendingIntent(intent);
                            }
                        }
                    });

                } else {
                    // No ad is shown, so the destination opens at once and the counter is left as
                    // it is, meaning the next click tries again.
                    if (pendingFragment != null) {
                        // A fragment is stored in ActivityHelper and swapped in through
                        // replaceFragment on the activity, then a fresh ad load is started.
                        ActivityHelper.setPendingFragment(pendingFragment);
                        ActivityHelper.replaceFragment(activity);
                        new ActivityHelper(activity).loadAd(true);
                    } else {
                        this.context.startActivity(intent);
                    }
                }
            } else {
                // Neither ad object exists: the same direct open as above, with the counter
                // untouched.
                if (pendingFragment != null) {
                    ActivityHelper.setPendingFragment(pendingFragment);
                    ActivityHelper.replaceFragment(activity);
                    new ActivityHelper(activity).loadAd(true);
                } else {
                    this.context.startActivity(intent);
                }
            }
        } else {
            // Below the threshold the destination opens directly; the counter keeps the increment
            // made at the top.
            if (pendingFragment != null) {
                ActivityHelper.setPendingFragment(pendingFragment);
                ActivityHelper.replaceFragment(activity);
                new ActivityHelper(activity).loadAd(true);
            } else {
                this.context.startActivity(intent);
            }
        }
    }

    /**
     * Fills one row by panelTypeId. Every listener made here captures the bind-time position and
     * reads panels.get(position) again when tapped, so the list must still hold the same panel at
     * that index when the tap happens. Holders are recycled, so any view a branch does not set
     * keeps whatever the last bind left there.
     */
    @Override
    public void onBindViewHolder(final PanelViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Loading rows have a null panel and nothing to bind; a null holder takes the same early
        // return.
        if (holder == null || panels.get(position).getPanel() == null) {
            return;
        }
        // Only some row layouts have a short description view, so its visibility is set here only
        // when the holder found one; null or empty text hides it.
        if (holder.shortDescription != null) {
            if (panels.get(position).getPanel().getShortDesc() != null && !panels.get(position).getPanel().getShortDesc().isEmpty()) {
                holder.shortDescription.setVisibility(View.VISIBLE);
            } else {
                holder.shortDescription.setVisibility(View.GONE);
            }
        }

        // Type 1: a horizontal strip of category tiles with a styled more button; row 0 gets a
        // background image and the larger tile size, other rows get panel colours and the smaller
        // tile size.
        if (panels.get(position).getPanel().getPanelTypeId() == 1) {

            // LinearLayoutManager starts vertical; its orientation is switched to horizontal a few
            // lines below, before it is attached.
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
            HomePanel homePanel = new HomePanel();
            ArrayList<PanelCategory> categories = (ArrayList<PanelCategory>) panels.get(position).getPanel().getPanelCategories();
            horizontalLayoutManagaer.setOrientation(RecyclerView.HORIZONTAL);
            holder.panelName.setText(panels.get(position).getPanel().getName());
            // Color.parseColor throws IllegalArgumentException on a malformed string and nothing
            // in this branch catches it, so every colour string of a type 1 panel must parse; a
            // null colour leaves the view's current colour.
            if (panels.get(position).getPanelForColor() != null) {
                holder.panelName.setTextColor(Color.parseColor(panels.get(position).getPanelForColor()));
            }
            if (panels.get(position).getPanelMoreButtonColor() != null) {
                holder.moreItemsText.setTextColor(Color.parseColor(panels.get(position).getPanelMoreButtonColor()));
            }
            // A fresh drawable per bind gives the more button its own background: the panel's back
            // colour or white, rounded corners and a border.
            GradientDrawable drawable = new GradientDrawable();
            if (panels.get(position).getPanelMoreButtonBackColor() != null) {
                drawable.setColor(Color.parseColor(panels.get(position).getPanelMoreButtonBackColor()));
            } else {
                drawable.setColor(Color.WHITE);
            }
            // Corner radius and stroke width are raw pixels, not dp, so they appear smaller on
            // dense screens.
            drawable.setCornerRadius(10);

            // The border uses the border colour, else the more button's text colour, else no
            // border at all.
            if (panels.get(position).getPanelMoreButtonBorderColor() != null) {
                drawable.setStroke(2, Color.parseColor(panels.get(position).getPanelMoreButtonBorderColor()));
            } else {
                if (panels.get(position).getPanelMoreButtonColor() != null) {
                    drawable.setStroke(2, Color.parseColor(panels.get(position).getPanelMoreButtonColor()));
                }
            }
            // setBackground exists only from API 16, so older devices keep the button's layout
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.moreItemsText.setBackground(drawable);
            }

            holder.panelName.setTypeface(FontUtils.getBoldTypeface(context));
            holder.moreItemsText.setTypeface(FontUtils.getRegularTypeface(context));
            CategoryListAdapter horizontalAdapter;
            // Row 0 is styled differently from every other type 1 row, keyed on its position
            // rather than on any panel field.
            if (position == 0) {
                // For this row, panelColor is joined to the theme background path as an image
                // name, while other rows parse the same field as a colour.
                String bgImagePath = baseUrl + AppConstants.ThemeBackgroundPath + panels.get(position).getPanelColor();
                imageLoader.loadImage(bgImagePath, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageURI, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageURI, view, loadedImage);
                        // The loaded bitmap is stretched to 200 pixels tall at its own width, e.g.
                        // a 1080 by 600 image becomes 1080 by 200, then set as the whole row's
                        // background.
                        Bitmap modifiedBitmap = Bitmap.createScaledBitmap(loadedImage, loadedImage.getWidth(), 200, true);
                        holder.completePanel.setBackgroundDrawable(new BitmapDrawable(modifiedBitmap));
                    }
                });
                // Sizes are read in pixels and written into the shared static fields before the
                // child adapter receives them.
                topCatHeight = (int) context.getResources().getDimension(R.dimen.top_cat_height);
                topCatWidth = (int) context.getResources().getDimension(R.dimen.top_cat_width);
                // The child adapter also gets the panel's name, description, heading colour and
                // both redirection strings, with the redirection description before the
                // redirection heading.
                horizontalAdapter = new CategoryListAdapter(activity, context, categories, topCatHeight, topCatWidth, panels.get(position).getPanel().getName(), panels.get(position).getPanel().getShortDesc(), panels.get(position).getPanelCatHeadingColor(),
                        panels.get(position).getPanel().getRedirectionDesc(), panels.get(position).getPanel().getRedirectionHeading());
                // The existing layout params are edited and set back so the inner list gets row
                // 0's margins; the right margin is always zero.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.panelRecyclerView.getLayoutParams();
                int bottom = (int) context.getResources().getDimension(R.dimen.top_panel_bottom_space);
                int top = (int) context.getResources().getDimension(R.dimen.top_panel_top_space);
                int left = (int) context.getResources().getDimension(R.dimen.top_panel_left_space);
                params.setMargins(left, top, 0, bottom);
                holder.panelRecyclerView.setLayoutParams(params);
                // Row 0 hides its description even when it has text, overriding the visibility set
                // at the top of the method.
                holder.shortDescription.setVisibility(View.GONE);
            } else {
                // Other type 1 rows show their description text and font, and may recolour both
                // the text and the whole row.
                holder.shortDescription.setText(panels.get(position).getPanel().getShortDesc());
                holder.shortDescription.setTypeface(FontUtils.getRegularTypeface(context));
                if (panels.get(position).getPanelDescColor() != null) {
                    holder.shortDescription.setTextColor(Color.parseColor(panels.get(position).getPanelDescColor()));
                }
                if (panels.get(position).getPanelColor() != null) {
                    holder.completePanel.setBackgroundColor(Color.parseColor(panels.get(position).getPanelColor()));
                }
                otherCatHeight = (int) context.getResources().getDimension(R.dimen.other_cat_height);
                otherCatWidth = (int) context.getResources().getDimension(R.dimen.other_cat_width);
                horizontalAdapter = new CategoryListAdapter(activity, context, categories, otherCatHeight, otherCatWidth, panels.get(position).getPanel().getName(), panels.get(position).getPanel().getShortDesc(), panels.get(position).getPanelCatHeadingColor(),
                        panels.get(position).getPanel().getRedirectionDesc(), panels.get(position).getPanel().getRedirectionHeading());
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.panelRecyclerView.getLayoutParams();
                int bottom = (int) context.getResources().getDimension(R.dimen.other_panel_bottom_space);
                int top = (int) context.getResources().getDimension(R.dimen.other_panel_top_space);
                // The left margin comes from the same top_panel_left_space dimension as row 0;
                // only top and bottom differ.
                int left = (int) context.getResources().getDimension(R.dimen.top_panel_left_space);
                params.setMargins(left, top, 0, bottom);
                holder.panelRecyclerView.setLayoutParams(params);
            }
            holder.panelRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            // Decorations are added only on a panel's first bind, tracked by the panel's expanded
            // flag; both kinds are removed first so the one added is not doubled. Because the flag
            // lives on the panel, later binds of the same panel, in any holder, leave that
            // holder's decorations as they are.
            if (position == 0) {
                if (!panels.get(position).getPanel().isExpanded()) {
                    panels.get(position).getPanel().setExpanded(true);
                    holder.panelRecyclerView.removeItemDecoration(otherPanelDecoration);
                    holder.panelRecyclerView.removeItemDecoration(topPanelDecoration);
                    holder.panelRecyclerView.addItemDecoration(topPanelDecoration);
                }
            } else {
                if (!panels.get(position).getPanel().isExpanded()) {
                    panels.get(position).getPanel().setExpanded(true);
                    holder.panelRecyclerView.removeItemDecoration(otherPanelDecoration);
                    holder.panelRecyclerView.removeItemDecoration(topPanelDecoration);
                    holder.panelRecyclerView.addItemDecoration(otherPanelDecoration);
                }
            }

            // Turning off nested scrolling keeps the inner strip out of nested scrolling with the
            // scrolling view around it.
            holder.panelRecyclerView.setNestedScrollingEnabled(false);
            holder.panelRecyclerView.setAdapter(horizontalAdapter);
            // Replaced on every bind, so a recycled button only opens the panel it now shows.
            holder.moreItemsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // MoreFragment takes the redirection heading before the redirection
                        // description, the opposite order from the child adapters above.
                        activityLauncher.startActivityOrFragmentWithAd(null, new MoreFragment(panels.get(position).getPanelId(), panels.get(position).getPanel().getName(), panels.get(position).getPanel().getShortDesc(), panels.get(position).getPanel().getRedirectionHeading(), panels.get(position).getPanel().getRedirectionDesc()));
                        // A new interstitial load starts after the fragment launch has been
                        // requested.
                        new AdManager(activity).loadAd();
                    } catch (final Exception exception) {
                        // Failures are reported with the panel id instead of crashing the tap.
                        AppUtils.submitPostRequest(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), exception.getMessage() + " Exception On Click Listner of more text of panel PanelRecycleviewAdapter PanelID ", String.valueOf(panels.get(position).getPanel().getId()));
                    }
                }
            });
        } else if (panels.get(position).getPanel().getPanelTypeId() == 7) {
            // Type 7: the panel's categories in a three-column vertical grid; no item decoration
            // is added for this row type.
            LinearLayoutManager verticalLayoutManager = new GridLayoutManager(context, 3);
            HomePanel homePanel = new HomePanel();
            ArrayList<PanelCategory> categories = (ArrayList<PanelCategory>) panels.get(position).getPanel().getPanelCategories();
            verticalLayoutManager.setOrientation(RecyclerView.VERTICAL);

            holder.panelName.setText(panels.get(position).getPanel().getName());
            if (panels.get(position).getPanelForColor() != null) {
                holder.panelName.setTextColor(Color.parseColor(panels.get(position).getPanelForColor()));
            }

            holder.panelName.setTypeface(FontUtils.getBoldTypeface(context));
            holder.shortDescription.setText(panels.get(position).getPanel().getShortDesc());
            holder.shortDescription.setTypeface(FontUtils.getRegularTypeface(context));
            if (panels.get(position).getPanelDescColor() != null) {
                holder.shortDescription.setTextColor(Color.parseColor(panels.get(position).getPanelDescColor()));
            }
            if (panels.get(position).getPanelColor() != null) {
                holder.completePanel.setBackgroundColor(Color.parseColor(panels.get(position).getPanelColor()));
            }
            // Overwrites the static topCat fields with the grid cell sizes, so they hold grid
            // sizes until the next row 0 bind resets them.
            topCatHeight = (int) context.getResources().getDimension(R.dimen.vertical_cat_height);
            topCatWidth = (int) context.getResources().getDimension(R.dimen.vertical_cat_width);
            VerticalCategoryAdapter verticalCategoryAdapter = new VerticalCategoryAdapter(activity, context, categories, topCatHeight, topCatWidth, panels.get(position).getPanel().getName(), panels.get(position).getPanel().getShortDesc(), panels.get(position).getPanelCatHeadingColor(),
                    panels.get(position).getPanel().getRedirectionDesc(), panels.get(position).getPanel().getRedirectionHeading());
            // Margins are written into the existing params object with a zero left margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.panelRecyclerView.getLayoutParams();
            int bottom = (int) context.getResources().getDimension(R.dimen.top_panel_bottom_space);
            int top = (int) context.getResources().getDimension(R.dimen.top_panel_top_space);
            context.getResources().getDimension(R.dimen.top_panel_left_space);
            params.setMargins(0, top, 0, bottom);
            // Unlike the check at the top of the method, this uses shortDescription without a null
            // test, so the grid row layout must contain that view.
            if (panels.get(position).getPanel().getShortDesc() != null && !panels.get(position).getPanel().getShortDesc().isEmpty()) {
                holder.shortDescription.setVisibility(View.VISIBLE);
            } else {
                holder.shortDescription.setVisibility(View.GONE);
            }
            holder.panelRecyclerView.setLayoutManager(verticalLayoutManager);
            holder.panelRecyclerView.setNestedScrollingEnabled(false);
            holder.panelRecyclerView.setAdapter(verticalCategoryAdapter);
            // The more button shows only when the panel says more items exist; otherwise it is
            // hidden and keeps any earlier listener, which cannot be tapped while the button is
            // gone.
            if (panels.get(position).isMoreExist()) {
                holder.moreItemsText.setTypeface(FontUtils.getRegularTypeface(context));
                holder.moreItemsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            activityLauncher.startActivityOrFragmentWithAd(null, new MoreFragment(panels.get(position).getPanelId(), panels.get(position).getPanel().getName(), panels.get(position).getPanel().getShortDesc(), panels.get(position).getPanel().getRedirectionHeading(), panels.get(position).getPanel().getRedirectionDesc()));
                            new AdManager(activity).loadAd();
                        } catch (final Exception exception) {
                            AppUtils.submitPostRequest(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(), exception.getMessage() + " Exception On Click Listner of more text of panel PanelRecycleviewAdapter PanelID ", String.valueOf(panels.get(position).getPanel().getId()));
                        }
                    }
                });
                holder.moreItemsText.setVisibility(View.VISIBLE);
            } else {
                holder.moreItemsText.setVisibility(View.GONE);
            }
        } else if (panels.get(position).getPanel().getPanelTypeId() == 4) {
            // Type 4: the category's items shown as an audio list plus a view-all button; any tap,
            // on an item or on the button, opens the whole category.
            holder.panelName.setTypeface(FontUtils.getBoldTypeface(context));
            holder.shortDescription.setTypeface(FontUtils.getRegularTypeface(context));
            holder.panelName.setText(panels.get(position).getPanel().getName());
            holder.shortDescription.setText(panels.get(position).getPanel().getShortDesc());
            ArrayList<NewsItem> newsItems = new ArrayList<>();
            // The empty list is replaced by the converted data; DeviceUtils.toVideoItems turns the
            // category's items into NewsItem rows for the audio adapter.
            newsItems = DeviceUtils.toVideoItems(panels.get(position).getPanel().getCategory().getCategoryDataList());
            holder.viewAllButton.setTypeface(FontUtils.getBoldTypeface(context));
            // The view-all button gets fixed text and background colours rather than panel
            // colours.
            holder.viewAllButton.setTextColor(Color.parseColor("#ffffff"));
            holder.viewAllButton.setBackgroundColor(Color.parseColor("#8d8d8d"));
            // The layout manager keeps its default vertical orientation.
            AudioRecyclerAdapter audioAdapter = new AudioRecyclerAdapter(newsItems, context);
            LinearLayoutManager audioHorizontalLayoutManagaer = new LinearLayoutManager(context);
            holder.panelRecyclerView.setLayoutManager(audioHorizontalLayoutManagaer);
            holder.panelRecyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.panelRecyclerView.setAdapter(audioAdapter);
            // The item touch listener of an earlier bind, kept in the tag, is removed first, so a
            // recycled holder has only one.
            holder.panelRecyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) holder.panelRecyclerView.getTag());
            // The tapped index is ignored: every item opens the panel's category through
            // openCategory, which routes by category type.
            RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(context, holder.panelRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int itemPosition) {
                    openCategory(panels.get(position).getPanel().getCategory());
                }

                @Override
                public void onItemLongPress(View view, int position) {
                }

            });
            // Stored in the tag so the next bind of this holder can find and remove it.
            holder.panelRecyclerView.setTag(itemClickListener);
            holder.panelRecyclerView.addOnItemTouchListener(itemClickListener);
            // onTouch always returns false, so this listener never consumes a touch and the list's
            // own scrolling and item taps still run.
            holder.panelRecyclerView.setOnTouchListener(this);
            holder.viewAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCategory(panels.get(position).getPanel().getCategory());
                }
            });
        } else if (panels.get(position).getPanel().getPanelTypeId() == 3) {
            // Type 3: one video thumbnail in panel colours; tapping it plays the panel's video.
            holder.panelName.setTypeface(FontUtils.getBoldTypeface(context));
            holder.shortDescription.setTypeface(FontUtils.getRegularTypeface(context));
            holder.panelName.setText(panels.get(position).getPanel().getName());
            if (panels.get(position).getPanelForColor() != null) {
                holder.panelName.setTextColor(Color.parseColor(panels.get(position).getPanelForColor()));
            }
            if (panels.get(position).getPanelColor() != null) {
                holder.completePanel.setBackgroundColor(Color.parseColor(panels.get(position).getPanelColor()));
            }
            holder.shortDescription.setText(panels.get(position).getPanel().getShortDesc());
            if (panels.get(position).getPanelDescColor() != null) {
                holder.shortDescription.setTextColor(Color.parseColor(panels.get(position).getPanelDescColor()));
            }
            // Built from the shared baseUrl and the video model's image name; a null category or
            // video model throws here.
            String imageURI = baseUrl + AppConstants.AppMainImagePath + panels.get(position).getPanel().getCategory().getPanelVideoModel().getImageName();
            // The loader already displays into videoImage; the listener sets the bitmap again and
            // switches to FIT_XY, which stretches the image to fill the view without keeping its
            // aspect ratio.
            imageLoader.displayImage(imageURI, holder.videoImage, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.videoImage.setImageBitmap(loadedImage);
                    holder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
            holder.videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // playerActive chooses the full-page player, which gets the video id;
                    // otherwise a webview loads embedUrl with "{VideoID}" replaced by the id.
                    if (ApiEndpoints.playerActive) {
                        // The video id is read from the panel at tap time, and both players are
                        // launched through startActivityWithAd.
                        Intent fullscreenIntent = new Intent(activity, YouTubeFullPagePlayerActivity.class);
                        fullscreenIntent.putExtra("videoId", panels.get(position).getPanel().getCategory().getPanelVideoModel().getVideoID());
                        activityLauncher.startActivityWithAd(fullscreenIntent);
                    } else {
                        Intent fullscreenIntent = new Intent(activity, YouTubePlayerWebviewActivity.class);
                        fullscreenIntent.putExtra("url", ApiEndpoints.embedUrl.replace("{VideoID}", panels.get(position).getPanel().getCategory().getPanelVideoModel().getVideoID()));
                        activityLauncher.startActivityWithAd(fullscreenIntent);
                    }
                }
            });
        } else if (panels.get(position).getPanel().getPanelTypeId() == 5) {
            // Type 5: up to five wallpaper images from the first item's first image set, each
            // opening the detail screen for its own image.
            holder.headingText.setText(panels.get(position).getPanel().getName());
            if (panels.get(position).getPanelForColor() != null) {
                holder.headingText.setTextColor(Color.parseColor(panels.get(position).getPanelForColor()));
            }
            holder.headingText.setTypeface(FontUtils.getBoldTypeface(context));
            holder.shortDescription.setText(panels.get(position).getPanel().getShortDesc());
            holder.shortDescription.setTypeface(FontUtils.getRegularTypeface(context));
            // Only these two colours are guarded: a malformed panel or description colour is
            // skipped silently and the view keeps its current colour, while the heading colour
            // above is not guarded.
            try {
                if (panels.get(position).getPanelColor() != null) {
                    holder.completePanel.setBackgroundColor(Color.parseColor(panels.get(position).getPanelColor()));
                }
                if (panels.get(position).getPanelDescColor() != null) {
                    holder.shortDescription.setTextColor(Color.parseColor(panels.get(position).getPanelDescColor()));
                }
            } catch (Exception ignored) {
            }

            // Every slot starts invisible, as in the layout, so a recycled row keeps none of the
            // images of the set it showed before.
            holder.firstImage.setVisibility(View.INVISIBLE);
            holder.secondImage.setVisibility(View.INVISIBLE);
            holder.thirdImage.setVisibility(View.INVISIBLE);
            holder.fourthImage.setVisibility(View.INVISIBLE);
            holder.bannerImage.setVisibility(View.INVISIBLE);
            // Only the first category item is used; its source name forms the folder part of every
            // image URL.
            final ArrayList<CategoryItem> images = panels.get(position).getPanel().getCategory().getCategoryDataList();
            if (images != null && !images.isEmpty()) {
                final ArrayList<ImageSet> imageSets = images.get(0).getImagesSet();
                final String sourceName = images.get(0).getSourceName();
                if (imageSets != null && !imageSets.isEmpty()) {
                    // Only indexes 0 to 4 are drawn; images beyond the fifth are skipped, and
                    // slots without an image stay invisible.
                    for (int i = 0; i < imageSets.get(0).getImageList().size(); i++) {

                        // Example: with source name "cars" and image "a.jpg" the URL is main_url +
                        // WallpapersPath + "cars/a.jpg"; main_url is read from resources again
                        // rather than taken from baseUrl.
                        String displayedImageUrl = context.getResources().getString(R.string.main_url) + AppConstants.WallpapersPath + sourceName + "/" + imageSets.get(0).getImageList().get(i);

                        // Each index feeds its own slot view, made visible before its load starts:
                        // indexes 0 to 3 fill the four tiles in order and index 4 fills the
                        // banner.
                        if (i == 0) {
                            holder.firstImage.setVisibility(View.VISIBLE);

                            imageLoader.displayImage(displayedImageUrl, holder.firstImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // The bitmap is set again with CENTER_CROP, so each slot is
                                    // filled by cropping rather than stretching; the other four
                                    // slots repeat this.
                                    holder.firstImage.setImageBitmap(loadedImage);
                                    holder.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        } else if (i == 1) {
                            holder.secondImage.setVisibility(View.VISIBLE);

                            imageLoader.displayImage(displayedImageUrl, holder.secondImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.secondImage.setImageBitmap(loadedImage);
                                    holder.secondImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        } else if (i == 2) {
                            holder.thirdImage.setVisibility(View.VISIBLE);

                            imageLoader.displayImage(displayedImageUrl, holder.thirdImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.thirdImage.setImageBitmap(loadedImage);
                                    holder.thirdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        } else if (i == 3) {
                            holder.fourthImage.setVisibility(View.VISIBLE);

                            imageLoader.displayImage(displayedImageUrl, holder.fourthImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.fourthImage.setImageBitmap(loadedImage);
                                    holder.fourthImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        } else if (i == 4) {
                            holder.bannerImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(displayedImageUrl, holder.bannerImage, displayOptions, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    holder.bannerImage.setImageBitmap(loadedImage);
                                    holder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            }, new ImageLoadingProgressListener() {
                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                        }
                    }
                    // All five click handlers are attached even when the list has fewer images;
                    // the slots with no image at that index are invisible, so they can't be tapped.
                    holder.firstImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each handler passes its own index into the first image set, plus the
                            // first item's full image list, the source folder and the category id
                            // read at tap time.
                            showWallpaperDetail(context, imageSets.get(0).getImageList().get(0), images.get(0).getAllImages(), sourceName, panels.get(position).getPanel().getCategory().getId());
                        }
                    });
                    holder.secondImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showWallpaperDetail(context, imageSets.get(0).getImageList().get(1), images.get(0).getAllImages(), sourceName, panels.get(position).getPanel().getCategory().getId());
                        }
                    });
                    holder.thirdImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showWallpaperDetail(context, imageSets.get(0).getImageList().get(2), images.get(0).getAllImages(), sourceName, panels.get(position).getPanel().getCategory().getId());
                        }
                    });
                    holder.fourthImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showWallpaperDetail(context, imageSets.get(0).getImageList().get(3), images.get(0).getAllImages(), sourceName, panels.get(position).getPanel().getCategory().getId());
                        }
                    });
                    holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showWallpaperDetail(context, imageSets.get(0).getImageList().get(4), images.get(0).getAllImages(), sourceName, panels.get(position).getPanel().getCategory().getId());
                        }
                    });
                }
            }
        } else if (panels.get(position).getPanel().getPanelTypeId() == 2) {
            // Type 2: the category's news articles in a vertical list; tapping an article opens
            // its detail screen.
            holder.panelName.setTypeface(FontUtils.getBoldTypeface(context));
            holder.panelName.setText(panels.get(position).getPanel().getName());
            final ArrayList<NewsArticle> newsArticles = panels.get(position).getPanel().getCategory().getNewsList();
            // Every article is stamped with position 2, the same number as this panel type, on the
            // model objects themselves before the adapter is built; getNewsList must not return
            // null or the loop throws.
            for (NewsArticle article : newsArticles) {
                article.setPosition(2);
            }
            NewsListAdapter newsAdapter = new NewsListAdapter(newsArticles, context);
            LinearLayoutManager newsHorizontalLayoutManagaer = new LinearLayoutManager(context);
            holder.panelRecyclerView.setLayoutManager(newsHorizontalLayoutManagaer);
            holder.panelRecyclerView.setAdapter(newsAdapter);
            // The same tag-based swap as in the audio row keeps one click listener per list.
            holder.panelRecyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) holder.panelRecyclerView.getTag());
            RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(context, holder.panelRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int itemPosition) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    // The article is passed as a Serializable extra, so NewsArticle objects must
                    // be Serializable or this cast throws ClassCastException at tap time.
                    intent.putExtra("news", (Serializable) newsArticles.get(itemPosition));
                    activityLauncher.startActivityWithAd(intent);
                }

                @Override
                public void onItemLongPress(View view, int position) {
                }

            });
            holder.panelRecyclerView.setTag(itemClickListener);
            holder.panelRecyclerView.addOnItemTouchListener(itemClickListener);
            holder.panelRecyclerView.setOnTouchListener(this);
            AppUtils.getBooleanPreference(context, AppConstants.PrefsFileName, "newspanelone");

        } else if (panels.get(position).getPanel().getPanelTypeId() == 6) {
            // Type 6: the same news handling as type 2, but in a horizontal strip with fixed image
            // sizes and the news spacing.
            holder.panelName.setTypeface(FontUtils.getBoldTypeface(context));
            holder.panelName.setText(panels.get(position).getPanel().getName());
            holder.shortDescription.setText(panels.get(position).getPanel().getShortDesc());
            holder.shortDescription.setTypeface(FontUtils.getRegularTypeface(context));
            final ArrayList<NewsArticle> newsArticles = panels.get(position).getPanel().getCategory().getNewsList();
            // Articles here are stamped with 6, matching this panel type, overwriting any value an
            // earlier bind set.
            for (NewsArticle article : newsArticles) {
                article.setPosition(6);
            }
            int imgW = (int) context.getResources().getDimension(R.dimen.new_second_style_width);
            int imgH = (int) context.getResources().getDimension(R.dimen.new_second_style_height);
            // The adapter receives height before width, both in pixels from dimension resources.
            NewsListAdapter newsAdapter = new NewsListAdapter(newsArticles, context, imgH, imgW);
            LinearLayoutManager newsHorizontalLayoutManagaer = new LinearLayoutManager(context);
            newsHorizontalLayoutManagaer.setOrientation(RecyclerView.HORIZONTAL);
            holder.panelRecyclerView.setLayoutManager(newsHorizontalLayoutManagaer);
            // newsDecoration is removed and added on every bind, so unlike the panel strips the
            // holder carries it once no matter how often it is bound.
            holder.panelRecyclerView.removeItemDecoration(newsDecoration);
            holder.panelRecyclerView.addItemDecoration(newsDecoration);
            holder.panelRecyclerView.setAdapter(newsAdapter);
            holder.panelRecyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) holder.panelRecyclerView.getTag());
            RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(context, holder.panelRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int itemPosition) {
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtra("news", (Serializable) newsArticles.get(itemPosition));
                    activityLauncher.startActivityWithAd(intent);
                }

                @Override
                public void onItemLongPress(View view, int position) {
                }

            });
            holder.panelRecyclerView.setTag(itemClickListener);
            holder.panelRecyclerView.addOnItemTouchListener(itemClickListener);
            holder.panelRecyclerView.setOnTouchListener(this);
            AppUtils.getBooleanPreference(context, AppConstants.PrefsFileName, "newspaneltwo");

        } else if (panels.get(position).getPanel().getPanelTypeId() == 8) {
            // Type 8: a horizontal strip of tabs from the panel's categories, with the margins of
            // non-first type 1 rows and the same first-bind decoration rule.
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context);
            HomePanel homePanel = new HomePanel();
            ArrayList<PanelCategory> categories = (ArrayList<PanelCategory>) panels.get(position).getPanel().getPanelCategories();
            horizontalLayoutManagaer.setOrientation(RecyclerView.HORIZONTAL);
            // TabsAdapter receives no tile sizes, only the text and colour values also passed to
            // the category adapters.
            TabsAdapter horizontalAdapter = new TabsAdapter(activity, context, categories, panels.get(position).getPanel().getName(), panels.get(position).getPanel().getShortDesc(), panels.get(position).getPanelCatHeadingColor(),
                    panels.get(position).getPanel().getRedirectionDesc(), panels.get(position).getPanel().getRedirectionHeading());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.panelRecyclerView.getLayoutParams();
            int bottom = (int) context.getResources().getDimension(R.dimen.other_panel_bottom_space);
            int top = (int) context.getResources().getDimension(R.dimen.other_panel_top_space);
            int left = (int) context.getResources().getDimension(R.dimen.top_panel_left_space);
            params.setMargins(left, top, 0, bottom);
            holder.panelRecyclerView.setLayoutParams(params);
            holder.panelRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            if (position == 0) {
                if (!panels.get(position).getPanel().isExpanded()) {
                    panels.get(position).getPanel().setExpanded(true);
                    holder.panelRecyclerView.removeItemDecoration(otherPanelDecoration);
                    holder.panelRecyclerView.removeItemDecoration(topPanelDecoration);
                    holder.panelRecyclerView.addItemDecoration(topPanelDecoration);
                }
            } else {
                if (!panels.get(position).getPanel().isExpanded()) {
                    panels.get(position).getPanel().setExpanded(true);
                    holder.panelRecyclerView.removeItemDecoration(otherPanelDecoration);
                    holder.panelRecyclerView.removeItemDecoration(topPanelDecoration);
                    holder.panelRecyclerView.addItemDecoration(otherPanelDecoration);
                }
            }
            holder.panelRecyclerView.setNestedScrollingEnabled(false);
            holder.panelRecyclerView.setAdapter(horizontalAdapter);
        } else if (panels.get(position).getPanel().getPanelTypeId() == 10) {
            // Type 10: an AdMob native ad; nothing is shown while HomeFragment reports the server
            // unreachable.
            if (!HomeFragment.serverReachable) {
                return;
            }
            // The lowercased panel name picks the template: a name containing "block" uses the
            // block template, any other name the standard one. Example: "Ad Block 2" becomes "ad
            // block 2" and gets the block template.
            String panelName = panels.get(position).getPanel().getName().toLowerCase();
            // Without a loaded native ad, both templates keep their current visibility.
            if (NativeAdHelper.getNativeAd() != null) {
                if (!panelName.contains("block") && !panelName.contains("Block")) {
                    holder.admobTemplate.setVisibility(View.VISIBLE);
                    holder.admobTemplate.setNativeAd(NativeAdHelper.getNativeAd());
                } else {
                    holder.admobBlockTemplate.setVisibility(View.VISIBLE);
                    holder.admobBlockTemplate.setNativeAd(NativeAdHelper.getNativeAd());
                }
            }

        } else if (panels.get(position).getPanel().getPanelTypeId() == 11) {
            // Type 11: a MAX native ad drawn by NativeAdHelper into the row's ad views, only when
            // AppConstants.facebookNativeId is not empty and the server is reachable.
            if (!AppConstants.facebookNativeId.isEmpty()) {
                if (HomeFragment.serverReachable) {
                    adHelper.showMaxNativeAd(holder.fbNativeAds, holder.reservedAdsText);
                }
            }
        }
    }

    /**
     * Inflates the layout for each known view type without attaching it to the parent, as
     * RecyclerView requires of onCreateViewHolder.
     */
    @Override
    public PanelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.panel_row, viewGroup, false);
        } else if (viewType == 5) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wallpaper_panel_row_layout, viewGroup, false);
        } else if (viewType == 4) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_panel_row_layout, viewGroup, false);
        } else if (viewType == 3) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_panel_row_layout, viewGroup, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_panel_row_layout, viewGroup, false);
        } else if (viewType == 6) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_two_panel_row_layout, viewGroup, false);
        } else if (viewType == 7) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vertical_panel_row, viewGroup, false);
        } else if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
        } else if (viewType == 8) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tabs_row, viewGroup, false);
        } else if (viewType == 10) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.admob_native_panel_layout, viewGroup, false);
        } else if (viewType == 11) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fb_native_panel_layout, viewGroup, false);
        }
        if (view != null) {
            return new PanelViewHolder(view, viewType);
        }
        // Unknown types, e.g. 9, fall back to the video row layout while the holder is still given
        // type 9; onBindViewHolder has no branch for such a type, so the row stays as inflated.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_panel_row_layout, viewGroup, false);
        return new PanelViewHolder(view, viewType);

    }

    /**
     * Returns false for every action, so the views using this listener keep their normal touch
     * handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            default:
                break;
        }
        return false;
    }

    // Adds a fixed right-hand gap after every item of a horizontal panel
    public static class ItemSpacingDecoration extends RecyclerView.ItemDecoration {


        /**
         * Gap in pixels, cast from a dimension resource in the adapter's constructor.
         */
        private int space;

        public ItemSpacingDecoration(int space) {
            this.space = space;
        }

        /**
         * Called for each item: only the right edge gets the gap, so the last item also has a gap
         * after it and the first item has none before it.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.right = space;


        }
    }
}
