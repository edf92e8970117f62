package com.mt.cinemamoviesonline.allactivities;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.AudioListAdapter2;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.DataModelRequest;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.mt.cinemamoviesonline.global.AppConstants.AdsensePrefsName;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;

/**
 * Lists the songs of one audio category passed in as JSON ("CatgeroryObject", "source" as in
 * PdfListingActivity, whose screen, action bar, offline view and retry this reuses): the category's
 * data from GetCatDataByID in AudioListAdapter2, which plays one song, all of them, or queues one.
 */
public class AudioListingActivity extends PdfListingActivity {

    /**
     * Stays true until the first list has been shown, so the list banner is added only once.
     */
    private boolean firstFlag = true;

    /**
     * This replaces PdfListingActivity's document list with this category's songs.
     */
    @Override
    void loadPdfList(final Category categoryModel) {

        showLoading();
        DataModelRequest request = categoryRequest(categoryModel);

        getApiService().getCategoryList(request).enqueue(new Callback<ArrayList<NewsItem>>() {
            @Override
            public void onFailure(Call<ArrayList<NewsItem>> call, Throwable t) {
                // showLoadFailure decides between the offline panel and the server error.
                showLoadFailure(t);
            }

            @Override
            public void onResponse(Call<ArrayList<NewsItem>> call, Response<ArrayList<NewsItem>> response) {
                // An error status carries no body and is shown as a server error.
                if (response.body() == null) {
                    showServerError();
                    return;
                }
                showSongs(categoryModel, response.body());
            }
        });
    }


    /**
     * Shows the songs under the category's name and description.
     */
    void showSongs(Category categoryModel, ArrayList<NewsItem> songs) {
        BannerConfig adsenseAccess = getObjectPreference(getApplicationContext(), AdsensePrefsName, "adsensaccess",
                BannerConfig.class);
        // Because of firstFlag, a retry or a reload does not add a second banner. The flag changes
        // only when a banner config exists, so without one a later answer checks again.
        if (adsenseAccess != null && firstFlag) {
            if (adsenseAccess.isAudioPdfListingBannerStatus() && adsenseAccess.getAudioPdfListingBannerType() == 1) {
                ((LinearLayout) findViewById(R.id.pdf_bottom_linear_layout)).addView(AdViewFactory.createAdmobBanner(getApplicationContext()));
            }
            firstFlag = false;
        }

        // AudioListAdapter2 shows its header at position 0 and its Play All row at 1, so two
        // blank entries go before the songs.
        ArrayList<NewsItem> values = new ArrayList<>();
        // These two placeholders shift every song down by two rows. AudioDetailActivity reverses
        // the shift with subList(2, ...) and position - 2.
        values.add(new NewsItem());
        values.add(new NewsItem());
        values.addAll(songs);

        // A new adapter is set on each answer and replaces the list shown before.
        AudioListAdapter2 adapter = new AudioListAdapter2(values, this, this, categoryModel.getName(), categoryModel.getShortDesc());
        RecyclerView songList = (RecyclerView) findViewById(R.id.pdfList);
        songList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        songList.setItemAnimator(new DefaultItemAnimator());
        songList.setAdapter(adapter);
        // The loading view is hidden only after the list is in place.
        hideLoading();
    }

}
