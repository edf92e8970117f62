/*
 * Handles a launch from a notification. It decodes a category from the "CatgeroryObject" JSON
 * extra, reloads ad unit ids and a key from preferences when the static copies are empty, and
 * styles the action bar. It then fetches that category's objects from the server and opens the
 * first result in the listing or browser screen that matches its type. Without a network
 * connection, on a failed request or on an empty result it opens ActivityMain instead, finishing
 * after starting whichever screen it chose.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.global.CategoryType;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FromNotificationActivity extends AppCompatActivity{

    private ApiService apiService;
    /**
     * Holds the last response body from loadCategoriesAndOpen.
     */
    private ArrayList<Category> categories;
    /**
     * Decoded from the intent; only its id is used, to choose which objects to fetch.
     */
    private  Category category;
    /**
     * Saved top bar style, read from the general preferences file; when present it sets the action
     * bar color.
     */
    private  TopBarConfig theme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_activity);
        Gson gson = new Gson();

        // The extra key is spelled as it stands, and openCategory passes category data on under
        // the same key.
        String categoryData = getIntent().getStringExtra("CatgeroryObject");

        getIntent().getIntExtra("source",-1);

        category = gson.fromJson(categoryData, Category.class);

        apiService = ServiceLocator.getRetrofit(getApplicationContext()).create(ApiService.class);

        categories = new ArrayList<>();

        // The AdMob app id acts as the marker. When the static value is missing or empty, for
        // example in a process started from the notification, every ad id and the YouTube key are
        // reloaded from preferences; when it is set, none of them are reloaded.
        if (AppConstants.admobAppId == null || AppConstants.admobAppId.isEmpty()) {

            AppConstants.admobAppId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.AdmobAppIdKey);


            AppConstants.admobBannerId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.BannerAdIdKey);

            AppConstants.admobInterstitialId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.InterstitialAdIdKey);

            AppConstants.admobNativeId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.NativeAdUnitIdKey);

            AppConstants.startAppId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.StartAppIdKey);

            AppConstants.startAppAccountId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.StartAppAccountIdKey);

            // Unlike the ad ids, this key comes from the general preferences file, not the ads
            // file.
            ApiEndpoints.youtubeApiKey = AppUtils.getStringPreference(FromNotificationActivity.this, AppConstants.PrefsFileName, "KEY_Youtube_API_KEY");

            AppConstants.facebookBannerId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.FacebookBannerIdKey);

            AppConstants.facebookInterstitialId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.FacebookInterstitialIdKey);

            AppConstants.facebookNativeId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.FacebookNativeIdKey);

            AppConstants.unityProjectId = AppUtils.getStringPreference(FromNotificationActivity.this,
                    AppConstants.AdsensePrefsName, AppConstants.UnityProjectIdKey);
        }

        theme=AppUtils.getObjectPreference(getApplicationContext(), AppConstants.PrefsFileName,"theme",TopBarConfig.class);

        if(theme!=null) {
            // The stored top bar color goes through Color.parseColor, which throws
            // IllegalArgumentException for a string it can't parse.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        AppUtils.setStatusBarBlack(this);


        // Without a connection no request is made, and the main screen opens instead.
        if (NetworkUtils.isConnected(getApplicationContext())) {

            loadCategoriesAndOpen(category);

        } else{
            startActivity(new Intent(FromNotificationActivity.this, ActivityMain.class));
            finish();
        }


    }


    /**
     * Routes a fetched category to a screen by its type. Every type except WEB gets the category
     * back as JSON under "CatgeroryObject", plus source 100.
     */
    private void openCategory(Category category) {

        try {

            String categoryObject = new Gson().toJson(category);
            Bundle bundle = new Bundle();
            bundle.putString("category_name", category.getName().trim());
            bundle.putInt("category_id", category.getId());
            Intent intent = new Intent();
            if (category.getCategoryType() == CategoryType.IMAGE) {
                intent.setClass(FromNotificationActivity.this, ImageListingActivity.class);
                intent.putExtra("CatgeroryObject",categoryObject);
                intent.putExtra("source",100);
            } else if (category.getCategoryType() == CategoryType.VIDEO) {

                // For video, a false youtube flag opens DailyMotionMainActiviy and a true one
                // opens VideoListingActivity.
                if(!category.getYoutubeApi()) {
                    intent.setClass(FromNotificationActivity.this, DailyMotionMainActiviy.class);
                }else{
                    intent.setClass(FromNotificationActivity.this, VideoListingActivity.class);
                }
                intent.putExtra("CatgeroryObject",categoryObject);
                intent.putExtra("source",100);

            }else if (category.getCategoryType() == CategoryType.PDF) {
                intent.setClass(FromNotificationActivity.this, PdfListingActivity.class);
                intent.putExtra("CatgeroryObject",categoryObject);
                intent.putExtra("source",100);

            }  else if (category.getCategoryType() == CategoryType.AUDIO) {
                // For audio, a true youtube flag opens SoundCloudAudioListingActivity and a false
                // one opens AudioListingActivity.
                if(category.getYoutubeApi()) {
                    intent.setClass(FromNotificationActivity.this, SoundCloudAudioListingActivity.class);
                }else{
                    intent.setClass(FromNotificationActivity.this, AudioListingActivity.class);

                }
                intent.putExtra("CatgeroryObject",categoryObject);
                intent.putExtra("source",100);


            } else if (category.getCategoryType() == CategoryType.WEB) {
                // A web category passes only its link and source 100, with no JSON copy of the
                // category.
                intent.setClass(FromNotificationActivity.this, GeneralBrowserActivity.class);
                intent.putExtra("source",100);
                intent.putExtra("link",category.getLink());
            }
            startActivity(intent);
            finish();
        }
        catch (Exception e){
            // Failures are reported to the server rather than shown, and the main screen opens as
            // on a failed fetch.
            AppUtils.submitPostRequest(FromNotificationActivity.this,getApplicationContext().getResources().getString(R.string.app_uname),
                    getApplicationContext().getResources().getString(R.string.app_pass),
                    getApplicationContext().getPackageName(), e.getMessage() + " Exception On Click Listner of Categories "+" PanelCategoriesListAdapter ",String.valueOf(category.getId()));
            startActivity(new Intent(FromNotificationActivity.this, ActivityMain.class));
            finish();
        }
    }


    /**
     * Fetches the objects under the category's id, sending the app's credential strings and the
     * stored registration and country values. Retrofit on Android runs the callbacks on the main
     * thread, so they can start activities directly.
     */
    void loadCategoriesAndOpen(Category category) {

        apiService.getCategoryObjects(
                getApplicationContext().getResources().getString(R.string.app_uname),getApplicationContext().getResources().getString(R.string.app_pass),category.getId(),
                AppUtils.getStringPreference(FromNotificationActivity.this, getPackageName(), AppConstants.RegistrationKey),
                AppUtils.getStringPreference(FromNotificationActivity.this, getPackageName(), AppConstants.CountryCodeKey))
                .enqueue(new Callback<ArrayList<Category>>() {
                         @Override
                         public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                             Intent intent = new Intent(FromNotificationActivity.this, ActivityMain.class);
                             startActivity(intent);
                             finish();
                         }
                         @Override
                         public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                             // Retrofit gives a null body for an unsuccessful HTTP response, so
                             // such a response also falls through to the main screen.
                             categories = response.body();

                             if (categories != null && categories.size() > 0) {

                                    // Only the first returned object is opened; any others are
                                    // ignored.
                                    openCategory(categories.get(0));
                             }else {
                                 Intent intent = new Intent(FromNotificationActivity.this, ActivityMain.class);
                                 startActivity(intent);
                                 finish();
                             }
                         }
                     }
                );
    }

}
