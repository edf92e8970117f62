/*
 * Shows one panel's name, description and a grid of its entries, fetched from the server by panel
 * id, either as its own screen or inside another activity's views. onCreate sets up the action
 * bar, then passes itself and its content root to showPage. showPage binds the views and reads the
 * panel extras, then calls loadPanels when online or shows the offline layout when not. loadPanels
 * sends an asynchronous request whose callback routes I/O failures to the offline layout, other
 * failures and bodiless responses to a retry dialog, and success to a grid of categories merged
 * with app redirections. The views, progress dialog, host and service are fields set in showPage,
 * so showPage must run before any other method here.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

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
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreDetailActivity extends AppCompatActivity {

    /**
     * The list bound to the grid: the response's categories with converted redirections appended,
     * sorted ascending by sort order. It is replaced on each successful load.
     */
    private ArrayList<Category> panelList;
    private ArrayList<AppsPackage> redirections;
    private ExpandableHeightGridView panelGrid;
    private CategoryAdapter adapter;
    /**
     * Taken from the "panelID" extra, or -1 when the extra is absent, and sent to the server as
     * its decimal string.
     */
    private int panelId;
    private String panelDescription, panelName;
    private FirebaseAnalytics analytics;

    private ApiService apiService;

    private TopBarConfig theme;
    private TextView panelNameView, panelDescView;

    private LinearLayout bannerLayout, noInternetLayout;

    /**
     * Banner settings read from preferences in showPage; when null, no banner is ever added.
     */
    private BannerConfig adsConfig;
    /**
     * Cleared by the first successful response that finds adsConfig non-null, whether or not a
     * banner was added, so a later retry never stacks a second banner in bannerLayout.
     */
    private boolean adPending = true;

    private Button retryButton;
    private TextView retryText;

    /**
     * Created in showPage for host and shown by loadPanels; every outcome of the request dismisses
     * it: offline state, maintenance dialog or success.
     */
    private ProgressDialog progressDialog;

    /**
     * The screen the page shows in: this activity, or the activity holding a MoreFragment (which
     * drives an instance of this class that is never started; see showPage).
     */
    private Activity host;

    /**
     * Maps each AppsPackage to a Category so that one adapter can show both kinds of entry. The
     * package id goes into the keyword field, and the type is CategoryType.APP. The playlist
     * code is always empty and the playlist flag always false.
     */
    private ArrayList<Category> convertToPanels(ArrayList<AppsPackage> redirections) {
        ArrayList<Category> panels = new ArrayList<>();
        // The input order is kept here; loadPanels sorts the merged list afterwards.
        for (int i = 0; i < redirections.size(); i++) {
            AppsPackage appsPackage = redirections.get(i);
            Category category = new Category();
            category.setId(appsPackage.getId());
            category.setName(appsPackage.getName());
            category.setKeyword(appsPackage.getPackageId());
            category.setPlayListCode("");
            category.setPlayListFlag(false);
            category.setSortOrder(appsPackage.getSortOrder());
            category.setImages(appsPackage.getImages());
            category.setCategoryType(CategoryType.APP);
            category.setIsActive(appsPackage.isActive());
            panels.add(category);
        }
        return panels;
    }

    /**
     * Hides the offline layout as well as the content, so only the progress dialog is visible
     * while a request runs.
     */
    void hideContent() {
        noInternetLayout.setVisibility(View.GONE);
        panelGrid.setVisibility(View.GONE);
        panelNameView.setVisibility(View.GONE);
        panelDescView.setVisibility(View.GONE);
    }

    void showNoInternet() {
        noInternetLayout.setVisibility(View.VISIBLE);
        panelGrid.setVisibility(View.GONE);
        panelNameView.setVisibility(View.GONE);
        panelDescView.setVisibility(View.GONE);
    }

    /**
     * Reached when the device is offline in showPage and when a request fails with an IOException.
     * The retry listener is set again on each call, replacing the previous one, and calls
     * loadPanels without checking connectivity first.
     */
    public void showOfflineState() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        showNoInternet();
        retryText.setText(AppUtils.createNoInternetMessage(host.getApplicationContext()));
        // Makes links inside the offline message respond to taps.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPanels();
            }
        });
    }

    /**
     * The first three views are null-checked, but panelDescView has no such check, so showPage
     * must already have bound it. The description follows the same rule as in showPage: hidden
     * when null or empty.
     */
    void showContent() {
        if (noInternetLayout != null)
            noInternetLayout.setVisibility(View.GONE);
        if (panelGrid != null)
            panelGrid.setVisibility(View.VISIBLE);
        if (panelNameView != null)
            panelNameView.setVisibility(View.VISIBLE);
        if (panelDescription == null || panelDescription.isEmpty())
            panelDescView.setVisibility(View.GONE);
        else
            panelDescView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before showPage, which looks every view up under android.R.id.content.
        setContentView(R.layout.more_detail_activity);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        analytics = FirebaseAnalytics.getInstance(this);

        AppUtils.setStatusBarBlack(this);

        // The stored top-bar theme is optional; when present its colour string goes through
        // Color.parseColor, which throws on a string it cannot parse.
        theme = AppUtils.getObjectPreference(getApplicationContext(), AppConstants.PrefsFileName, "theme", TopBarConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable (new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle (getApplicationContext().getResources().getString(R.string.app_name));
        // Passing this activity as host makes the standalone screen and the fragment case share
        // one setup path.
        showPage(this, findViewById(android.R.id.content));
    }

    /**
     * Fills the more_detail_activity views under root for host and loads the panel named by this
     * object's intent extras. MoreFragment calls it on a new, never started instance after
     * setIntent with the same extras.
     */
    public void showPage(Activity host, View root) {
        this.host = host;
        panelGrid = (ExpandableHeightGridView) root.findViewById(R.id.panelGridView);
        // Built on host so the dialog appears over whichever activity displays the page;
        // non-cancelable so it cannot be dismissed while a request is pending.
        progressDialog = new ProgressDialog(host);
        progressDialog.setMessage("Data is Loading...");
        progressDialog.setCancelable(false);
        panelGrid.setVisibility(View.GONE);

        bannerLayout = (LinearLayout) root.findViewById(R.id.banner_ad_bottom_linear_layout);
        noInternetLayout = (LinearLayout) root.findViewById(R.id.more_list_no_internet_layout);
        retryText = (TextView) root.findViewById(R.id.more_list_retry_text);
        retryButton = (Button) root.findViewById(R.id.more_list_retry_button);
        panelNameView = (TextView) root.findViewById(R.id.more_page_detail_panel_name);
        panelDescView = (TextView) root.findViewById(R.id.more_page_detail_panel_short_description);
        panelId = getIntent().getIntExtra("panelID", -1);
        panelName = getIntent().getStringExtra("panelName");
        panelDescription = getIntent().getStringExtra("panelDes");
        getIntent().getStringExtra("panelRelatedHeading");
        getIntent().getStringExtra("panelRelatedDesc");


        // A null or empty description hides its view, so no blank line takes space under the name.
        if (panelDescription == null || panelDescription.isEmpty())
            panelDescView.setVisibility(View.GONE);
        else
            panelDescView.setVisibility(View.VISIBLE);

        panelNameView.setTypeface(FontUtils.getBoldTypeface(host));
        panelDescView.setTypeface(FontUtils.getRegularTypeface(host));

        panelNameView.setText(panelName);
        panelDescView.setText(panelDescription);

        adsConfig = AppUtils.getObjectPreference(host, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);

        // The service must exist before loadPanels runs, so it is built before the connectivity
        // branch below.
        apiService = ServiceLocator.getRetrofit(host.getApplicationContext()).create(ApiService.class);

        // Connectivity is checked only here; retries from the offline layout or the dialog go
        // straight to loadPanels.
        if (NetworkUtils.isConnected(host.getApplicationContext())) {
            loadPanels();
        } else {
            showOfflineState();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detail_activity_menu, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Links the search box to this activity's searchable configuration.
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen instead of navigating to a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.setCurrentScreen(this, "More Page", "Activity");
    }

    /**
     * Shows the dialog and hides all content, then sends the panel id with credentials from string
     * resources, host's package name and the stored registration and country-code preferences. The
     * result arrives only through the callback.
     */
    public void loadPanels() {
        progressDialog.show();
        hideContent();
        apiService.getPanelCategories(host.getResources().getString(R.string.app_uname), host.getResources().getString(R.string.app_pass), String.valueOf(panelId),
                host.getPackageName(), AppUtils.getStringPreference(host, host.getPackageName(), AppConstants.RegistrationKey), AppUtils.getStringPreference(host, host.getPackageName(), AppConstants.CountryCodeKey)).enqueue(new Callback<CategoryRedirectionResponse>() {
            @Override
            public void onFailure(Call<CategoryRedirectionResponse> call, Throwable t) {
                // An IOException means the network failed, so the offline layout with its retry
                // button appears; any other throwable is treated as a server problem.
                if(t instanceof IOException)
                    showOfflineState();
                else
                    showMaintenanceDialog();
            }

            @Override
            public void onResponse(Call<CategoryRedirectionResponse> call, Response<CategoryRedirectionResponse> response) {
                // An error status carries no body and is shown as a server failure.
                if (response.body() == null) {
                    showMaintenanceDialog();
                    return;
                }
                // Dismissed only after the null-body check, because showMaintenanceDialog
                // dismisses it itself on that path.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showContent();
                if (adsConfig != null && adPending) {
                    if (adsConfig.isMainPageBannerStatus()) {
                        // Banner types 1, 3 and 4 each pick a different AdViewFactory method; any
                        // other type adds nothing.
                        if (adsConfig.getMainPageBannerType() == 1)
                            bannerLayout.addView(AdViewFactory.createAdmobBanner(host.getApplicationContext()));
                        else if (adsConfig.getMainPageBannerType() == 3)
                            bannerLayout.addView(AdViewFactory.createApplovinBanner(host));
                        else if (adsConfig.getMainPageBannerType() == 4)
                            bannerLayout.addView(AdViewFactory.createUnityBanner(host));
                    }
                    adPending = false;
                }


                // A null category list becomes empty, so that redirections can still be appended.
                panelList = response.body().getCategories();
                if (panelList == null)
                    panelList = new ArrayList<>();
                redirections = response.body().getRedirections();
                if (redirections != null && !redirections.isEmpty()) {
                    panelList.addAll(convertToPanels(redirections));
                }

                // With an empty merged list no new adapter is set, so the grid keeps whatever
                // adapter it had.
                if (!panelList.isEmpty()) {
                    Collections.sort(panelList, new Comparator<Category>() {
                        public int compare(Category p1, Category p2) {

                            // Ascending by sort order. Collections.sort is stable, so for equal
                            // values categories stay before converted redirections: a category and
                            // a redirection both at 2 keep that order.
                            return Integer.valueOf(p1.getSortOrder()).compareTo(p2.getSortOrder());
                        }
                    });
                    adapter = new CategoryAdapter(panelList, host, host, false);
                    panelGrid.setAdapter(adapter);
                    panelGrid.setExpanded(true);
                }
            }
        });
    }

    /**
     * Used for non-I/O failures and bodiless responses. It is non-cancelable, so one of its two
     * buttons must be pressed. Retry shows the dialog and hides the grid before calling
     * loadPanels, which does the same and hides the rest.
     */
    public void showMaintenanceDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setMessage("Our Server is under Maintaince");
        builder.setCancelable(false);
        builder.setPositiveButton("Retry",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        progressDialog.show();
                        panelGrid.setVisibility(View.GONE);
                        loadPanels();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Leaves the page: finishes this activity, or pops a MoreFragment.
                        host.onBackPressed();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
