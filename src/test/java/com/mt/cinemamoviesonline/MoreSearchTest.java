/*
 * Checks a home panel's More page, the toolbar search and the app tiles that launch another
 * package. The More page is reached from a panel's more button or its trailing More tile. morePage
 * waits until the page's grid has children, and the page is checked against the PCategories_ID
 * request the server recorded. search types a word into the visible toolbar SearchView and returns
 * the ACTION_SEARCH intent it starts; that intent then builds a SearchCategoriesActivity. The
 * SystemSearch shadow, set for every test through @Config, gives that SearchView its
 * SearchableInfo.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.fragments.MoreFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MoreSearchTest.SystemSearch.class)
public class MoreSearchTest {
    @After
    public void resetServer() {
        // Tests here override the server's answers; this puts them back.
        AppRun.server().reset();
    }

    @Test
    public void moreButtonAndMoreTileOpenThePanelsCategoriesAndAppsInSortOrder() {
        ActivityMain a = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        AppConstants.interstitialFrequency = Integer.MAX_VALUE;
        AppUtils.clicksSinceAd = 0;
        View top = CategoryTest.panel(a, "Top Picks");

        top.findViewById(R.id.moreItens).performClick();
        View page = morePage(a);
        // Top Picks is sent as PanelID 1.
        assertEquals("1", AppRun.server().last("PCategories_ID").fields.get("PanelID"));
        // The panel's title comes first, then its categories in sort order, with no cut at six.
        assertEquals("Top Picks\nMovie Trailers\nComedy Clips\nNature Wallpapers\nFilm Guide\nSoundtracks\nChill Mixes\nCinema Blog\nHorror Night\n",
                AppRun.texts(page));
        // The grid has 11 tiles, more than the names listed above, since app tiles show no name,
        // as the recycling check below shows.
        assertEquals(11, ((ViewGroup) page.findViewById(R.id.panelGridView)).getChildCount());
        CategoryTest.find(page, "Nature Wallpapers").performClick();
        // An image category opens ImageListingActivity.
        assertEquals(ImageListingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // an app tile's view, recycled by the grid for a category, shows the category's name and overlay again
        GridView grid = page.findViewById(R.id.panelGridView);
        // Finds the first app tile and the first category tile. The adapter is then asked to fill
        // the app's view for the category, as the grid does when it recycles a view.
        int app = 0, cat = 0;
        while (((Category) grid.getItemAtPosition(app)).getCategoryType() != CategoryType.APP) app++;
        while (((Category) grid.getItemAtPosition(cat)).getCategoryType() == CategoryType.APP) cat++;
        View reused = grid.getAdapter().getView(cat, grid.getChildAt(app), grid);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.categoryName).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.categoryThumbOpacity).getVisibility());

        // Back to home. The server is cleared before the second route, so the check below reads
        // the More tile's own request.
        a.onBackPressed();
        AppRun.server().clear();
        RecyclerView tiles = top.findViewById(R.id.panelCategoriesRV);
        // The More tile is last, so the strip is scrolled to it before it can be found.
        tiles.scrollToPosition(tiles.getAdapter().getItemCount() - 1);
        // The match is the tile's text; its parent is the view that takes the click.
        AppRun.waitUntil(() -> CategoryTest.find(tiles, "More") != null);
        ((View) CategoryTest.find(tiles, "More").getParent()).performClick();
        morePage(a);
        assertEquals("1", AppRun.server().last("PCategories_ID").fields.get("PanelID"));
    }

    @Test
    public void morePageOffersRetryWhenTheServersAnswerIsBroken() {
        ActivityMain a = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        AppConstants.interstitialFrequency = Integer.MAX_VALUE;
        // A body the page can't read as its data.
        AppRun.server().answer("PCategories_ID", 200, "[1,2]");
        CategoryTest.panel(a, "Top Picks").findViewById(R.id.moreItens).performClick();
        AlertDialog broken = maintenance(null);
        // an error status, which has no body to read: the same dialog
        AppRun.server().answer("PCategories_ID", 500, "");
        // Retrying against a 500 status must show the same maintenance message again.
        broken.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog dialog = maintenance(broken);
        AppRun.server().reset();
        // With the default answers back, retry loads the page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.texts(morePage(a)).contains("Movie Trailers"));
    }

    /** Waits for a maintenance dialog other than the one before and returns it. */
    private static AlertDialog maintenance(AlertDialog before) {
        // The dialog must differ from before, since the shadow keeps returning the latest dialog
        // even after it is dismissed; without that the wait would pass at once on the old one.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != before
                && "Our Server is under Maintaince".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void toolbarSearchOpensTheMatchesOrNoResultFound() {
        ActivityMain a = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Robolectric only records started intents, so the search intent is used to build the
        // results activity directly.
        SearchCategoriesActivity s = Robolectric.buildActivity(SearchCategoriesActivity.class, search(a, "comedy")).setup().get();
        View grid = s.findViewById(R.id.panelGridView);
        AppRun.waitUntil(() -> grid.getVisibility() == View.VISIBLE);
        // The typed word is sent as the Keyword field of SearchCall.
        assertEquals("comedy", AppRun.server().last("SearchCall").fields.get("Keyword"));
        assertEquals("Comedy Clips\nComedy Corner\n", AppRun.texts(grid));
        assertEquals(3, ((ViewGroup) grid).getChildCount());
        assertEquals(View.GONE, s.findViewById(R.id.noResultFound).getVisibility());

        // The second search is made from the results screen's own toolbar.
        SearchCategoriesActivity none = Robolectric.buildActivity(SearchCategoriesActivity.class, search(s, "zzz")).setup().get();
        AppRun.waitUntil(() -> none.findViewById(R.id.panelGridView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.findViewById(R.id.noResultFound).getVisibility());
        // No matches: the empty grid shows next to the noResultFound view.
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.panelGridView)).getChildCount());
    }

    @Test
    public void appTileLaunchesTheInstalledAppElseItsStorePage() {
        ActivityMain a = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        RecyclerView top = CategoryTest.panel(a, "Top Picks").findViewById(R.id.panelCategoriesRV);
        // Position 2 of Top Picks is an app tile; it must be laid out before its view can be
        // clicked.
        top.scrollToPosition(2);
        AppRun.waitUntil(() -> top.findViewHolderForAdapterPosition(2) != null);
        View app = top.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.categoryThumb);
        String id = "com.example.moviemaker";

        // By default Robolectric starts any intent, so the market link goes through first.
        app.performClick();
        assertEquals("market://details?id=" + id, shadowOf(a).getNextStartedActivity().getDataString());
        // no store app: the web store page
        shadowOf(a.getApplication()).checkActivities(true);
        // checkActivities is on, so starting an intent that nothing resolves throws. The market
        // link fails and the tile falls back to the http store page, which the resolve info added
        // below lets start.
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        String web = "http://play.google.com/store/apps/details?id=" + id;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), resolve("com.example.browser"));
        app.performClick();
        assertEquals(web, shadowOf(a).getNextStartedActivity().getDataString());
        // installed: the app itself starts
        PackageInfo installed = new PackageInfo();
        // A package with a launcher activity: the tile starts that activity instead of a store
        // page.
        installed.packageName = id;
        pm.installPackage(installed);
        ComponentName main = new ComponentName(id, id + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        app.performClick();
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }

    private static ResolveInfo resolve(String pkg) {
        // A bare ResolveInfo naming only a package and activity, enough for the http intent to
        // resolve.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    /** Waits for the More page in the child frame to show its grid; returns the page. */
    private static View morePage(ActivityMain a) {
        AppRun.waitUntil(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout);
            // The grid fills after the server answers, so the wait needs its children as well as
            // the fragment's view.
            return f instanceof MoreFragment && f.getView() != null
                    && ((ViewGroup) f.getView().findViewById(R.id.panelGridView)).getChildCount() > 0;
        });
        return a.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout).getView();
    }

    /** Types the word in the screen's toolbar SearchView and submits it; returns the search intent it sends. */
    private static Intent search(Activity a, String word) {
        // Clicking the menu item expands the toolbar's SearchView.
        a.findViewById(R.id.menu_search).performClick();
        AppRun.waitUntil(() -> find(a.getWindow().getDecorView()) != null);
        // setQuery with submit true sends the search intent right away.
        find(a.getWindow().getDecorView()).setQuery(word, true);
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, sent.getAction());
        assertEquals(SearchCategoriesActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }

    private static SearchView find(View v) {
        // isShown skips a SearchView that is collapsed or hidden.
        if (v instanceof SearchView && v.isShown()) return (SearchView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Stands in for the system's search service (Robolectric's answers null): the searchable of the
     * application's default_searchable activity, read from its manifest meta-data as the system does.
     */
    @Implements(SearchManager.class)
    public static class SystemSearch {
        /**
         * The component argument is not used: any caller gets the info of the application's
         * default searchable activity.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
            Context c = RuntimeEnvironment.getApplication();
            PackageManager pm = c.getPackageManager();
            // The name is joined to the package name below, so it must be relative and begin with
            // a dot, such as .allactivities.SearchCategoriesActivity.
            String name = pm.getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable");
            ComponentName activity = new ComponentName(c.getPackageName(), c.getPackageName() + name);
            // The resource id of the searchable XML, read from the activity's own meta-data.
            int xml = pm.getActivityInfo(activity, PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable");
            // getActivityMetaData is not public API, so it is reached by reflection and called as
            // a static method with a null receiver.
            Method read = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class, ComponentName.class);
            read.setAccessible(true);
            // The searchable XML is parsed into the SearchableInfo that the SearchView reads.
            return (SearchableInfo) read.invoke(null, c, c.getResources().getXml(xml), activity);
        }
    }
}
