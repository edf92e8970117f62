/*
 * Binds a list of panel categories to text-only tab rows and turns a tap into navigation. A tap
 * calls onItemClicked, which launches an installed app or opens its store page for APP entries and
 * passes every other category to openCategory. openCategory logs an analytics event, then by
 * category type either fills an Intent (IMAGE, PDF, AUDIO, SEARCH) or sets the fragment field
 * (VIDEO, WEB), and hands both to the navigator. The fragment field carries that choice only for
 * the length of one call.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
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
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.viewholders.TabViewHolder;

import java.util.ArrayList;

class TabsAdapter extends RecyclerView.Adapter<TabViewHolder>  {


    private ArrayList<PanelCategory> items = new ArrayList<>();
    private Context context;
    /**
     * Written only in openCategory and cleared after each launch, so a fragment chosen on one tap
     * can't ride along with a later Intent-based tap.
     */
    Fragment fragment;
    private Activity activity;
    private ApiService apiService;
    private FirebaseAnalytics analytics;
    /**
     * Overwritten on every bind; click handlers don't read it and fetch their item again by
     * position.
     */
    private PanelCategory selectedItem;
    /**
     * Wraps the activity; each non-APP category launch goes through it.
     */
    private ActivityLauncher navigator;


    /**
     * The panel, colour and redirection arguments are accepted but not stored. Titles take their
     * typeface from FontUtils in onBindViewHolder instead.
     */
    public TabsAdapter(Activity activity, Context context,  ArrayList<PanelCategory> items,String panelName,String panelDescription,String textColor,String redirectionDesc,String redirectionHeading) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        analytics = FirebaseAnalytics.getInstance(context);
        Typeface titleTypeFace = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        Typeface subTitleTypeFace = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");

        apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
        navigator = new ActivityLauncher(activity);

        BannerConfig adsensaccess = AppUtils.getObjectPreference(context, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);

    }

    @Override
    public TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabs_row_item, parent, false);
        return new TabViewHolder(view);

    }


    /**
     * Builds either an Intent or a Fragment from the category type and hands both to the
     * navigator. Any exception, including a null name in the analytics step, is reported through
     * submitPostRequest instead of being thrown out of the click.
     */
    private void openCategory(final Category category) {

        try {
            // The whole category travels as Gson JSON, in the CatgeroryObject extra or the
            // fragment constructor, so the receiving screen rebuilds it from JSON rather than by
            // id.
            final String json = new com.google.gson.Gson().toJson(category);

            final Bundle bundle = new Bundle();
            bundle.putString("category_name", category.getName().trim());
            bundle.putInt("category_id", category.getId());
            // The event name is the trimmed category name itself: a category named " Drama " logs
            // an event called Drama, with category_name Drama and its id in the bundle.
            analytics.logEvent(category.getName().trim(), bundle);
            // A new Intent per call. For VIDEO and WEB it gets no target class, and for a type
            // that no branch matches, both it and fragment stay empty.
            Intent intent = new Intent();
            if (category.getCategoryType() == CategoryType.IMAGE) {

                intent.setClass(context, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject", json);
                intent.putExtra("source", 200);

            } else if (category.getCategoryType() == CategoryType.VIDEO) {
                // false gives CategoryGridFragment and true gives VideoListingFragment; both
                // receive the JSON and the same source value.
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
                // The same flag is read the other way round from VIDEO: true picks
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
            // Both values are passed whichever one was filled; which of them is used is up to the
            // navigator.
            navigator.startActivityOrFragmentWithAd(intent, fragment);
            fragment = null;

        } catch (Exception e) {
            // The report carries the exception message, a fixed location tag, the package name and
            // the category id; nothing is rethrown and nothing is launched.
            AppUtils.submitPostRequest(context, context.getResources().getString(R.string.app_uname), context.getResources().getString(R.string.app_pass), context.getPackageName(),
                    e.getMessage() + " Exception On Click Listner of Categories " + " PanelCategoriesListAdapter ", String.valueOf(category.getId()));
        }

    }


    /**
     * Precondition: the item at position has a non-null category, which holds because
     * onBindViewHolder attaches this handler only then. For APP entries the keyword is a package
     * name, and no analytics event is logged on that path.
     */
    private void onItemClicked(int position) {


        PanelCategory item = items.get(position);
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


    @Override
    public void onBindViewHolder(TabViewHolder holder, final int position) {
        selectedItem = items.get(position);

        // Entries with a null category get no text and no listener, so a recycled holder drops its
        // previous title and click handler.
        if (selectedItem.getCategory() != null) {
            // A null name and an empty name both end as empty text, so a recycled row never keeps
            // an old title.
            if (items.get(position).getCategory().getName() != null && !items.get(position).getCategory().getName().isEmpty()) {
                holder.tabNameText.setText(items.get(position).getCategory().getName());
            } else {
                holder.tabNameText.setText("");
            }
            holder.tabNameText.setTypeface(FontUtils.getRegularTypeface(context));

            holder.tabNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time index; the item is fetched again from the list
                    // when tapped.
                    onItemClicked(position);
                }
            });

        } else {
            holder.tabNameText.setText("");
            holder.tabNameText.setOnClickListener(null);
        }
    }


    // The last item is left out when there is more than one.
    @Override
    public int getItemCount() {
        // E.g. 5 items show 4 rows, 1 item shows 1 row and an empty list shows 0.
        return items.size() > 1 ? items.size() - 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One constant type for every row, so any holder can be recycled for any row.
        return 505;
    }
}
