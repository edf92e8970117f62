/*
 * Loads the items of one category, which arrives as a JSON extra, and shows them in a RecyclerView
 * under a header row, or opens the detail screen straight away when there is exactly one item.
 * onCreate parses the extras and sets up the dialog, views and ads, then either calls loadPdfList
 * or shows the offline panel. loadPdfList switches the screen between loading and content through
 * showLoading and hideLoading, then sends the request with Retrofit. Failures go to showNoInternet
 * or showServerError, and both of these can call loadPdfList again. The source field decides
 * whether back and Up return to ActivityMain.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.PdfListingAdapter;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.DataModelRequest;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.ItemSummary;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.mt.cinemamoviesonline.global.AppConstants.AdsensePrefsName;
import static com.mt.cinemamoviesonline.global.AppConstants.CountryCodeKey;
import static com.mt.cinemamoviesonline.global.AppConstants.PrefsFileName;
import static com.mt.cinemamoviesonline.global.AppConstants.RegistrationKey;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getStringPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.setStatusBarBlack;

public class PdfListingActivity extends AppCompatActivity {
   private  FirebaseAnalytics firebaseAnalytics;
    private ApiService apiService;
    private ProgressDialog mProgressDialog;
    private AdManager mAdmobHelper;
    private Category categoryObject;
    private RecyclerView pdfListRecyclerview;
    private LinearLayout pdfBottomLinearLayout,nativeAdLayout,noInternetLayout;
    private BannerConfig adsenseAccess;
    private TextView retryText;
    private Button retryButton;
    private TopBarConfig topBarConfig;
    private ArrayList<ItemSummary> mItemSummaryList;
    PdfListingAdapter adapter;
    /**
     * Taken from the "source" extra in onCreate; -1 means the extra was absent, and 100 makes back
     * and Up open ActivityMain instead of just closing.
     */
    private int source=-1;
    /**
     * Cleared after the first successful response, so the bottom banner is added to
     * pdfBottomLinearLayout only once, even when retries reload the list.
     */
    private boolean firstFlag = true;
    /**
     * Holds the most recent request so onDestroy can cancel it; each loadPdfList call replaces it.
     */
    private Call<ArrayList<ItemSummary>> listCall;


    /**
     * Closes the progress dialog if it is up and reveals the list, the bottom banner area and the
     * native ad area that showLoading hid.
     */
    void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        pdfBottomLinearLayout.setVisibility(View.VISIBLE);
        pdfListRecyclerview.setVisibility(View.VISIBLE);
        nativeAdLayout.setVisibility(View.VISIBLE);

    }


    void showLoading() {
        // Any exception thrown while showing the dialog is ignored, so the content views below are
        // still hidden.
        try{ if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        }catch (Exception e){}
        pdfBottomLinearLayout.setVisibility(View.GONE);
        pdfListRecyclerview.setVisibility(View.GONE);
        nativeAdLayout.setVisibility(View.GONE);
    }

    public void showNoInternet() {
        // Dismisses the progress dialog and shows the offline panel; LinkMovementMethod makes
        // links in the message text tappable.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        noInternetLayout.setVisibility(View.VISIBLE);

        retryText.setText(AppUtils.createNoInternetMessage(getApplicationContext()));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

        // The retry tap does nothing while the device is still offline; once a network is present
        // it restores the views, hides the offline panel and reloads the same category.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());

                if(isNetworkAvailable){

                    hideLoading();
                    noInternetLayout.setVisibility(View.GONE);
                    loadPdfList(categoryObject);
                }
            }
        });

    }

    public void showServerError(){
        if(mProgressDialog.isShowing()){
            mProgressDialog.dismiss();
        }
        // The dialog cannot be dismissed with back or an outside tap, so the user must pick Retry,
        // which reloads the same category, or Cancel, which closes the screen.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Our Server is under Maintaince");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoading();
                loadPdfList(categoryObject);

            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        AlertDialog serverFailDialogBox = alertDialog.create();
        serverFailDialogBox.show();
    }
    @Override
    public void onBackPressed() {
        // Only source 100 sends back to ActivityMain and finishes this screen; any other value,
        // including the default -1, uses the normal back behaviour.
        if(source != -1){
            if(source ==100)
            {
                Intent intent=new Intent(PdfListingActivity.this,ActivityMain.class);
                startActivity(intent);
                finish();
            }
            else
            {
                super.onBackPressed();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_listing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);

        firebaseAnalytics= FirebaseAnalytics.getInstance(this);
        setStatusBarBlack(this);

        // The stored theme, when present, colours the action bar; Color.parseColor throws
        // IllegalArgumentException if the stored string is not a colour it recognises.
        topBarConfig = getObjectPreference(getApplicationContext(), PrefsFileName, "theme", TopBarConfig.class);
        if(topBarConfig!=null){
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(topBarConfig.getTopBarColor())));
        }


        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));


        Gson gson = new Gson();


        // The extra key is spelled "CatgeroryObject", and the sender must use the same spelling.
        // If the extra is missing, categoryObject is null and loadPdfList fails on getId.
        String category = getIntent().getStringExtra("CatgeroryObject");
        source=getIntent().getIntExtra("source",-1);
        categoryObject = gson.fromJson(category, Category.class);

        // The dialog and the views below must exist before the first load, because showLoading,
        // hideLoading and showNoInternet use them directly.
        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setMessage("Your Data is loading ..");
        mProgressDialog.setCancelable(false);


        pdfListRecyclerview = (RecyclerView) findViewById(R.id.pdfList);

        pdfBottomLinearLayout = (LinearLayout) findViewById(R.id.pdf_bottom_linear_layout);
        nativeAdLayout = (LinearLayout) findViewById(R.id.native_pdf_ad_layout);
        noInternetLayout  = (LinearLayout) findViewById(R.id.pdf_list_no_internet_layout);
        retryText         = (TextView)findViewById(R.id.pdf_list_retry_text);
        retryButton       = (Button)findViewById(R.id.pdf_list_retry_button);


        // Ad settings come from a separate preference file; null means none are stored, which
        // turns off both the interstitial here and the banner in onResponse.
        adsenseAccess = getObjectPreference(getApplicationContext(), AdsensePrefsName, "adsensaccess",
                BannerConfig.class);




        mItemSummaryList = new ArrayList<>();

        apiService = ServiceLocator.getRetrofit(getApplicationContext()).create(ApiService.class);


        // An interstitial is prepared and loaded only when the stored settings enable it and its
        // type is 1.
        if(adsenseAccess != null){

            if(adsenseAccess.isInsertialStatus()){
                if(adsenseAccess.getInsertialType() == 1){
                    mAdmobHelper  = new AdManager(this);
                    mAdmobHelper.loadAd();
                }

            }

        }


        // The first load runs only when a network is reported; otherwise the offline panel and its
        // retry button are shown instead.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(getApplicationContext());
        if(isNetworkAvailable){
            loadPdfList(categoryObject);
        }else{
            showNoInternet();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu options from the XML file.
        getMenuInflater().inflate(R.menu.detail_activity_menu, menu);

        // Get the SearchView from the menu item.
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        // Return true because options menu is being changed, otherwise false won't display system menu items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On selecting a menu item.
        int id = item.getItemId();                  // Get the menu item ID.

        // Opened from the main screen (source 100): go back there; otherwise just close.
        if (id == android.R.id.home) {
            if(source !=-1){
                if(source ==100)
                {
                    Intent intent=new Intent(PdfListingActivity.this,ActivityMain.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    finish();
                }
            }
            else {
                finish();
            }
        }

        return super.onOptionsItemSelected(item);   // Return the default handler's response.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen to Firebase Analytics each time it comes to the foreground.
        firebaseAnalytics.setCurrentScreen(this,"Pdf Listing", "Activity");
    }

    /**
     * A list request still pending is cancelled, so its answer shows no dialog over the closed
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (listCall != null)
            listCall.cancel();
        super.onDestroy();
    }

    void loadPdfList(final Category  categoryModel) {

        // Hides the content and shows the dialog before the request, so a retry also starts from
        // the loading state.
        showLoading();
        Resources res = getApplicationContext().getResources();

        // The request carries the app credentials from string resources, the category id, and the
        // stored registration key and country code.
        DataModelRequest request = new DataModelRequest
                (
                        res.getString(R.string.app_uname),
                        res.getString(R.string.app_pass),
                        categoryModel.getId(),
                        getStringPreference(this, getPackageName(), RegistrationKey),
                        getStringPreference(this, getPackageName(), CountryCodeKey)
                );


        listCall = apiService.getCategoryDetails(request);
        listCall.enqueue(new Callback<ArrayList<ItemSummary>>() {

            @Override
            public void onFailure(Call<ArrayList<ItemSummary>> call, Throwable t) {
                // An IOException, which Retrofit uses for network failures, shows the offline
                // panel; any other error hides that panel and shows the server error dialog.
                if (t instanceof IOException)
                    showNoInternet();
                else {
                    if(mProgressDialog !=null && mProgressDialog.isShowing()){
                        mProgressDialog.dismiss();
                    }
                    noInternetLayout.setVisibility(View.GONE);
                    showServerError();
                }

            }

            @Override
            public void onResponse(Call<ArrayList<ItemSummary>> call, Response<ArrayList<ItemSummary>> response) {

                // body() is null on a non-2xx response, which is shown as a server error. An
                // empty list falls through to the list branch with only the header row.
                mItemSummaryList = response.body();
                if (mItemSummaryList == null) {
                    showServerError();
                    return;
                }

                // The banner is added only on the first response, and only when the settings
                // enable the listing banner and its type is 1.
                if(adsenseAccess!=null) {
                    if (firstFlag) {
                        if (adsenseAccess.isAudioPdfListingBannerStatus()) {
                            if (adsenseAccess.getAudioPdfListingBannerType() == 1) {

                                pdfBottomLinearLayout.addView(AdViewFactory.createAdmobBanner(getApplicationContext()));

                            }
                        }
                        firstFlag = false;
                    }
                }

                // A single item opens its detail screen directly.
                if(mItemSummaryList.size() == 1){



                    hideLoading();
                    // This screen finishes after starting the detail screen, so going back from
                    // there does not return to a one-item list.
                    Intent intent = new Intent(PdfListingActivity.this, DetailPDFActivityTwo.class);
                    intent.putExtra("sourceName", mItemSummaryList.get(0).getSourceName());
                    startActivity(intent);
                    finish();

                }else{


                    // The first, empty entry is the list header.
                    ArrayList<ItemSummary> values = new ArrayList<>();
                    values.add(new ItemSummary());
                    // For example, three items from the server give the adapter four entries, with
                    // the items at positions 1 to 3; an empty response gives only the header.
                    values.addAll(mItemSummaryList);

                    // A new adapter and layout manager are set on every successful response,
                    // replacing what an earlier load showed; the category name and short
                    // description are passed along with the entries.
                    adapter = new PdfListingAdapter(values, PdfListingActivity.this, PdfListingActivity.this, categoryModel.getName(), categoryModel.getShortDesc());
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    pdfListRecyclerview.setLayoutManager(mLayoutManager);
                    pdfListRecyclerview.setItemAnimator(new DefaultItemAnimator());
                    pdfListRecyclerview.setAdapter(adapter);
                    hideLoading();

                }

            }

        });

    }

    // Shared with the listing screens built on this one (audio, SoundCloud, images).

    /** The GetCatDataByID request for a category, as loadPdfList sends it. */
    DataModelRequest categoryRequest(Category categoryModel) {
        Resources res = getApplicationContext().getResources();
        return new DataModelRequest(res.getString(R.string.app_uname), res.getString(R.string.app_pass), categoryModel.getId(),
                getStringPreference(this, getPackageName(), RegistrationKey), getStringPreference(this, getPackageName(), CountryCodeKey));
    }

    /**
     * Builds a new ApiService from the Retrofit instance that ServiceLocator returns, on each
     * call, separate from the one kept in apiService.
     */
    ApiService getApiService() {
        return ServiceLocator.getRetrofit(getApplicationContext()).create(ApiService.class);
    }

    /**
     * As loadPdfList: an IOException shows the offline view, any other failure the server
     * error dialog.
     */
    void showLoadFailure(Throwable t) {
        if (t instanceof IOException) {
            showNoInternet();
        } else {
            findViewById(R.id.pdf_list_no_internet_layout).setVisibility(View.GONE);
            showServerError();
        }
    }
}
