/*
 * Robolectric tests that tap category entries on Home and on the search screen and check which
 * activity or child fragment each opens, including the ad networks shown when an interstitial is
 * due. panel and tap scroll RecyclerViews one position at a time and search each row's view tree
 * for visible text. started and child wait until the navigation has happened before reading it.
 * One test adds a category to the server's shared data, so the server is reset after every test.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.JsonObject;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.ImageListingActivity;
import com.mt.cinemamoviesonline.allactivities.PdfListingActivity;
import com.mt.cinemamoviesonline.allactivities.SearchCategoriesActivity;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.fragments.VideoListingFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @After
    public void resetServer() {
        // Undoes data edits such as the extra category added by the search test, so later tests
        // see the original categories.
        AppRun.server().reset();
    }

    @Test
    public void tilesGridCellsAndTabsOpenTheirCategorysScreen() {
        ActivityMain a = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        noAdDue();
        RecyclerView top = panel(a, "Top Picks").findViewById(R.id.panelCategoriesRV);

        tap(top, "Nature Wallpapers");
        Intent image = started(a, ImageListingActivity.class);
        // The image screen receives the tapped category as JSON under the key "CatgeroryObject",
        // here with ID 101.
        assertTrue(image.getStringExtra("CatgeroryObject").contains("\"ID\":101"));
        tap(top, "Movie Trailers");
        assertTrue(child(a) instanceof VideoListingFragment);
        // a later tap of another type opens its own screen, not the fragment again
        tap(top, "Film Guide");
        started(a, PdfListingActivity.class);

        tap(panel(a, "Browse All").findViewById(R.id.panelCategoriesRV), "Classic Films");
        assertTrue(child(a) instanceof CategoryGridFragment);
        // A tab in the Horror Night panel opens the search screen with "horror" as the keyword.
        // The final check proves that no other activity was started along the way.
        tap(panel(a, "Horror Night").findViewById(R.id.tabsRecyclerView), "Horror Night");
        assertEquals("horror", started(a, SearchCategoriesActivity.class).getStringExtra("searchKeyword"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchResultsOpenSoundCloudBrowserAndYouTubePlayer() {
        // A CategoryType 5 entry whose link carries VideoID=tr123 is added to the server data, and
        // the search for "i" must list it. The wait ends only once this new clip is shown.
        JsonObject clip = new JsonObject();
        clip.addProperty("ID", 505);
        clip.addProperty("Name", "Trailer Clip");
        clip.addProperty("Keyword", "clip");
        clip.addProperty("CategoryType", 5);
        clip.addProperty("SortOrder", 30);
        clip.addProperty("Link", AppRun.server().base + "watch?VideoID=tr123");
        AppRun.server().data().getAsJsonArray("Categories").add(clip);
        noAdDue();
        SearchCategoriesActivity s = Robolectric.buildActivity(SearchCategoriesActivity.class,
                new Intent().putExtra("searchKeyword", "i")).setup().get();
        AppRun.waitUntil(() -> find(s.findViewById(R.id.panelGridView), "Trailer Clip") != null);

        find(s.findViewById(R.id.panelGridView), "Chill Mixes").performClick();
        started(s, SoundCloudAudioListingActivity.class);
        find(s.findViewById(R.id.panelGridView), "Trailer Clip").performClick();
        assertEquals("tr123", started(s, YouTubeFullPagePlayerActivity.class).getStringExtra("videoId"));
        find(s.findViewById(R.id.panelGridView), "Cinema Blog").performClick();
        // Cinema Blog opens in place as a BrowserFragment, and no activity is started for it.
        assertTrue(child(s) instanceof BrowserFragment);
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void dueInterstitialShowsBeforeTheTappedScreenInNetworkRotation() {
        ActivityMain a = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Waits until both the AdMob interstitial and a ready interstitial exist, so a due ad can
        // show at once.
        AppRun.waitUntil(() -> AdManager.getInterstitialAd() != null && ActivityHelper.getReadyInterstitial() != null);
        // Rotation of three networks starting at index 0, with a frequency of 2 and no counted
        // clicks.
        AppConstants.adNetworks = new ArrayList<>(Arrays.asList("admob", "fb", "unity"));
        AppConstants.adNetworkIndex = 0;
        AppConstants.interstitialFrequency = 2;
        AppUtils.clicksSinceAd = 0;
        RecyclerView top = panel(a, "Top Picks").findViewById(R.id.panelCategoriesRV);

        // below the counter: the screen opens at once
        tap(top, "Nature Wallpapers");
        assertEquals(ImageListingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // due: loading dialog and AdMob's ad first, the tapped screen when the ad closes
        InterstitialAd shown = AdManager.getInterstitialAd();
        // This tap is due: a loading dialog shows and nothing starts until the ad closes.
        // Afterwards the interstitial is a new object and the click counter is back at 0.
        tap(top, "Film Guide");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).peekNextStartedActivity());
        started(a, PdfListingActivity.class);
        assertNotSame(shown, AdManager.getInterstitialAd());
        assertEquals(0, AppUtils.clicksSinceAd);
        // due again: the next network (AppLovin) shows, then the tapped fragment, not the earlier screen
        AppRun.waitUntil(() -> AdManager.getInterstitialAd() != null);
        InterstitialAd admob = AdManager.getInterstitialAd();
        // Setting the counter to 1 makes the next tap due. The fragment is absent at first and
        // appears after the next network's ad, while the AdMob ad object stays the same, unused.
        AppUtils.clicksSinceAd = 1;
        tap(top, "Movie Trailers");
        assertNull(child(a));
        AppRun.waitUntil(() -> child(a) != null);
        assertTrue(child(a) instanceof VideoListingFragment);
        assertSame(admob, AdManager.getInterstitialAd());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Same static settings as BrowserTest's setup; here it is called after Home has started.
     */
    private static void noAdDue() {
        AppConstants.interstitialFrequency = Integer.MAX_VALUE;
        AppUtils.clicksSinceAd = 0;
    }

    /** Waits for the next started activity and checks it is the given screen. */
    private static Intent started(Activity a, Class<?> screen) {
        // Peeks first so the wait does not consume the intent, then takes exactly one.
        AppRun.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The fragment in childFrameLayout, or null when none is there, read after one always-true
     * wait so pending fragment transactions can run.
     */
    private static Fragment child(FragmentActivity a) {
        AppRun.waitUntil(() -> true);
        return a.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout);
    }

    /** Scrolls Home's panel list to the first row showing the text (its name or an entry) and returns it. */
    static View panel(ActivityMain a, String name) {
        // Each position is scrolled to and given a wait so its holder is bound; a null holder is
        // skipped. Wrapping the texts in newlines makes the name match a whole line only, so
        // "Horror Night" does not match a line "Horror Nights".
        RecyclerView panels = a.findViewById(R.id.panelListView);
        for (int p = 0; p < panels.getAdapter().getItemCount(); p++) {
            panels.scrollToPosition(p);
            AppRun.waitUntil(() -> true);
            RecyclerView.ViewHolder h = panels.findViewHolderForAdapterPosition(p);
            if (h != null && ("\n" + AppRun.texts(h.itemView)).contains("\n" + name + "\n")) return h.itemView;
        }
        throw new AssertionError("no panel " + name);
    }

    /** Scrolls a panel's list until the named entry shows, and taps it. */
    static void tap(RecyclerView list, String name) {
        // find searches the whole list, so a match already on screen is tapped at the first
        // position tried. The first visible match is clicked, and an AssertionError is thrown if
        // none appears.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            AppRun.waitUntil(() -> true);
            View v = find(list, name);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Depth-first, first match in child order. Visibility is checked only on the TextView itself,
     * not on its parents.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
