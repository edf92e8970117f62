/*
 * Shows the app's home screen: an auto-scrolling banner carousel above a vertical list of panels,
 * all built from one server payload fetched with Retrofit and cached as raw JSON in preferences.
 * onViewCreated applies any cached JSON through applyHomeData, then loadHomePage fetches page 0
 * and applies it again; applyHomeData also configures ad networks, media endpoints and the theme
 * before it builds the PanelAdapter. Reaching the bottom of the scroll view calls loadMorePanels,
 * which appends later pages to the same panel list. The flags syncInProgress, loadingMore,
 * canLoadMore and syncing, with pageNumber, let only one request run at a time and decide when
 * paging stops. Failures lead to an offline view or a blocking dialog, and both have retry paths
 * back into loadHomePage.
 */
package com.mt.cinemamoviesonline.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.mt.cinemamoviesonline.Application.AppOpenManager;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.dataadapters.BannerPagerAdapter;
import com.mt.cinemamoviesonline.dataadapters.PanelAdapter;
import com.mt.cinemamoviesonline.datamodel.AppPanel;
import com.mt.cinemamoviesonline.datamodel.AppsPackage;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.BannerItem;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.HomePageDataModel;
import com.mt.cinemamoviesonline.datamodel.HomePanel;
import com.mt.cinemamoviesonline.datamodel.PanelCategory;
import com.mt.cinemamoviesonline.datamodel.PanelPackage;
import com.mt.cinemamoviesonline.datamodel.Redirection;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.CustomSwipeRefreshLayout;
import com.mt.cinemamoviesonline.utilities.InteractiveScrollView;
import com.mt.cinemamoviesonline.utilities.InterstitialAdManager;
import com.mt.cinemamoviesonline.utilities.NativeAdHelper;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

public class HomeFragment extends Fragment {

    /**
     * Static so that code outside this fragment can reach it; it is also handed to each
     * PanelAdapter that applyHomeData creates.
     */
    public static CustomSwipeRefreshLayout swipeRefreshLayout;
    NativeAdHelper nativeAdHelper;
    LinearLayoutManager layoutManager;
    /**
     * Null until applyHomeData finds at least one panel, which is why the refresh listener and
     * onResume check it before use; each apply replaces it with a new adapter.
     */
    public static PanelAdapter panelAdapter;
    private AppsPackage homeData;
    private AppsPackage panelData;
    RecyclerView panelList;
    AutoScrollViewPager bannerPager;
    CirclePageIndicator pageIndicator;
    RelativeLayout bannerLayout;
    private Activity activity;
    private String packageName;
    private AdView adView;
    private MaxAdView maxAdView;
    ApiService apiService;
    /**
     * Set to false just before the first fetch and to true only when a response with a body
     * arrives; initAds, initAppLovin, initUnity and the bottom banner all do nothing while it is
     * false, so data applied from the cache alone starts no ad SDK.
     */
    public static boolean serverReachable;
    private LinearLayout noInternetLayout;
    private LinearLayout loadMoreLayout;
    private LinearLayout bottomAdLayout;
    private BannerConfig adsenseAccess;
    private TextView retryText;
    private Button retryButton;
    LinearLayout loadingLayout;
    private InteractiveScrollView mainScrollView;
    private FirebaseAnalytics analytics;
    public InterstitialAdManager interstitialAdManager;
    /**
     * Top carousel items from the last applied payload; may be null when the payload has none, and
     * applyHomeData then hides the banner area.
     */
    private ArrayList<BannerItem> bannerItems = null;
    /**
     * Panels shown by panelAdapter; after applyHomeData it is the same list object as the applied
     * payload's panel list, so clearing one clears the other.
     */
    private ArrayList<AppPanel> panelBlocks = null;
    /**
     * Stays true until a server-backed apply has made the bottom banner decision, so that banner
     * is added at most once per fragment.
     */
    private boolean adsPending = true;
    /**
     * Milliseconds before the carousel first auto-scrolls; bannerInterval is the gap between later
     * scrolls and scrollDurationFactor slows each slide animation by a factor of 5.0.
     */
    private int bannerDelay = 3000;
    private int bannerInterval = 3000;
    private double scrollDurationFactor = 5.0;
    private AdManager admobHelper = null;
    private Redirection redirection;
    private ActivityHelper activityHelper = null;
    /**
     * True from a bottom-reached event until loadMorePanels finishes or gives up, so repeated
     * bottom events send no extra requests.
     */
    private boolean loadingMore = false;
    /**
     * Set false when a page comes back with no panels, which stops paging; each finished
     * loadHomePage sets it true again.
     */
    private boolean canLoadMore = true;
    /**
     * True only while the first-page request is out; the scroll listener uses it to keep the
     * load-more footer hidden during that fetch.
     */
    private boolean syncing = false;
    /**
     * True while something is on screen from the cache or an earlier load; it decides whether
     * errors fall back to the full offline view and whether loadHomePage shows the full-screen
     * spinner.
     */
    private boolean hasCachedData = false;
    /**
     * Number of applies to wait after showing the battery dialog before it is shown again.
     */
    private int batteryCheckLimit = 5;
    /**
     * When non-empty, onViewCreated opens it in a BrowserFragment and applyHomeData skips the
     * battery check.
     */
    private String initialUrl = "";
    /**
     * Guards both request methods so at most one home-page request is in flight; every callback
     * path and the catch blocks reset it.
     */
    private boolean syncInProgress = false;
    /**
     * Page sent with the next request: loadHomePage resets it to 0 and bumps it to 1 on success,
     * and each loadMorePanels response with a body advances it again.
     */
    public int pageNumber = 0;
    /**
     * Both set only inside the SDK completion callbacks, so a second init call made before a
     * callback arrives is not blocked.
     */
    private boolean appLovinReady = false;
    private boolean unityReady = false;
    /**
     * Set after the first network fetch is started; applies from the cache happen before it is
     * set, so only a server answer can trigger fetchPromo.
     */
    private boolean promoCheckPending = false;


