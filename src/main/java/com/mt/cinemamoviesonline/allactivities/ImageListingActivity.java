package com.mt.cinemamoviesonline.allactivities;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.DetailImagesAdapter;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.DataModelRequest;
import com.mt.cinemamoviesonline.datamodel.MediaItem;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.mt.cinemamoviesonline.global.AppConstants.AdsensePrefsName;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;

/**
 * Lists the wallpapers of one image category passed in as JSON ("CatgeroryObject", "source" as in
 * PdfListingActivity, whose screen, action bar, offline view and retry this reuses): the image sets
 * of the category's data in DetailImagesAdapter, whose taps open DetailWallpaperScreenActivity.
 */
public class ImageListingActivity extends PdfListingActivity {

    /**
     * Stays true until the first answer, so the list banner is added only once.
     */
    private boolean firstFlag = true;

    @Override
    void loadPdfList(final Category categoryModel) {

        showLoading();
        DataModelRequest request = categoryRequest(categoryModel);

        getApiService().getCategoryItems(request).enqueue(new Callback<ArrayList<MediaItem>>() {
            @Override
            public void onFailure(Call<ArrayList<MediaItem>> call, Throwable t) {
                showLoadFailure(t);
            }

            @Override
            public void onResponse(Call<ArrayList<MediaItem>> call, Response<ArrayList<MediaItem>> response) {
                // An error status gives a null body. Then no list is set and only the loading view
                // is hidden.
                ArrayList<MediaItem> items = response.body();

                BannerConfig adsenseAccess = getObjectPreference(getApplicationContext(), AdsensePrefsName, "adsensaccess",
                        BannerConfig.class);
                // firstFlag keeps retries from adding a second banner. It changes only when a
                // banner config exists.
                if (adsenseAccess != null && firstFlag) {
                    if (adsenseAccess.isWallpaperListingBannerStatus() && adsenseAccess.getWallpaperListingBannerType() == 1) {
                        ((LinearLayout) findViewById(R.id.pdf_bottom_linear_layout)).addView(AdViewFactory.createAdmobBanner(getApplicationContext()));
                    }
                    firstFlag = false;
                }

                // As in the wallpaper panel, the first data item holds the category's images: its
                // sets fill the rows from its source folder, and the viewer pages through all of
                // its images.
                if (items != null && !items.isEmpty()) {
                    // Only the first data item is used. Any further items are ignored.
                    MediaItem wallpapers = items.get(0);
                    // The adapter gets copies of the item's image lists, not the item's own lists.
                    DetailImagesAdapter adapter = new DetailImagesAdapter(ImageListingActivity.this, ImageListingActivity.this,
                            new ArrayList<>(wallpapers.getImagesSet()), wallpapers.getSourceName(),
                            new ArrayList<>(wallpapers.getAllImages()), categoryModel.getId());
                    RecyclerView imageList = (RecyclerView) findViewById(R.id.pdfList);
                    imageList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    imageList.setItemAnimator(new DefaultItemAnimator());
                    imageList.setAdapter(adapter);
                }
                // Loading ends for every answer, including empty or missing data, in which case
                // the earlier list stays.
                hideLoading();
            }
        });
    }
}
