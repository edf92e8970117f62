/*
 * Runs a keyword search, taken from a search intent or a "searchKeyword" extra, and shows the
 * matching categories plus related apps, sorted by sort order, in an expandable grid. loadResults
 * shows the progress dialog, hides the content and calls apiService.search. Failures go to the
 * offline retry panel or to the server error dialog, and both can call loadResults again. The
 * first response with stored ad settings adds one bottom banner of the configured type. Back
 * navigation steps through a browser fragment's web history and then the fragment back stack
 * before leaving. Lifecycle methods pause, resume and destroy banner views and register the
 * activity with ad helpers.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.CategoryAdapter;
import com.mt.cinemamoviesonline.datamodel.AppsPackage;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.CategoryRedirectionResponse;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;
import com.mt.cinemamoviesonline.utilities.ExpandableHeightGridView;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.InterstitialAdManager;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.mt.cinemamoviesonline.global.AppConstants.AdsensePrefsName;
import static com.mt.cinemamoviesonline.global.AppConstants.PrefsFileName;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getStringPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.setStatusBarBlack;

public class SearchCategoriesActivity extends AppCompatActivity {
    private  FirebaseAnalytics firebaseAnalytics;
    private CategoryAdapter resultAdapter;
    /**
     * Set once in onCreate and reused by every loadResults call, including retries.
     */
    private String searchKeyword;
    private ArrayList<Category> resultList;
    private ExpandableHeightGridView resultGrid;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    /**
     * Related apps from the last response, which are appended to the results as APP-type
     * categories.
     */
    private ArrayList<AppsPackage> moreApplication;

    private AdView mAdMobAdView;
    private MaxAdView appLovinAdview;
    private Button retryButton;
    private LinearLayout adContainer;
    private TopBarConfig topBarConfig;


    private ProgressDialog mProgressDialog;
    private ApiService apiService;

    private BannerConfig adsenseAccess;
    /**
     * Used by onBackPressed, which calls its showAdIfDue after a web or fragment back step when
     * AppConstants.backAdsEnabled is set.
     */
    private ActivityLauncher interstitialHelper;
    /**
     * Cleared after the first response that has stored ad settings, so retries never add a second
     * banner.
     */
    private boolean firstFlag = true;


    public void showServerError() {
        // The dialog cannot be dismissed with back or an outside tap; Retry shows progress, hides
        // the grid and runs the search again, while Cancel closes the screen.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Our Server is under Maintaince");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                mProgressDialog.show();
                resultGrid.setVisibility(View.GONE);
                loadResults();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        AlertDialog serverFailDialogBox = alertDialog.create();
        serverFailDialogBox.show();
    }

    /**
     * Hides both the offline panel and the grid while a search runs; showGrid or
     * showNoInternetLayout later brings one of them back.
     */
    void hideContent() {
        noInternetLayout.setVisibility(View.GONE);

        resultGrid.setVisibility(View.GONE);

    }

    void showNoInternetLayout() {
        noInternetLayout.setVisibility(View.VISIBLE);
        resultGrid.setVisibility(View.GONE);
    }

    public void showNoInternetRetry() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        showNoInternetLayout();

        retryText.setText(AppUtils.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        // The retry button reruns the search without checking the network; if the device is still
        // offline, onFailure brings this panel back.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                loadResults();
            }
        });

    }


    /**
     * Hides the offline panel and shows the grid, touching each view only if its field is set.
     */
    void showGrid() {
        if (noInternetLayout != null) {
            noInternetLayout.setVisibility(View.GONE);
        }
        if (resultGrid != null) {
            resultGrid.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the BrowserFragment web view's history, then pops the fragment
        // back stack, and leaves the activity only when neither applies.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (com.mt.cinemamoviesonline.fragments.BrowserFragment.webView != null && com.mt.cinemamoviesonline.fragments.BrowserFragment.webView.canGoBack()) {
            // ActivityLauncher.skipAd is set before the web view goes back, and an interstitial
            // may then follow when AppConstants.backAdsEnabled is set.
            ActivityLauncher.skipAd = true;
            com.mt.cinemamoviesonline.fragments.BrowserFragment.webView.goBack();
            if(AppConstants.backAdsEnabled){
                interstitialHelper.showAdIfDue();
            }
        } else if (count > 0) {
            getSupportFragmentManager().popBackStack();
            if(AppConstants.backAdsEnabled){
                interstitialHelper.showAdIfDue();
            }

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Wraps each related app as an APP-type Category, as MoreDetailActivity.convertToPanels does, so the
     * grid adapter can show it next to the real categories.
     */
    private ArrayList<Category> convertToResults(ArrayList<AppsPackage> relatedItems) {
        // For example, an app with package id com.example.app becomes a Category whose keyword is
        // com.example.app, with an empty playlist code, the playlist flag off and type APP; its
        // id, images, name, sort order and active state are copied.
        ArrayList<Category> cateList = new ArrayList<>();
        for (int i = 0; i < relatedItems.size(); i++) {
            AppsPackage appsPackage = relatedItems.get(i);

            Category categorySource = new Category();
            categorySource.setId(appsPackage.getId());
            categorySource.setImages(appsPackage.getImages());
            categorySource.setName(appsPackage.getName());
            categorySource.setPlayListCode("");
            categorySource.setPlayListFlag(false);
            categorySource.setKeyword(appsPackage.getPackageId());
            categorySource.setSortOrder(appsPackage.getSortOrder());
            categorySource.setCategoryType(CategoryType.APP);
            categorySource.setIsActive(appsPackage.isActive());
            cateList.add(categorySource);


        }

        return cateList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_categories_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        firebaseAnalytics= FirebaseAnalytics.getInstance(this);
        setStatusBarBlack(this);

        topBarConfig = getObjectPreference(getApplicationContext(), PrefsFileName, "theme", TopBarConfig.class);
        if(topBarConfig!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(topBarConfig.getTopBarColor())));
        }


        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        // The launcher must exist before any back press, because onBackPressed uses it directly.
        interstitialHelper= new ActivityLauncher(SearchCategoriesActivity.this) ;





        resultGrid = (ExpandableHeightGridView) findViewById(R.id.panelGridView);

        mProgressDialog = new ProgressDialog(SearchCategoriesActivity.this);

        mProgressDialog.setMessage("Data is Loading...");
        mProgressDialog.setCancelable(false);

        // The grid stays hidden until a response arrives and showGrid runs.
        resultGrid.setVisibility(View.GONE);

        adContainer       = (LinearLayout) findViewById(R.id.banner_ad_bottom_linear_layout);
        noInternetLayout  = (LinearLayout) findViewById(R.id.more_list_no_internet_layout);
        retryText         = (TextView)findViewById(R.id.more_list_retry_text);
        retryButton       = (Button)findViewById(R.id.more_list_retry_button);



        // A query submitted through the SearchView arrives as ACTION_SEARCH, with the text in
        // SearchManager.QUERY; other launches pass it in the "searchKeyword" extra, and either one
        // may be null.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            searchKeyword = getIntent().getStringExtra(SearchManager.QUERY);
        } else {
            searchKeyword = getIntent().getStringExtra("searchKeyword");
        }


        // Null settings mean that no bottom banner is ever added.
        adsenseAccess = getObjectPreference(this, AdsensePrefsName, "adsensaccess", BannerConfig.class);

        apiService = ServiceLocator.getRetrofit(getApplicationContext()).create(ApiService.class);

        // The first search runs only if a network is reported; otherwise the offline panel is
        // shown.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
        if (isNetworkAvailable) {
            loadResults();
        } else {
            showNoInternetRetry();
        }

    }

    public void loadResults() {
        mProgressDialog.show();
        hideContent();
        // The search sends the package name, the keyword, the stored country code, the app
        // credentials from string resources and the stored registration key.
        apiService.search(getPackageName(), searchKeyword,
                getStringPreference(this, getPackageName(), AppConstants.CountryCodeKey),
                getApplicationContext().getResources().getString(R.string.app_uname),
                getApplicationContext().getResources().getString(R.string.app_pass),
                getStringPreference(this, getPackageName(), AppConstants.RegistrationKey)).enqueue(new Callback<CategoryRedirectionResponse>() {
            @Override
            public void onFailure(Call<CategoryRedirectionResponse> call, Throwable t) {
                // An IOException from Retrofit marks a network failure and shows the offline
                // panel; any other error shows the server error dialog.
                if (t instanceof IOException)
                    showNoInternetRetry();
                else {

                    showServerError();
                }
            }

            @Override
            public void onResponse(Call<CategoryRedirectionResponse> call, Response<CategoryRedirectionResponse> response) {
                // The progress dialog is dismissed and the grid is shown for every response, even
                // one with no body.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                showGrid();
                if (adsenseAccess != null) {
                    if (firstFlag) {
                        if (adsenseAccess.isMainPageBannerStatus()) {
                            // Banner type 1 is AdMob and type 3 is AppLovin. The type-4
                            // check is only reached when the banner type is neither of those.
                            if (adsenseAccess.getMainPageBannerType() == 1) {
                                mAdMobAdView = AdViewFactory.createAdmobBanner(getApplicationContext());
                                adContainer.addView(mAdMobAdView);
                                // An AdManager is created along with the AdMob banner, but the
                                // instance is not kept.
                                new AdManager(SearchCategoriesActivity.this);
                            }else if(adsenseAccess.getMainPageBannerType() == 3){
                                appLovinAdview = AdViewFactory.createApplovinBanner(SearchCategoriesActivity.this);
                                adContainer.addView(appLovinAdview);

                            } else if(adsenseAccess.getMainPageBannerType() ==4)


                            {
                                View unityBanner = AdViewFactory.createUnityBanner(SearchCategoriesActivity.this);
                                adContainer.addView(unityBanner);

                            }
                        }
                        // Cleared whether or not a banner was added, so only the first response
                        // can add one.
                        firstFlag = false;

                    }
                }


                if (response.body() != null) {

                    // A missing category list becomes an empty one, so related apps can still be
                    // appended and shown.
                    resultList = response.body().getCategories();
                    if (resultList == null) {
                        resultList = new ArrayList<Category>();
                    }

                    moreApplication = response.body().getRedirections();
                    TextView noResultFound = (TextView) findViewById(R.id.noResultFound);
                    // The no-result label reflects only the search's own categories and is checked
                    // before related apps are appended, so the grid can show apps while the label
                    // is visible.
                    if (resultList == null || resultList.size() == 0) {
                        noResultFound.setVisibility(View.VISIBLE);
                    } else {
                        noResultFound.setVisibility(View.GONE);
                    }


                    if (moreApplication != null && !moreApplication.isEmpty()) {
                        resultList.addAll(convertToResults(moreApplication));
                    }

                    if (!resultList.isEmpty()) {
                        //sort the list here !
                        Collections.sort(resultList, new Comparator<Category>() {
                            @Override
                            public int compare(Category a, Category b) {
                                return Integer.valueOf(a.getSortOrder()).compareTo(Integer.valueOf(b.getSortOrder()));
                            }
                        });

                        // When the combined list is empty no adapter is set, so the grid keeps any
                        // adapter set earlier.
                        resultAdapter = new CategoryAdapter(resultList, SearchCategoriesActivity.this, SearchCategoriesActivity.this, false);
                        resultGrid.setAdapter(resultAdapter);
                        resultGrid.setExpanded(true);
                    }
                } else {
                    // A null body, as Retrofit gives on a non-2xx response, shows a snackbar
                    // instead of the dialog.
                    Snackbar.make(resultGrid, "No Result Found!", Snackbar.LENGTH_LONG)
                            .show();

                }
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu options from the XML file.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        // Get the SearchView from the menu item.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // Return true because options menu is being changed, otherwise false won't display system menu items.
        return true;
    }



    @Override
    protected void onDestroy() {
        // Only the AdMob and AppLovin banners kept in fields are destroyed here.
        super.onDestroy();
        if(mAdMobAdView != null){
            mAdMobAdView.destroy();
        }
        if(appLovinAdview !=null)
            appLovinAdview.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On selecting a menu item.
        int id = item.getItemId();                  // Get the menu item ID.

        // Up is the same as back button.
        if (id == android.R.id.home) {
            // Because Up goes through onBackPressed, it also steps back through web history and
            // the fragment stack before leaving.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);   // Return the default handler's response.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the AdMob banner is paused; onResume resumes it.
        if(mAdMobAdView != null){
            mAdMobAdView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume registers this activity with AdManager, ActivityHelper and
        // InterstitialAdManager, then resumes the AdMob banner and reports the screen to Firebase
        // Analytics as "More Page".
        AdManager.setActivity(this);
        ActivityHelper.setActivity(this);
        InterstitialAdManager.setCurrentActivity(this);
        if(mAdMobAdView != null){
            mAdMobAdView.resume();
        }
        firebaseAnalytics.setCurrentScreen(this,"More Page", "Activity");
    }
}