    /**
     * Leaves initialUrl empty, so no browser page opens at start and the battery check runs.
     */
    public HomeFragment() {
    }

    /**
     * Opens the home screen with a browser page on top; see onViewCreated.
     */
    public HomeFragment(String initialUrl) {
        this.initialUrl = initialUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_panels, container, false);
    }

    /**
     * Turns each promotion panel of a HomePanel into a PanelCategory wrapping a Category of type
     * APP, copying ids, images, active state and sort orders and clearing the playlist fields. The
     * entry's category sort order comes from the promotion's package sort order, which the
     * comparators in applyHomeData and loadMorePanels then use to interleave these entries with
     * the panel's own categories. An empty promotion list gives an empty result; callers check the
     * list for null before calling.
     */
    private ArrayList<PanelCategory> buildPanelEntries(HomePanel homePanel) {
        ArrayList<PanelCategory> entries = new ArrayList<>();
        for (int i = 0; i < homePanel.getAppPromotionPanels().size(); i++) {
            PanelPackage panelBlock = homePanel.getAppPromotionPanels().get(i);
            PanelCategory entry = new PanelCategory();
            entry.setId(panelBlock.getId());
            entry.setPanelId(panelBlock.getPanelId());
            entry.setSelectionPlaceholder(panelBlock.getAppsPackageId());
            entry.setCategorySortOrder(panelBlock.getAppPackageIdSortOrder());
            entry.setOpacityImage(panelBlock.getOpacityImage());

            Category category = new Category();
            category.setId(panelBlock.getAppsPackage().getId());
            category.setName(panelBlock.getAppsPackage().getName());
            category.setKeyword(panelBlock.getAppsPackage().getPackageId());
            category.setPlayListCode("");
            category.setPlayListFlag(false);
            category.setSortOrder(panelBlock.getAppsPackage().getSortOrder());
            category.setImages(panelBlock.getAppsPackage().getImages());
            category.setCategoryType(CategoryType.APP);
            category.setIsActive(panelBlock.getAppsPackage().isActive());
            entry.setCategory(category);
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Keeps the host activity and its package name for later callbacks and sets the host window to
     * full screen before the view is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        packageName = getActivity().getPackageName();
        getActivity().getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Finds the views, wires refresh and touch handling, shows the cached payload if one parses,
     * then starts the first network fetch or shows the offline view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(activity);
        nativeAdHelper = new NativeAdHelper(getActivity());
        // An empty package so the refresh listener's null checks have an object to test before any
        // payload is applied.
        homeData = new AppsPackage();
        redirection = new Redirection();
        bannerLayout = view.findViewById(R.id.banner);
        bannerPager = view.findViewById(R.id.bannerPager);
        panelList = view.findViewById(R.id.panelListView);
        loadMoreLayout = view.findViewById(R.id.LoadMoreLayout);
        mainScrollView = view.findViewById(R.id.main_scroll_view);
        noInternetLayout = view.findViewById(R.id.no_internet_layout);
        retryText = view.findViewById(R.id.retry_text);
        retryButton = view.findViewById(R.id.retry_button);
        pageIndicator = view.findViewById(R.id.indicator);
        // The indicator's dot colours come from resources: unselected dots use one colour, and the
        // selected dot's fill and stroke another.
        pageIndicator.setPageColor(getResources().getColor(R.color.dotUnSelectedColor));
        pageIndicator.setFillColor(getResources().getColor(R.color.dotSelectedColor));
        pageIndicator.setStrokeColor(getResources().getColor(R.color.dotSelectedColor));
        noInternetLayout.setVisibility(View.GONE);
        loadingLayout = view.findViewById(R.id.loadingProgress);
        Typeface custom_tv = Typeface.createFromAsset(activity.getAssets(), "Fonts/Lato-Light.ttf");
        panelBlocks = new ArrayList<AppPanel>();
        ImageLoader imgLoader = ImageLoader.getInstance();
        new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis))
                .considerExifParams(true)
                .build();
        bottomAdLayout = view.findViewById(R.id.main_bottom_banner_ad);
        AppUtils.setStatusBarBlack(activity);
        // Retrofit service used by loadHomePage, loadMorePanels and fetchPromo.
        apiService = ServiceLocator.getRetrofit(activity)
                .create(ApiService.class);
        swipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        // A pull-to-refresh wipes the shown panels and reloads page 0; while offline it only stops
        // the spinner and, with nothing cached, shows the offline view.
        swipeRefreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (NetworkUtils.isConnected(activity)) {
                    // Syncing is not in progress
                    // Initiate syncing then
                    if (!syncInProgress) {
                        // Clear Lists
                        if (homeData != null && homeData.getAppPanels() != null) {
                            homeData.getAppPanels().clear();
                        }
                        if (homeData != null && homeData.getMainWallPaperCategory() != null) {
                            homeData.getMainWallPaperCategory().clear();
                        }
                        panelBlocks.clear();
                        if (panelAdapter != null) {
                            panelAdapter.notifyDataSetChanged();
                        }
                        // Clearing hasCachedData makes loadHomePage show the full loading screen,
                        // and removing the bottom listener makes the next successful response
                        // register the scroll listeners again.
                        hasCachedData = false;
                        mainScrollView.setOnBottomReachedListener(null);
                        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
                            loadMoreLayout.setVisibility(View.GONE);
                        }
                        // call syncing
                        loadHomePage();
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        AppUtils.showLongToast(activity, "Please wait, syncing is already in progress!!");
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (!hasCachedData) {
                        showOfflineView();
                    }
                }
            }
        });

        // Keep the swipe refresh from stealing horizontal swipes on the banner pager
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch turns the refresh layout off and only ACTION_UP turns it back on;
                // returning false leaves the event for the pager itself.
                int action = motionEvent.getAction();
                swipeRefreshLayout.setEnabled(false);

                if (action == MotionEvent.ACTION_UP) {
                    swipeRefreshLayout.setEnabled(true);
                }
                return false;
            }
        });
        // A null, empty or single-space value counts as no cache; loadHomePage stores an empty
        // string when the server answers with an empty object.
        final String jsonData = AppUtils.getStringPreference(activity, packageName, "JSONData");
        if (jsonData != null && !jsonData.isEmpty() && !jsonData.equalsIgnoreCase(" ")) {
            hasCachedData = true;
            final com.google.gson.Gson gson = new com.google.gson.Gson();
            // A parse failure shows a toast and counts as no cached data.
            try {
                homeData = gson.fromJson(jsonData, AppsPackage.class);
                applyHomeData(homeData);
            } catch (Exception ex) {
                hasCachedData = false;
                AppUtils.showLongToast(activity, "We are updating our services, please try later");
            }
        }
        // With a connection the cached screen stays up while the spinner runs; the Retrofit
        // callback runs later on the main thread, after promoCheckPending has been set below.
        if (NetworkUtils.isConnected(activity)) {
            swipeRefreshLayout.setRefreshing(true);
            serverReachable = false;
            loadHomePage();
            promoCheckPending = true;
        } else {
            if (!hasCachedData) {
                showOfflineView();
            }
        }
        // The browser page is pushed on top of the home screen right away; back returns to the
        // home screen through the back stack.
        if (initialUrl != null) {
            if (!initialUrl.isEmpty()) {
                openChildFragment(new BrowserFragment(initialUrl));
            }
        }
    }

    /**
     * On API 23 and later, if the app is not exempt from battery optimization, a counter in the
     * extra preferences paces the dialog: a stored 0 or -1 shows the dialog and stores 5, any
     * other value is decreased by one. Traced from -1: the first call shows the dialog and stores
     * 5, the next five calls store 4, 3, 2, 1 and 0, and the seventh call shows it again, so it
     * appears on every sixth apply after the first. It is called from applyHomeData, so cached and
     * network applies both count.
     */
    private void checkBatteryOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                int waitCount = AppUtils.getIntPreference(activity, AppConstants.ExtraPrefsName, "BatteryCheck");
                if (waitCount == 0 || waitCount == -1) {
                    AppUtils.savePreferenceInt(activity, AppConstants.ExtraPrefsName, "BatteryCheck", batteryCheckLimit);
                    showBatteryDialog(activity.getString(R.string.subscription), activity.getString(R.string.subscription_alert_text), activity.getString(R.string.cancel), activity.getString(R.string.subscribe));
                } else {
                    AppUtils.savePreferenceInt(activity, AppConstants.ExtraPrefsName, "BatteryCheck", waitCount - 1);
                }

            }
        }
    }

    /**
     * For non-premium users with a reachable server, starts the Google Mobile Ads SDK and loads an
     * ad through AdManager; the app-open manager is created on completion only when nothing was
     * cached. The native ad loads whenever a native unit id is known, outside the premium check.
     * Any exception is reported to the server through submitPostRequest and is not rethrown.
     */
    private void initAds() {
        try {

            if (!AppConstants.isPremiumUser) {
                if (HomeFragment.serverReachable) {
                    MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            if (!hasCachedData) {
                                new AppOpenManager(activity.getApplication());
                            }
                        }
                    });
                    admobHelper = new AdManager(activity);
                    admobHelper.loadAd();
                }
            }

            if (!AppConstants.admobNativeId.isEmpty()) {
                nativeAdHelper.loadNativeAd();
            }

        } catch (Exception ex) {
            AppUtils.submitPostRequest(activity,
                    activity.getResources().getString(R.string.app_uname),
                    activity.getResources().getString(R.string.app_pass),
                    packageName, ex.getMessage() + " Exception On Intialization of Ads ActivityMain ", String.valueOf(1));
        }
    }

    /**
     * Starts the AppLovin SDK once the server has answered; on initialization it marks the SDK
     * ready and loads an ad through a new ActivityHelper.
     */
    private void initAppLovin() {
        if (!appLovinReady) {
            if (HomeFragment.serverReachable) {
                AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                        Log.e("AppLovinSDK", "AppLovinSDKInitialized");
                        appLovinReady = true;
                        activityHelper = new ActivityHelper(activity);
                        activityHelper.loadAd(true);
                    }
                });
            }
        }
    }

    /**
     * Starts Unity Mediation with the project id that applyHomeData stores just before calling
     * this; on success an InterstitialAdManager is created, while a failure only prints the
     * message.
     */
    private void initUnity() {
        if (!unityReady) {
            if (HomeFragment.serverReachable) {
                UnityMediation
                        .initialize(InitializationConfiguration
                                .builder().setGameId(AppConstants.unityProjectId).setInitializationListener(new IInitializationListener() {
                                    @Override
                                    public void onInitializationComplete() {
                                        System.out.println("Unity Mediation is successfully initialized.");
                                        unityReady = true;
                                        interstitialAdManager = new InterstitialAdManager(activity);
                                    }

                                    @Override
                                    public void onInitializationFailed(@NonNull SdkInitializationError sdkInitializationError, @NonNull String errorMsg) {
                                        System.out.println("Unity Mediation Failed to Initialize : " + errorMsg);

                                    }
                                }).build());
            }
        }
    }


    /**
     * Registered after the first successful response; the refresh listener removes the bottom
     * listener and loadHomePage puts both back once it is missing.
     */
    private void setupScrollListeners() {
        mainScrollView.setScrollListener(new InteractiveScrollView.OnScrollListener() {
            @Override
            public void onScrolled() {
                // The footer appears on any scroll while the first page is not loading and more
                // pages may exist; onFailure and an empty page hide it again.
                if (!syncing && canLoadMore) {
                    loadMoreLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        mainScrollView.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                // loadingMore is set before the request so later bottom events are ignored until
                // this one ends.
                if (!loadingMore && canLoadMore) {
                    loadingMore = true;
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadMorePanels();
                }
            }
        });
    }

    /**
     * Requests page pageNumber with the same fields as loadHomePage and appends its panels to
     * panelBlocks. Each panel with promotions has them merged in, sorted by sort order and cut to
     * its view count, and each panel not of type 7 gets an extra trailing entry. An empty panel
     * list ends paging; a failure only hides the footer. If a request is already running, only
     * loadingMore is cleared so a later bottom event can try again.
     */
    private void loadMorePanels() {
        if (!syncInProgress) {
            syncInProgress = true;
            HomePageDataModel model = new HomePageDataModel();
            model.setUName(activity.getResources().getString(R.string.app_uname));
            model.setPass(activity.getResources().getString(R.string.app_pass));
            model.setPCID(packageName);
            model.setPNo("" + pageNumber);
            model.setNotiRegID(AppUtils.getStringPreference(activity, packageName, AppConstants.RegistrationKey));
            model.setCC(AppUtils.getStringPreference(activity, packageName, AppConstants.CountryCodeKey));
            model.setVersionCode(AppConstants.versionCode);
            retrofit2.Call<JsonObject> call = apiService.getHomePageData(model);
            try {
                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        if (response.body() != null) {
                            String jsonInfo = response.body().toString();
                            // An empty object is turned into an empty string, which Gson parses to
                            // null, so such a page appends nothing but still advances pageNumber.
                            if (jsonInfo.equalsIgnoreCase("{}")) {
                                jsonInfo = "";
                            }
                            final com.google.gson.Gson gson = new com.google.gson.Gson();
                            panelData = new AppsPackage();
                            panelData = gson.fromJson(jsonInfo, AppsPackage.class);
                            if (panelData != null) {
                                if (panelData.getAppPanels() != null && panelData.getAppPanels().size() > 0) {
                                    // Page 0 only comes here if loadHomePage's success did not
                                    // advance the counter; then the old panels are replaced rather
                                    // than added to.
                                    if (pageNumber == 0) {
                                        panelBlocks.clear();
                                    }
                                    ArrayList<AppPanel> panelForCategories = (ArrayList<AppPanel>) panelData.getAppPanels();
                                    for (AppPanel blockInfo : panelForCategories) {

                                        if (blockInfo.getPanel() != null) {
                                            if (blockInfo.getPanel().getAppPromotionPanels() != null) {
                                                if (blockInfo.getPanel().getAppPromotionPanels().size() > 0) {
                                                    blockInfo.getPanel().getPanelCategories().addAll(buildPanelEntries(blockInfo.getPanel()));
                                                    Collections.sort(blockInfo.getPanel().getPanelCategories(), new Comparator<PanelCategory>() {
                                                        @Override
                                                        public int compare(PanelCategory panelCategory, PanelCategory other) {
                                                            return Integer.valueOf(panelCategory.getCategorySortOrder()).compareTo(Integer.valueOf(other.getCategorySortOrder()));
                                                        }
                                                    });
                                                    if (blockInfo.getPanel().getPanelCategories().size() > blockInfo.getPanelViewCount()) {

                                                        // Removes from the end until the size equals the
                                                        // view count; with 8 entries and a view count of 5,
                                                        // indices 7, 6 and 5 are removed.
                                                        for (int i = blockInfo.getPanel().getPanelCategories().size(); i > blockInfo.getPanelViewCount(); i--) {
                                                            blockInfo.getPanel().getPanelCategories().remove(i - 1);
                                                        }

                                                    }
                                                }
                                            }

                                        }
                                    }

                                    for (AppPanel blockInfo : panelForCategories) {
                                        if (blockInfo.getPanel() != null) {
                                            // Panels of type 7 get no extra entry; every other
                                            // panel gets one built with true and its panel id,
                                            // after the trim, so it is never cut off.
                                            if (blockInfo.getPanel().getPanelTypeId() != 7) {
                                                blockInfo.getPanel().getPanelCategories().add(new PanelCategory(true,
                                                        blockInfo.getPanelId()));
                                            }
                                        }
                                    }
                                    // Start is the old size, so the adapter is told exactly which
                                    // rows were added; with 6 panels shown and 4 received it
                                    // reports 4 rows inserted at position 6.
                                    int start = panelBlocks.size();
                                    panelBlocks.addAll(panelForCategories);
                                    if (start < panelBlocks.size()) {
                                        panelAdapter.notifyItemRangeInserted(start, panelForCategories.size());
                                    } else {
                                        panelAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // No further requests until loadHomePage sets canLoadMore back
                                    // to true.
                                    canLoadMore = false;
                                    loadMoreLayout.setVisibility(View.GONE);
                                }
                            }
                            pageNumber++;
                        }
                        // Reached with or without a body; a null body leaves pageNumber unchanged
                        // so the same page is asked for next time.
                        syncInProgress = false;
                        loadingMore = false;
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        loadMoreLayout.setVisibility(View.GONE);
                        syncInProgress = false;
                        loadingMore = false;
                    }
                });
            } catch (Exception ex) {
                loadingMore = false;
                syncInProgress = false;
            }
        } else {
            loadingMore = false;
        }
    }

    /**
     * Collapses every panel that is not a video panel on a background thread, then refreshes the
     * whole list on the main thread in onPostExecute.
     */
    private class ResetPanelsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            for (AppPanel panelBlock : panelBlocks) {
                if (!panelBlock.isPanelTypeVideo()) {
                    panelBlock.getPanel().setExpanded(false);
                }
            }
            return "DONE";
        }

        @Override
        protected void onPostExecute(String response) {
            panelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pauses the AdMob bottom banner, if one was added, while the fragment is not in front.
     */
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    /**
     * Called when the fragment resumes
     */
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(activity, "Main Page", "Activity");

        if (adView != null) {
            adView.resume();
        }
        if (AppConstants.isFirstLaunch) {
            AppConstants.isFirstLaunch = false;
            if (panelAdapter != null && panelBlocks.size() > 0) {
                new ResetPanelsTask().execute();
            }
        }
    }

    /**
     * Called when the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (maxAdView != null) {
            maxAdView.destroy();
        }
    }

    /**
     * Opens the system prompt that asks the user to exempt this package, named by a package: URI,
     * from battery optimization.
     */
    private void openBatterySettings(String packageName) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
    }

    /**
     * Applies a parsed payload to the app: rebuilds the ad network list and stores ad unit ids,
     * starts the ad SDKs, overrides media endpoints, saves the disclaimer, ad settings and theme,
     * colours the host's header, and builds the panel list and carousel. Called both for cached
     * JSON and for each successful first-page response; a payload with no panels shows the
     * "available soon" dialog instead of content.
     */
    private void applyHomeData(AppsPackage homeData) {
        String paidSources = "";
        // adNetworks is rebuilt each time so it lists only the ad sources enabled by this
        // payload.
        if (AppConstants.adNetworks != null) {
            if(AppConstants.adNetworks.size() > 0) {
                AppConstants.adNetworks.clear();
            }
        } else {
            AppConstants.adNetworks = new ArrayList<>();
        }
        // The ad source name is matched by substring, so several networks can be enabled at once:
        // a name such as "AdMob,Unity" becomes "admob,unity" and runs both the AdMob and the Unity
        // branches below.
        paidSources = homeData.getAdsenseAccess().getName().toLowerCase();

        // Skipped when the fragment was opened with a link, so the dialog does not cover the
        // browser page.
        if (initialUrl == null || initialUrl.isEmpty()) {
            checkBatteryOptimization();
        }

        //Check promo
        if (homeData.isSuspend()) {
            if (NetworkUtils.isConnected(activity)) {
                if (promoCheckPending) {
                    fetchPromo();
                }
            }
        }
        // A null panel list is taken as an empty one, which a refresh or a later answer can clear.
        panelBlocks = homeData.getAppPanels() != null ? (ArrayList<AppPanel>) homeData.getAppPanels() : new ArrayList<AppPanel>();
        bannerItems = (ArrayList<BannerItem>) homeData.getTopAppBanners();
        // In each ad branch an id replaces the current one only when the payload has a non-empty
        // value, and it is saved to the ad preferences with it; otherwise the earlier id stays in
        // use.
        if (paidSources.contains("admob") || paidSources.contains("google")) {
            if (homeData.getAdMobAppId() != null && !homeData.getAdMobAppId().isEmpty()) {
                AppConstants.admobAppId = homeData.getAdMobAppId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.AdmobAppIdKey, homeData.getAdMobAppId());
            }
            if (homeData.getAdMobBannerId() != null && !homeData.getAdMobBannerId().isEmpty()) {
                AppConstants.admobBannerId = homeData.getAdMobBannerId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.BannerAdIdKey, homeData.getAdMobBannerId());
            }
            if (homeData.getAdMobIntersitialId() != null && !homeData.getAdMobIntersitialId().isEmpty()) {
                AppConstants.admobInterstitialId = homeData.getAdMobIntersitialId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.InterstitialAdIdKey, homeData.getAdMobIntersitialId());
            }
            if (homeData.getAdMobNativeId() != null && !homeData.getAdMobNativeId().isEmpty()) {
                AppConstants.admobNativeId = homeData.getAdMobNativeId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.NativeAdUnitIdKey, homeData.getAdMobNativeId());
            }
            if (homeData.getAdmobOpenAdId() != null && !homeData.getAdmobOpenAdId().isEmpty()) {
                AppConstants.admobOpenAdId = homeData.getAdmobOpenAdId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.OpenAdIdKey, homeData.getAdmobOpenAdId());
            }
            initAds();
            AppConstants.adNetworks.add("admob");
        }
        // The "fb", "applovin" and "facebook" names all store the Facebook-named ids and start
        // AppLovin, then record the network as "fb".
        if (paidSources.contains("fb") || paidSources.contains("applovin") || paidSources.contains("facebook")) {
            if (homeData.getFacebookBannerId() != null && !homeData.getFacebookBannerId().isEmpty()) {
                AppConstants.facebookBannerId = homeData.getFacebookBannerId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookBannerIdKey, homeData.getFacebookBannerId());
            }
            if (homeData.getFacebookIntersitialId() != null && !homeData.getFacebookIntersitialId().isEmpty()) {
                AppConstants.facebookInterstitialId = homeData.getFacebookIntersitialId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookInterstitialIdKey, homeData.getFacebookIntersitialId());
            }
            if (homeData.getFacebookNativeId() != null && !homeData.getFacebookNativeId().isEmpty()) {
                AppConstants.facebookNativeId = homeData.getFacebookNativeId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookNativeIdKey, homeData.getFacebookNativeId());
            }
            if (homeData.getFbNativeBanner() != null && !homeData.getFbNativeBanner().isEmpty()) {
                AppConstants.facebookNativeBannerId = homeData.getFbNativeBanner();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookNativeBannerIdKey, homeData.getFbNativeBanner());
            }

            if (homeData.getFbMediumRectangle() != null && !homeData.getFbMediumRectangle().isEmpty()) {
                AppConstants.facebookMediumRectangleId = homeData.getFbMediumRectangle();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookNativeBlockIdKey, homeData.getFbMediumRectangle());
            }
            initAppLovin();
            AppConstants.adNetworks.add("fb");

        }

        if (paidSources.contains("unity")) {

            if (homeData.getUnityProjectId() != null && !homeData.getUnityProjectId().isEmpty()) {
                AppConstants.unityProjectId = homeData.getUnityProjectId();
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.UnityProjectIdKey, homeData.getUnityProjectId());
            } else {
                AppUtils.savePreferenceString(activity, AppConstants.AdsensePrefsName, AppConstants.UnityProjectIdKey, AppConstants.unityProjectId);
            }
            initUnity();
            AppConstants.adNetworks.add("unity");
        }

        AppConstants.backAdsEnabled = homeData.isBackAdsEnabled();
        // Each media endpoint is replaced only by a non-empty value from the payload; blank values
        // keep the earlier one.
        if (homeData.getEmbededUrl() != null && !homeData.getEmbededUrl().isEmpty()) {
            ApiEndpoints.embedUrl = homeData.getEmbededUrl();
        }
        if (homeData.getYoutubePlayListUrl() != null && !homeData.getYoutubePlayListUrl().isEmpty()) {
            ApiEndpoints.youtubePlaylistItemsUrl = homeData.getYoutubePlayListUrl();
        }
        if (homeData.getYoutubeSearchUrl() != null && !homeData.getYoutubeSearchUrl().isEmpty()) {
            ApiEndpoints.youtubeSearchUrl = homeData.getYoutubeSearchUrl();
        }

        if (homeData.getDailyMotionPlayListUrl() != null && !homeData.getDailyMotionPlayListUrl().isEmpty()) {
            ApiEndpoints.dailymotionPlaylistUrl = homeData.getDailyMotionPlayListUrl();
        }
        if (homeData.getDailyMotionSearchUrl() != null && !homeData.getDailyMotionSearchUrl().isEmpty()) {
            ApiEndpoints.dailymotionSearchUrl = homeData.getDailyMotionSearchUrl();
        }

        if (homeData.getSoundCloudPlayListUrl() != null && !homeData.getSoundCloudPlayListUrl().isEmpty()) {
            ApiEndpoints.soundcloudPlaylistUrl = homeData.getSoundCloudPlayListUrl();
        }
        if (homeData.getSoundCloudSearchUrl() != null && !homeData.getSoundCloudSearchUrl().isEmpty()) {
            ApiEndpoints.soundcloudSearchUrl = homeData.getSoundCloudSearchUrl();
        }
        ApiEndpoints.playerActive = homeData.isPlayerActive();
        final String disclaimer = homeData.getDisclaimer();
        AppUtils.savePreferenceString(activity, AppConstants.PrefsFileName, "disclaimer", disclaimer);
        AppUtils.saveObjectPreference(activity, AppConstants.AdsensePrefsName, "adsensaccess", homeData.getAdsenseAccess());
        AppUtils.saveObjectPreference(activity, AppConstants.PrefsFileName, "theme", homeData.getTheme());
        // The host must be ActivityMain; the theme's top bar colour string goes through
        // Color.parseColor for both the header and the toolbar.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).headerContainer.setBackgroundColor(Color.parseColor(homeData.getTheme().getTopBarColor()));
            ActivityMain.toolbar.setBackgroundColor(Color.parseColor(homeData.getTheme().getTopBarColor()));
            ActivityMain.toolbar.setTitle(activity.getResources().getString(R.string.app_name));
            ((ActivityMain) getActivity()).headerAppText.setText(activity.getResources().getString(R.string.app_name));
        }
        // The banner settings are read back from preferences, so the decision below uses the copy
        // just stored.
        adsenseAccess = AppUtils.getObjectPreference(activity, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);
        // The bottom banner is added only once, after the server has answered
        if (adsPending) {
            if (serverReachable) {
                if (adsenseAccess.isMainPageBannerStatus()) {
                    // Type 1 is an AdMob banner, 3 an AppLovin MAX banner and 4 a Unity banner;
                    // other values add nothing.
                    if (adsenseAccess.getMainPageBannerType() == 1) {
                        adView = AdViewFactory.createAdmobBanner(activity);
                        bottomAdLayout.addView(adView);
                    } else if (adsenseAccess.getMainPageBannerType() == 3) {
                        maxAdView = AdViewFactory.createApplovinBanner(activity);
                        bottomAdLayout.addView(maxAdView);
                    } else if (adsenseAccess.getMainPageBannerType() == 4) {
                        View view = AdViewFactory.createUnityBanner(activity);
                        bottomAdLayout.addView(view);
                    }
                }
                // Cleared once the server has answered, even when the banner is turned off, so
                // later applies never add a banner.
                adsPending = false;
            }
        }

        // The interstitial frequency comes from the stored banner settings on every apply, cached
        // or not.
        AppConstants.interstitialFrequency = adsenseAccess.getInsertialCounter();
        if (homeData.getYoutubeApiKey() != null && !homeData.getYoutubeApiKey().isEmpty()) {
            ApiEndpoints.youtubeApiKey = homeData.getYoutubeApiKey();
            AppUtils.savePreferenceString(activity, AppConstants.PrefsFileName, "KEY_Youtube_API_KEY", homeData.getYoutubeApiKey());
        }
        // panelBlocks cannot be null here because it was set from the payload or to a new list
        // above, so an empty payload takes the inner else.
        if (panelBlocks != null) {
            if (panelBlocks.size() > 0) {

                // Same merge as in loadMorePanels: promotions are added, everything is sorted by
                // sort order, the list is cut to the panel's view count, and non-type-7 panels get
                // a trailing extra entry.
                for (AppPanel blockInfo : panelBlocks) {
                    if (blockInfo.getPanel() != null) {
                        if (blockInfo.getPanel().getAppPromotionPanels() != null) {
                            if (blockInfo.getPanel().getAppPromotionPanels().size() > 0) {
                                blockInfo.getPanel().getPanelCategories().addAll(buildPanelEntries(blockInfo.getPanel()));
                                Collections.sort(blockInfo.getPanel().getPanelCategories(), new Comparator<PanelCategory>() {
                                    @Override
                                    public int compare(PanelCategory panelCategory, PanelCategory other) {
                                        return Integer.valueOf(panelCategory.getCategorySortOrder()).compareTo(Integer.valueOf(other.getCategorySortOrder()));
                                    }
                                });
                                if (blockInfo.getPanel().getPanelCategories().size() > blockInfo.getPanelViewCount()) {

                                    for (int i = blockInfo.getPanel().getPanelCategories().size(); i > blockInfo.getPanelViewCount(); i--) {
                                        blockInfo.getPanel().getPanelCategories().remove(i - 1);
                                    }

                                }
                            }
                        }

                    }
                }


                for (AppPanel blockInfo : panelBlocks) {
                    if (blockInfo.getPanel() != null) {
                        if (blockInfo.getPanel().getPanelTypeId() != 7) {
                            blockInfo.getPanel().getPanelCategories().add(new PanelCategory(true,
                                    blockInfo.getPanelId()));
                        }
                    }
                }

                layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                // Alternate the news panel flags on every load
                if (AppUtils.getBooleanPreference(activity, AppConstants.PrefsFileName, "newspanelone")) {
                    AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "newspaneltwo", true);
                    AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "newspanelone", false);

                } else if (AppUtils.getBooleanPreference(activity, AppConstants.PrefsFileName, "newspaneltwo")) {
                    AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "newspanelone", true);
                    AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "newspaneltwo", false);
                } else {
                    AppUtils.savePreferenceBoolean(activity, AppConstants.PrefsFileName, "newspanelone", true);
                }
                // A new adapter over panelBlocks replaces any earlier one each time a payload is
                // applied.
                panelAdapter = new PanelAdapter(activity, activity, panelBlocks, swipeRefreshLayout);
                panelList.setLayoutManager(layoutManager);
                panelList.setAdapter(panelAdapter);
                panelList.setNestedScrollingEnabled(false);
                if (bannerItems != null && bannerItems.size() > 0) {
                    if (bannerLayout.getVisibility() == View.GONE) {
                        bannerLayout.setVisibility(View.VISIBLE);
                    }
                    // The carousel gets a new adapter and restarts auto-scrolling with the 3000 ms
                    // delay and interval and the 5.0 duration factor; the indicator follows the
                    // pager.
                    BannerPagerAdapter mAdapter = new BannerPagerAdapter(activity, activity, bannerItems);
                    bannerPager.setAdapter(mAdapter);
                    bannerPager.startAutoScroll(bannerDelay);
                    bannerPager.setInterval(bannerInterval);
                    bannerPager.setScrollDurationFactor(scrollDurationFactor);
                    pageIndicator.setViewPager(bannerPager);

                } else {
                    bannerLayout.setVisibility(View.GONE);
                }

                showMainContent();

            } else {
                // showMainContent then hideMainContent leaves the loading spinner and the content
                // both hidden, so only the dialog remains.
                showMainContent();
                hideMainContent();
                showErrorDialog("Data will be available soon!");
            }
        } else {
            showMainContent();
            hideMainContent();
            showErrorDialog("Data will be available soon!");
        }
        // Stops the refresh spinner however the apply ended.
        swipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Sends the page 0 request unless one is already running, in which case it stops the spinner
     * and asks the user to wait. A body is cached as the JSON preference, parsed and applied, and
     * pageNumber moves to 1 so paging starts with the second page. Network errors show the offline
     * view only when nothing is cached, while other errors always show the maintenance dialog.
     * Every callback path clears syncInProgress and sets canLoadMore back to true.
     */
    private void loadHomePage() {
        if (!syncInProgress) {
            syncInProgress = true;
            // With a cached screen the content stays visible and only the refresh spinner shows
            // progress.
            if (!hasCachedData) {
                showLoading();
            }
            pageNumber = 0;
            HomePageDataModel model = new HomePageDataModel();
            model.setUName(activity.getResources().getString(R.string.app_uname));
            model.setPass(activity.getResources().getString(R.string.app_pass));
            model.setPCID(packageName);
            model.setPNo("" + pageNumber);
            model.setNotiRegID(AppUtils.getStringPreference(activity, packageName, AppConstants.RegistrationKey));
            model.setCC(AppUtils.getStringPreference(activity, packageName, AppConstants.CountryCodeKey));
            model.setVersionCode(AppConstants.versionCode);
            syncing = true;
            retrofit2.Call<JsonObject> call = apiService.getHomePageData(model);
            try {
                call.enqueue(new retrofit2.Callback<JsonObject>() {
                    @Override
                    public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                        if (syncing) {
                            syncing = false;
                        }

                        if (response.body() != null) {
                            // Set before applyHomeData so that this apply may start the ad SDKs
                            // and add the bottom banner.
                            serverReachable = true;
                            String jsonReponse = response.body().toString();
                            if (jsonReponse.equalsIgnoreCase("{}")) {
                                jsonReponse = "";

                            }
                            // The raw response, or an empty string for an empty object, replaces
                            // the cache; an empty string makes the next start skip the cache.
                            AppUtils.savePreferenceString(activity, packageName, "JSONData", jsonReponse);
                            final com.google.gson.Gson gson = new com.google.gson.Gson();

                            homeData = gson.fromJson(jsonReponse, AppsPackage.class);
                            if (homeData != null) {
                                // When the screen was filled from the cache, the old panels are
                                // dropped before the fresh payload builds a new adapter.
                                if (hasCachedData) {
                                    panelBlocks.clear();
                                    AppUtils.showToast(activity, "Data has been refreshed.....");
                                }
                                applyHomeData(homeData);
                                pageNumber++;
                            } else {
                                showMainContent();
                                hideMainContent();
                                showErrorDialog("Data will be available soon!");
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // The listeners are set only when missing: on the first success, or
                            // after a refresh removed the bottom listener.
                            if (mainScrollView.getOnBottomReachedListener() == null) {
                                setupScrollListeners();
                            }
                        } else {
                            // An error status has no body: as for other failures, the spinner
                            // stops and, with nothing cached on screen, the maintenance dialog shows.
                            swipeRefreshLayout.setRefreshing(false);
                            if (!hasCachedData) {
                                showMainContent();
                                hideMainContent();
                                showErrorDialog("Our Server is under Maintaince");
                            }
                        }
                        syncInProgress = false;
                        canLoadMore = true;
                    }

                    @Override
                    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                        if (syncing) {
                            syncing = false;
                        }

                        loadingLayout.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        // IOException covers network failures such as no connection or a timeout;
                        // other throwables, such as a conversion failure, count as a server
                        // problem.
                        if (t instanceof IOException) {
                            // Handle network-related errors (no internet connection, timeout, etc.)
                            if (!hasCachedData) {
                                showOfflineView();
                            }
                        } else {
                            showMainContent();
                            hideMainContent();
                            showErrorDialog("Our Server is under Maintaince");
                        }
                        syncInProgress = false;
                        canLoadMore = true;

                    }
                });
            } catch (Exception ex) {
                // Reports a failure to enqueue the call to the server and frees the flags so a
                // retry can run.
                AppUtils.submitPostRequest(activity,
                        activity.getResources().getString(R.string.app_uname),
                        activity.getResources().getString(R.string.app_pass),
                        packageName, ex.getMessage() + " Exception On Main Page Services......", String.valueOf(1));

                syncInProgress = false;
                canLoadMore = true;
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            AppUtils.showLongToast(activity, "Please wait, syncing is already in progress!!");
        }
    }

    /**
     * Shows the toolbar, carousel, panel list and bottom ad area and hides the loading spinner;
     * the offline layout is left as it is.
     */
    private void showMainContent() {
        ActivityMain.toolbar.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
        bannerPager.setVisibility(View.VISIBLE);
        panelList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all content and the toolbar and shows only the spinner; showOfflineView uses it as a
     * base and then swaps the spinner for the offline layout.
     */
    private void showLoading() {
        ActivityMain.toolbar.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        panelList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        bottomAdLayout.setVisibility(View.GONE);
    }


    /**
     * Builds a dialog that cannot be dismissed by back or an outside tap; the negative button only
     * closes it, the positive one also opens the battery optimization prompt.
     */
    private void showBatteryDialog(String title, String message, String cancelButton, String subscribeButton) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(subscribeButton, new DialogInterface.OnClickListener()

        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openBatterySettings(packageName);
            }
        });
        builder.create().show();
    }


    /**
     * Asks the server for a promotion for this package, registration id and country; a body with
     * an id above 0 is shown with showPromoDialog, using a fixed default image when its image link
     * is missing. A failed call shows nothing.
     */
    public void fetchPromo() {
        apiService.getPromoRedirection(activity.getResources().getString(R.string.app_uname), activity.getResources().getString(R.string.app_pass), packageName,
                AppUtils.getStringPreference(activity, packageName, AppConstants.RegistrationKey),
                AppUtils.getStringPreference(activity, packageName, AppConstants.CountryCodeKey)).enqueue(new retrofit2.Callback<Redirection>() {
            @Override
            public void onResponse(retrofit2.Call<Redirection> call, retrofit2.Response<Redirection> response) {
                redirection = response.body();
                if (redirection != null) {
                    if (redirection.getId() > 0) {
                        if (redirection.getImageLink() == null || redirection.getImageLink().isEmpty()) {
                            redirection.setImageLink("https://www.asicsulb.org/corporate/images/connect/beachfront/2019-01/movies-on-the-house.jpg");
                        }
                        showPromoDialog(redirection);
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Redirection> call, Throwable t) {

            }
        });
    }

    /**
     * Replaces the screen with the offline layout and a message with clickable links; Retry
     * reloads only when a connection exists and otherwise does nothing.
     */
    public void showOfflineView() {
        showLoading();
        loadingLayout.setVisibility(View.GONE);
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.createNoInternetMessage(activity));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(activity)) {
                    showLoading();
                    loadHomePage();
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed without a choice: Retry reloads when online or shows the
     * offline view when nothing is cached, while Cancel closes the host activity.
     */
    public void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (NetworkUtils.isConnected(activity)) {
                    loadHomePage();
                } else {
                    if (!hasCachedData) {
                        showOfflineView();
                    }
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                activity.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a promotion dialog with an image loaded by Picasso and an optional title and
     * description; tapping Download, the image or the description opens the redirect link through
     * openLink. It returns at once if the fragment is no longer attached.
     */
    public void showPromoDialog(Redirection promo) {
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (promo.getTitle() != null && !promo.getTitle().isEmpty()) {
            builder.setTitle(promo.getTitle());
        }
        builder.setCancelable(false);
        final String link = promo.getRedirectLink();
        builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openLink(link);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        // The custom layout is set before show(), and its views are looked up after show(), once
        // the dialog has built its content.
        alert.setView(getLayoutInflater().inflate(R.layout.suspend_popup, null));
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.getWindow().setBackgroundDrawable(null);
        alert.show();
        final ImageView image = alert.findViewById(R.id.suspendImage);
        final ProgressBar progress = alert.findViewById(R.id.suspendProgress);
        // The progress bar is hidden when loading ends either way; the image is made visible only
        // when it loads.
        com.squareup.picasso.Picasso.get().load(promo.getImageLink()).into(image, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {
                progress.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception ex) {
                progress.setVisibility(View.GONE);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(link);
            }
        });
        TextView text = alert.findViewById(R.id.suspendText);
        if (promo.getDescription() != null && !promo.getDescription().isEmpty()) {
            text.setText(promo.getDescription());
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(link);
                }
            });
        } else {
            text.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the content and toolbar but not the loading spinner, so callers first call
     * showMainContent to hide the spinner.
     */
    public void hideMainContent() {
        ActivityMain.toolbar.setVisibility(View.GONE);
        pageIndicator.setVisibility(View.GONE);
        bannerPager.setVisibility(View.GONE);
        panelList.setVisibility(View.GONE);
        bottomAdLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the host's child frame with the given fragment, with slide and fade animations, and
     * adds it to the back stack so back returns here.
     */
    public void openChildFragment(Fragment childFragment) {
        androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        transaction.replace(R.id.childFrameLayout, childFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * A link containing "http" opens in a browser; any other non-empty value goes to
     * openAppStorePage. Null and empty links are ignored.
     */
    public void openLink(String link) {
        if (link != null) {
            if (!link.isEmpty()) {
                if (link.contains("http")) {
                    AppUtils.openInBrowser(link, activity);
                } else {
                    AppUtils.openAppStorePage(link, activity);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
