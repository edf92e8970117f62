/*
 * Robolectric tests of the app's ads against the stub server's home payload. They cover which
 * networks and banner types start, how interstitials take turns among the networks and hold back
 * navigation until they are dismissed, app-open ads on returning to the app, native panels,
 * premium and unanswered starts, and reports of caught failures. The tests read state through the
 * app's static fields and ShadowLog messages, and they wait with AppRun.waitUntil because ad loads
 * and server answers finish on the main looper. reset() restores the server's data and the premium
 * flag after each test, so data edits made before a start affect only that test.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonObject;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.NewsDetailActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.datamodel.NewsArticle;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.fragments.MoreFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void reset() {
        // Tests change the server's data and answers and may set the premium flag; both are put
        // back so the next test sees the defaults.
        AppRun.server().reset();
        AppConstants.isPremiumUser = false;
    }

    private static JsonObject adsenseAccess() {
        // Returns the live JSON object that the server serves, so properties added here before a
        // start change what the app receives.
        return AppRun.server().data().getAsJsonObject("Home").getAsJsonObject("AdsenseAccess");
    }

    private static HomeFragment home(ActivityMain activity) {
        // Gives null when another fragment fills the main frame.
        androidx.fragment.app.Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout);
        return f instanceof HomeFragment ? (HomeFragment) f : null;
    }

    private static boolean logged(String tag, String message) {
        // Matches the whole message exactly, not a substring.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(message));
    }

    private static View bannerIn(Activity activity, int containerId) {
        // Banners are added asynchronously, so this waits for the container's first child, looking
        // the container up again on every check.
        AppRun.waitUntil(() -> ((ViewGroup) activity.findViewById(containerId)).getChildCount() > 0);
        return ((ViewGroup) activity.findViewById(containerId)).getChildAt(0);
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps
        // that intent for the caller once the wait ends.
        AppRun.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps the audio panel's "View all" (category 401, AudioListingActivity) and says whether a loading dialog came first. */
    private static boolean viewAllShowsAdFirst(ActivityMain activity) {
        // Cleared so that a dialog left over from an earlier tap cannot count as this tap's ad.
        AppUtils.loadingDialog = null;
        activity.findViewById(R.id.audio_panel_view_all_btn).performClick();
        boolean ad = AppUtils.loadingDialog != null && AppUtils.loadingDialog.isShowing();
        // When an ad shows, navigation must not have started yet; without an ad, the listing
        // starts at once. peek leaves the intent in place for nextStarted, which then also waits
        // for a start that comes after the ad.
        assertEquals(ad, shadowOf(activity).peekNextStartedActivity() == null);
        assertEquals(AudioListingActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        return ad;
    }

    private static void tapsUntilAd(ActivityMain activity, int taps) {
        // With taps = 3, the first two taps must go straight on and the third must show the ad.
        // After that ad the app's counter is back at 0.
        for (int i = 1; i < taps; i++) assertFalse(viewAllShowsAdFirst(activity));
        assertTrue(viewAllShowsAdFirst(activity));
        assertEquals(0, AppUtils.clicksSinceAd);
    }

    @Test
    public void homePayloadStartsTheNetworksItNamesAndItsBanner() {
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Waits for the AdMob banner load, AppLovin's initialization and Home's interstitial
        // manager, by which point the static ad settings below have been filled from the payload.
        AppRun.waitUntil(() -> logged("AdmobAds", "onAdLoaded") && logged("AppLovinSDK", "AppLovinSDKInitialized")
                && home(activity).interstitialAdManager != null);
        // The payload's network order; adNetworkIndex steps through this list in the rotation
        // test.
        assertEquals(Arrays.asList("admob", "fb", "unity"), AppConstants.adNetworks);
        assertEquals(3, AppConstants.interstitialFrequency);
        assertTrue(bannerIn(activity, R.id.main_bottom_banner_ad) instanceof AdView);
        assertEquals("ca-app-pub-0000000000000000/0000000003", AppConstants.admobInterstitialId);
    }

    @Test
    public void interstitialsRotateOverTheNetworksAndTheWaitingNavigationRunsWhenDismissed() {
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Every interstitial must be ready before the taps start, so that each tap at the
        // threshold finds its ad loaded.
        AppRun.waitUntil(() -> AdManager.getInterstitialAd() != null && ActivityHelper.getReadyInterstitial() != null
                && home(activity).interstitialAdManager != null && home(activity).interstitialAdManager.isLoaded());
        // InsertialCounter 3: after the start three taps go straight on, the fourth waits behind AdMob's ad
        InterstitialAd admob = AdManager.getInterstitialAd();
        tapsUntilAd(activity, 4);
        // After the AdMob ad, a new AdMob interstitial is loaded and the index moves on to the
        // next network.
        AppRun.waitUntil(() -> AdManager.getInterstitialAd() != null);
        assertNotSame(admob, AdManager.getInterstitialAd());
        assertEquals(1, AppConstants.adNetworkIndex);
        // then every third tap: AppLovin MAX, then Unity
        ShadowLog.clear();
        tapsUntilAd(activity, 3);
        assertTrue(logged("onAdHidden", "onAdHidden"));
        // With three networks the index goes 0, 1, 2 and wraps back to 0 after the Unity ad.
        assertEquals(2, AppConstants.adNetworkIndex);
        tapsUntilAd(activity, 3);
        AppRun.waitUntil(() -> logged("UnityAds", "onInterstitialLoaded"));
        assertEquals(0, AppConstants.adNetworkIndex);
    }

    @Test
    public void aPayloadWithoutAnAppLovinInterstitialIdMakesNoInterstitial() throws Exception {
        // Clears ActivityHelper's private static interstitial by reflection; otherwise one left by
        // an earlier test would still be there when the assertion runs.
        Field shared = ActivityHelper.class.getDeclaredField("interstitialAd");
        shared.setAccessible(true);
        shared.set(null, null);
        // Both the saved id and the payload's key are removed, so neither source can supply an id.
        AppConstants.facebookInterstitialId = "";
        AppRun.server().data().getAsJsonObject("Home").remove("FacebookIntersitialID");
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        AppRun.waitUntil(() -> logged("AppLovinSDK", "AppLovinSDKInitialized"));
        // Each waitUntil(() -> true) runs the looper for one 100 ms step, so this gives pending
        // work about a second of looper time before checking that nothing was made.
        for (int i = 0; i < 10; i++) AppRun.waitUntil(() -> true);
        assertNull(shared.get(null));
        assertTrue(AppRun.homeShown(activity));
    }

    /**
     * ProcessLifecycleOwner is one per process, but Robolectric keeps it across tests: start it afresh on this
     * test's application as a new process would (no observers, counters at rest, attached by its initializer).
     */
    private static void freshProcessLifecycle() throws Exception {
        Object owner = ProcessLifecycleOwner.get();
        for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent", "registry"}) {
            Field f = ProcessLifecycleOwner.class.getDeclaredField(name);
            f.setAccessible(true);
            // Ints go to 0, the two sent flags go to true, and registry gets a new
            // LifecycleRegistry with no observers.
            f.set(owner, f.getType() == int.class ? 0 : f.getType() == boolean.class ? true : new LifecycleRegistry((LifecycleOwner) owner));
        }
        // Then attaches the reset owner to this test's application through the lifecycle-process
        // initializer's method, called reflectively because it is not public.
        ProcessLifecycleOwner.class.getMethod("init$lifecycle_process_release", Context.class).invoke(null, RuntimeEnvironment.getApplication());
    }

    /** Leaves the app and comes back to it; true if an app-open ad showed then. */
    private static boolean appOpenAdOnReturn(ActivityController<ActivityMain> main) {
        ShadowLog.clear();
        // Pausing and stopping the only started activity puts the app in the background, which
        // ProcessLifecycleOwner reports as CREATED after its dispatch delay.
        main.pause().stop();
        AppRun.waitUntil(() -> ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.CREATED);
        // No ad may show on the way out.
        assertFalse(logged("AppOpenManager", "Will show ad."));
        main.restart().resume();
        // Waits for the manager's decision either way, so a no-show returns false instead of
        // timing out.
        AppRun.waitUntil(() -> logged("AppOpenManager", "Will show ad.") || logged("AppOpenManager", "Can not show ad."));
        return logged("AppOpenManager", "Will show ad.");
    }

    @Test
    public void appOpenAdShowsOnReturningToTheAppWhenAnAdMobIdIsSaved() throws Exception {
        // first run: the home payload's AdMob settings start the app-open ad
        freshProcessLifecycle();
        // Starts the server without startHome, so that the activity can be built here as a
        // controller that can later be paused and resumed.
        AppRun.server();
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Waits until Home is shown and the manager has logged its first "Can not show ad." on the
        // way in.
        AppRun.waitUntil(() -> AppRun.homeShown(main.get()) && logged("AppOpenManager", "Can not show ad."));
        assertTrue(appOpenAdOnReturn(main));

        // a later process start: the application starts it from the saved AdMob id
        freshProcessLifecycle();
        // Cleared so that only the saved value can bring it back; the assertion below shows that
        // the application's onCreate read it.
        AppConstants.admobOpenAdId = "";
        ShadowLog.clear();
        // Running the application's onCreate again stands for a later process start.
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<ActivityMain> next = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppRun.waitUntil(() -> AppRun.homeShown(next.get()) && logged("AppOpenManager", "Can not show ad."));
        assertEquals("ca-app-pub-0000000000000000/0000000004", AppConstants.admobOpenAdId);
        assertTrue(appOpenAdOnReturn(next));
    }

    @Test
    public void bannersOfTheConfiguredTypeShowOnSearchMorePdfAndNews() {
        // With the main page type set to 3 and the audio/PDF listing type set to 1, the main page,
        // More and Search below show MaxAdView and the PDF listing shows AdView.
        adsenseAccess().addProperty("MainPageBannerType", 3);
        adsenseAccess().addProperty("AudioPDFListingBannerType", 1);
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        assertTrue(bannerIn(activity, R.id.main_bottom_banner_ad) instanceof MaxAdView);

        activity.findViewById(R.id.moreItens).performClick();
        AppRun.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout) instanceof MoreFragment);
        // More's banner is in the child fragment's own view, which is read once More has taken the
        // child frame.
        View more = activity.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout).getView();
        AppRun.waitUntil(() -> ((ViewGroup) more.findViewById(R.id.banner_ad_bottom_linear_layout)).getChildCount() > 0);
        assertTrue(((ViewGroup) more.findViewById(R.id.banner_ad_bottom_linear_layout)).getChildAt(0) instanceof MaxAdView);

        Activity search = Robolectric.buildActivity(SearchCategoriesActivity.class,
                new Intent().putExtra("searchKeyword", "comedy")).setup().get();
        assertTrue(bannerIn(search, R.id.banner_ad_bottom_linear_layout) instanceof MaxAdView);

        Activity pdf = Robolectric.buildActivity(PdfListingActivity.class,
                new Intent().putExtra("CatgeroryObject", "{\"ID\":301,\"Name\":\"Film Guide\",\"CategoryType\":3}")).setup().get();
        assertTrue(bannerIn(pdf, R.id.pdf_bottom_linear_layout) instanceof AdView);

        // An article carrying only an id, a title and a short detail, passed as the intent extra.
        NewsArticle article = new com.google.gson.Gson().fromJson("{\"ID\":1,\"Title\":\"Studio announces a sequel\",\"Detail\":\"<p>x</p>\"}", NewsArticle.class);
        Activity news = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("news", article)).setup().get();
        assertTrue(bannerIn(news, R.id.news_detail_page_banner_ad) instanceof AdView);
    }

    @Test
    public void nativePanelsShowTheirAds() {
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Waits for the ReservedForAds view to be hidden before the panels are read.
        AppRun.waitUntil(() -> activity.findViewById(R.id.ReservedForAds).getVisibility() == View.GONE);
        ViewGroup maxPanel = activity.findViewById(R.id.fbNativeAds);
        // Among its visible views, each panel shows only the text "Ad".
        assertEquals("Ad\n", AppRun.texts(maxPanel));
        TemplateView admobPanel = activity.findViewById(R.id.admobAdsTemplate);
        AppRun.waitUntil(() -> admobPanel.getVisibility() == View.VISIBLE);
        assertEquals("Ad\n", AppRun.texts(admobPanel));
    }

    @Test
    public void premiumOrNoServerAnswerStartsNoAdSdkAndTheBannerWaitsForTheServer() {
        AppRun.server();
        // a premium user, set once the splash has applied its start settings
        ActivityMain first = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppConstants.isPremiumUser = true;
        AppRun.waitUntil(() -> AppRun.homeShown(first) && logged("AppLovinSDK", "AppLovinSDKInitialized"));
        // AppLovin still logs its initialization, but no AdMob ad loads for the premium user.
        assertFalse(logged("AdmobAds", "onAdLoaded"));

        // the next start shows the cached home page while the server gives no answer
        AppRun.server().answer("GetDataHomePage", 500, "{}");
        ShadowLog.clear();
        ActivityMain second = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        AppRun.waitUntil(() -> AppRun.server().last("GetDataHomePage") != null);
        // Ten more looper steps give any late ad start time to log before the checks.
        for (int i = 0; i < 10; i++) AppRun.waitUntil(() -> true);
        assertFalse(logged("AdmobAds", "onAdLoaded") || logged("AppLovinSDK", "AppLovinSDKInitialized"));
        // With no interstitial manager and an empty banner container, nothing ad-related started
        // from the cached page alone.
        assertNull(home(second).interstitialAdManager);
        assertEquals(0, ((ViewGroup) second.findViewById(R.id.main_bottom_banner_ad)).getChildCount());

        // with the cached page shown first, the banner comes once the server answers
        AppRun.server().reset();
        ActivityMain third = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        assertTrue(bannerIn(third, R.id.main_bottom_banner_ad) instanceof AdView);
    }

    @Test
    public void caughtFailureIsReportedWithTheAppsCredentialsWhenOnline() {
        // Removing Name from category 401 makes the View all tap fail inside its click handler,
        // and that caught failure is then reported as APPCatExc.
        for (com.google.gson.JsonElement c : AppRun.server().data().getAsJsonArray("Categories"))
            if (c.getAsJsonObject().get("ID").getAsInt() == 401) c.getAsJsonObject().remove("Name");
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        activity.findViewById(R.id.audio_panel_view_all_btn).performClick();
        AppRun.waitUntil(() -> AppRun.server().last("APPCatExc") != null);
        java.util.Map<String, String> report = AppRun.server().last("APPCatExc").fields;
        // The report carries the credentials from string resources, the package name, the category
        // id, the issue text and a country code, which is US here.
        assertEquals(activity.getString(R.string.app_uname), report.get("UName"));
        assertEquals(activity.getString(R.string.app_pass), report.get("UPass"));
        assertEquals(activity.getPackageName(), report.get("NamePackageID"));
        assertEquals("401", report.get("CatID"));
        assertTrue(report.get("Issue"), report.get("Issue").contains("getName()") && report.get("Issue").contains("Exception On Click"));
        assertEquals("US", report.get("CC"));

        // Cleared so the null check below can only see a report sent after going offline.
        AppRun.server().clear();
        // With no active network, the same failure must not be reported.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.audio_panel_view_all_btn).performClick();
        for (int i = 0; i < 10; i++) AppRun.waitUntil(() -> true);
        assertNull(AppRun.server().last("APPCatExc"));
    }
}
