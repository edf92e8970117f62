package com.mt.cinemamoviesonline.allactivities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.InterstitialAdManager;

/**
 * The activity form of CategoryGridFragment, for a notification's tap (FromNotificationActivity):
 * hosts the fragment in R.id.childFrameLayout on the "CatgeroryObject" and "source" extras. The
 * screens the list opens go into the same frame.
 */
public class DailyMotionMainActiviy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_browser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        AppUtils.setStatusBarBlack(this);
        TopBarConfig theme = AppUtils.getObjectPreference(getApplicationContext(), AppConstants.PrefsFileName, "theme", TopBarConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        // replace leaves only this list in the frame, including when the activity is created
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.childFrameLayout,
                createListFragment(getIntent().getStringExtra("CatgeroryObject"), getIntent().getIntExtra("source", 100))).commit();
    }

    /** The list this screen hosts; VideoListingActivity hosts the YouTube one. */
    protected Fragment createListFragment(String categoryJson, int source) {
        return new CategoryGridFragment(categoryJson, source);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An interstitial shown from this screen hands the screen it opens to this activity.
        AdManager.setActivity(this);
        ActivityHelper.setActivity(this);
        InterstitialAdManager.setCurrentActivity(this);
    }
}
