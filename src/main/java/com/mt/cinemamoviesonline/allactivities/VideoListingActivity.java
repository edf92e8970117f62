package com.mt.cinemamoviesonline.allactivities;

import androidx.fragment.app.Fragment;

import com.mt.cinemamoviesonline.fragments.VideoListingFragment;

/**
 * The activity form of VideoListingFragment, for a notification's tap: DailyMotionMainActiviy's
 * screen hosting the YouTube list instead.
 */
public class VideoListingActivity extends DailyMotionMainActiviy {

    /**
     * Only the list fragment differs from the parent screen; the category JSON and source pass
     * through to it unchanged.
     */
    @Override
    protected Fragment createListFragment(String categoryJson, int source) {
        return new VideoListingFragment(categoryJson, source);
    }
}
