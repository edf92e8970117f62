/*
 * Starts the app from its launcher intent and checks the Home screen it reaches: the stored
 * country code, the toolbar colour, three banners, ten panels and each panel's title. It then
 * builds a second activity, stops it while the splash is showing and checks that Home is there
 * when it comes back.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.fragments.SplashFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherPassesTheSplashToHomeWithTheServersPanels() {
        // Called only for its side effect, so the server exists before Home starts making
        // requests.
        AppRun.server();
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));

        assertEquals("Cinema_Movies_Online", AppConstants.PrefsFileName);
        assertEquals("US", AppUtils.getStringPreference(activity, activity.getPackageName(), AppConstants.CountryCodeKey));
        // toolbar is a static field on ActivityMain, so this reads whichever activity set it last.
        assertEquals(Color.parseColor("#B71C1C"), ((ColorDrawable) ActivityMain.toolbar.getBackground()).getColor());
        AutoScrollViewPager banners = activity.findViewById(R.id.bannerPager);
        assertEquals(3, banners.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.indicator) instanceof CirclePageIndicator);
        RecyclerView panels = activity.findViewById(R.id.panelListView);
        assertEquals(10, panels.getAdapter().getItemCount());
        String shown = AppRun.texts(panels);
        // every panel is laid out, not only the first screenful
        for (String panel : new String[] {"Top Picks", "Latest News", "Trailer of the Week", "Soundtracks", "Nature Wallpapers", "Celebrity News", "Browse All", "Horror Night", "Ad"})
            assertTrue(shown, shown.contains(panel + "\n"));

        // leaving during the splash: Home is there on return
        HomeFragment.panelAdapter = null;
        ActivityController<ActivityMain> next = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup();
        // The activity is paused and stopped while the splash is still showing.
        next.pause().stop();
        assertTrue(next.get().getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) instanceof SplashFragment);
        // Home replaces the splash even while the activity is stopped.
        AppRun.waitUntil(() -> next.get().getSupportFragmentManager().findFragmentById(R.id.mainFrameLayout) instanceof HomeFragment);
        next.restart().resume();
        // After restart and resume, Home has to be showing.
        AppRun.waitUntil(() -> AppRun.homeShown(next.get()));
    }
}
