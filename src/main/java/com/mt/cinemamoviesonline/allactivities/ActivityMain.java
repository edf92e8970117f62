/*
 * Hosts the app's main UI: a toolbar with a navigation drawer and search, a main frame that starts
 * on SplashFragment, and a child frame where showChildFragment stacks screens on the back stack.
 * Back presses pass through a fixed chain. Browser history in BrowserFragment's WebView comes
 * first, then the fragment back stack, then the open drawer. Last comes a rating prompt that
 * blocks leaving until the stored rating flag is true. The ad helpers are given this activity on
 * each resume, and an interstitial may follow back navigation when AppConstants.backAdsEnabled is
 * set.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.navigation.NavigationView;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.DisclaimerFragment;
import com.mt.cinemamoviesonline.fragments.RatingDialogFragment;
import com.mt.cinemamoviesonline.fragments.SplashFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ActivityHelper;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.InterstitialAdManager;

import java.io.IOException;

public class ActivityMain extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static, so the toolbar of the most recently created instance can be reached without an
     * activity reference.
     */
    public static Toolbar toolbar;
    Typeface typeface;
    FragmentManager fragmentManager;
    NavigationView navigationView;
    public LinearLayout headerContainer;
    public TextView headerAppText;
    public ImageView headerImage;
    /**
     * Begun during field initialization, before onCreate. A FragmentTransaction can be committed
     * only once, so replaceMainFragment may run at most once per activity instance.
     */
    FragmentTransaction transaction = (this.fragmentManager = getSupportFragmentManager()).beginTransaction();

    private ActivityLauncher interstitialHelper;

    private void replaceMainFragment(Fragment fragment) {
        this.transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        this.transaction.replace(R.id.mainFrameLayout, fragment);
        this.transaction.commit();
    }

    /**
     * Unlike replaceMainFragment, this builds a fresh transaction each time and adds it to the
     * back stack. Each child screen therefore raises getBackStackEntryCount by one, and a back
     * press pops it.
     */
    public void showChildFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
        fragmentTransaction.replace(R.id.childFrameLayout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void onBackPressed() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // BrowserFragment exposes its WebView statically. It can be non-null with no history, and
        // then handling falls through to the back stack.
        WebView webView = BrowserFragment.webView;

        if (webView != null) {
            if(webView.canGoBack()){
                ActivityLauncher.skipAd = true;
                webView.goBack();
                if (AppConstants.backAdsEnabled) {
                    interstitialHelper.showAdIfDue();
                }
                return;
            }

        }

        // Example: with two child screens open the count is 2. Each back press pops one, and only
        // at 0 does the drawer or exit logic run.
        if (backStackCount > 0) {
            getSupportFragmentManager().popBackStack();
            if (AppConstants.backAdsEnabled) {
                interstitialHelper.showAdIfDue();
            }
        } else {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                // Until the "rating" preference is true, a back press shows RatingDialogFragment
                // instead of the default handling, so the activity stays open.
                boolean rated = AppUtils.getBooleanPreference(getApplicationContext(), AppConstants.PrefsFileName, "rating");

                if (rated) {
                    super.onBackPressed();
                } else {

                    RatingDialogFragment ratingDialogFragment = new RatingDialogFragment();
                    ratingDialogFragment.show(getSupportFragmentManager(), RatingDialogFragment.TAG);
                }
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Created here so it exists before any back press can reach showAdIfDue.
        this.interstitialHelper = new ActivityLauncher(this);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        this.navigationView = (NavigationView)findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(this);
        this.typeface = Typeface.createFromAsset(getAssets(), "Fonts/Lato-Regular.ttf");
        // Header views come from the first NavigationView header, so the layout must declare one.
        // The Lato font is loaded from assets and applied to the app name text.
        View view = this.navigationView.getHeaderView(0);
        this.headerContainer = (LinearLayout)view.findViewById(R.id.nav_header_container);
        this.headerAppText = (TextView)view.findViewById(R.id.nav_app_text);
        this.headerImage = (ImageView)view.findViewById(R.id.nav_imageView);
        this.headerAppText.setTypeface(this.typeface);
        AppUtils.setStatusBarBlack(this);
        replaceMainFragment(new SplashFragment());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView)menu.findItem(R.id.menu_search).getActionView();
        // Links the SearchView to this activity's searchable configuration so submitted queries
        // are sent as search intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    public boolean onNavigationItemSelected(MenuItem menuItem) {
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        int itemId = menuItem.getItemId();

        // Each id is checked in its own if. Whatever matched, the drawer is closed and true is
        // returned to mark the item handled.
        if (itemId == R.id.nav_exit) {
            // Exit follows the same rating rule as back: it finishes only once rated, and
            // otherwise shows the rate dialog and stays.
            boolean rated = AppUtils.getBooleanPreference(getApplicationContext(), AppConstants.PrefsFileName, "rating");
            if (rated) {
                finish();
            } else {
                AppUtils.showRateDialog(this);
            }


        }

        if (itemId == R.id.nav_discalimer) {
            showChildFragment(new DisclaimerFragment());
        }
        if (itemId == R.id.nav_share) {
            // The shared text is the app name followed by the Play Store listing URL for this
            // package.
            AppUtils.shareText(getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }

        if (itemId == R.id.nav_rate)
            AppUtils.openPlayStoreListing(this);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_share) {
            AppUtils.shareText(this
                    .getApplicationContext().getResources().getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=" + getPackageName(), this);
        }

        // The toolbar home button is handled as a back press, and the item is still passed on to
        // super afterwards.
        if(menuItem.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume rather than once in onCreate, so the helpers get this activity
        // again whenever it returns to the front.
        AdManager.setActivity(this);
        ActivityHelper.setActivity(this);

        InterstitialAdManager.setCurrentActivity(this);
    }

    AsyncTask<Void, Void, String> getAndroidAdId_worker = new AsyncTask<Void, Void, String>() {
        @Override
        protected String doInBackground(Void... params) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String id = null;
            try {
                id = adInfo.getId();
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

            return id;

        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
        }
    };
}
