/*
 * Shows the splash layout full screen with the action bar hidden, prepares startup state, and
 * replaces itself with HomeFragment after a delay. onCreate reads the optional "link" extra from
 * the launching intent. onViewCreated stores a country code if none is saved, resets static ad and
 * session values, and derives the preferences file name. It then starts a background thread that
 * waits delayMillis and posts the replacement to the main thread. The link is passed to
 * HomeFragment unchanged, and it is null when the intent has none.
 */
package com.mt.cinemamoviesonline.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

public class SplashFragment extends Fragment
{
    //    Variables definition
    private Activity activity;

    private String packageName;

    private Thread splashThread;

    private ActionBar actionBar;

    /**
     * Splash delay in milliseconds; 3000 gives three seconds.
     */
    private int delayMillis = 3000;

    private String link = "";

    /**
     * The null check skips the transaction when the fragment is already detached, since this runs
     * on the main thread after the splash delay. State loss is allowed, because the user may have
     * left the app before the delay ended.
     */
    private void replaceFragment(Fragment nextFragment) {
        if(getActivity() != null)
        {
            // Create a blank fragment transaction
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);

            fragmentTransaction.replace(R.id.mainFrameLayout, nextFragment);

            // Commit this transaction
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void applyStartupSettings()
    {
        // These static values are reset each time the splash view is created, so values left from
        // an earlier run in the same process do not carry over.
        AppConstants.adNetworkIndex = 0;

        AppConstants.interstitialFrequency = 1;

        AppUtils.clicksSinceAd = -1;

        HomeFragment.serverReachable = false;

        AppConstants.isPremiumUser = false;

        // Reads back the flag that BrowserFragment saves after showing its download hint, so that
        // hint appears only once across starts.
        AppConstants.downloadHintShown = AppUtils.getBooleanPreference(getActivity(), "", AppConstants.TooltipMessageKey);
    }

    private void ensureCountryCode()
    {
        String countryCode = AppUtils.getStringPreference(activity, packageName, AppConstants.CountryCodeKey).trim();

        if (countryCode == null || countryCode.isEmpty())
        {
            // The device locale's country, such as "US", becomes the stored code. It can be empty
            // when the locale names no country.
            String userCountry = getResources().getConfiguration().locale.getCountry();

            AppUtils.savePreferenceString(activity, packageName, AppConstants.CountryCodeKey, userCountry);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        packageName = activity.getPackageName();

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if(actionBar != null)
        {
            actionBar.hide();
        }

        link = activity.getIntent().getStringExtra("link");

        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        ensureCountryCode();

        applyStartupSettings();

        // Spaces in the app name become underscores, so "My App" gives "My_App". BrowserFragment
        // reads its theme and video key from preferences under this name.
        AppConstants.PrefsFileName = activity.getResources().getString(R.string.app_name).replace(" ", "_");

        splashThread = new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // wait needs the lock on this thread object. Nothing notifies it, so it
                    // returns after the delay; an interrupt ends the wait early and still falls
                    // through to the replacement.
                    synchronized (this)
                    {
                        // Wait for the splash delay
                        wait(delayMillis);
                    }

                } catch (InterruptedException ignored)
                {

                }

                // The replacement is committed on the main thread, not this background thread.
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        replaceFragment(new HomeFragment(link));
                    }
                });
            }
        };

        splashThread.start();
    }
}
