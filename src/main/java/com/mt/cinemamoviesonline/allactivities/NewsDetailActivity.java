/*
 * Shows one news article passed in the "news" extra, with its title, HTML body and image, and
 * below it a horizontal list of related news and a grid of app promotions fetched from the server.
 * onCreate binds the views and configures the image loader and ads, then fills the article. When
 * online it hides everything behind a progress dialog and calls loadRelated. The callback fills
 * both related sections, hides each empty one, may add a banner and reveals the page; on failure
 * or a bodiless response the article shows without them. Tapping a related article opens another
 * instance of this screen through openNewsWithAds, which may show an interstitial first; tapping a
 * promotion opens its store page.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.PromotionGridAdapter;
import com.mt.cinemamoviesonline.dataadapters.NewsListAdapter;
import com.mt.cinemamoviesonline.datamodel.AppsPackage;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.HomeNewsResponse;
import com.mt.cinemamoviesonline.datamodel.NewsArticle;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;
import com.mt.cinemamoviesonline.utilities.ExpandableHeightGridView;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.RecyclerItemClickListener;
import com.mt.cinemamoviesonline.dataadapters.PanelAdapter;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.flowtextview.FlowTextView;

public class NewsDetailActivity extends AppCompatActivity {

    /**
     * Taken from the "news" extra; onCreate dereferences it without a check, so the extra is
     * required.
     */
    private NewsArticle newsItem;
    private FlowTextView newsText;
    private TextView newsTitle, panelName, panelNameGrid;
    private ImageView newsImage;
    private ExpandableHeightGridView newsGrid;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * Set by loadRelated. The list click handler indexes it by position, which matches the adapter
     * built from the same list.
     */
    private ArrayList<NewsArticle> newsArticles;
    /**
     * Set by loadRelated; the grid click handler indexes it by position, matching the grid adapter
     * built from it.
     */
    private ArrayList<AppsPackage> panelEntries;
    private RecyclerView panelRecycler;
    NewsListAdapter newsAdapter;
    /**
     * Built once in onCreate so loadRelated can remove and re-add the same instance.
     */
    private PanelAdapter.ItemSpacingDecoration spaceDecoration;
    private PromotionGridAdapter gridAdapter;
    private ApiService apiService;

    private RelativeLayout newsPanel, gridPanel;

    private TopBarConfig theme;
    private LinearLayout adContainer;
    private BannerConfig adsConfig;
    private ProgressDialog progressDialog;
    /**
     * Created only when the interstitial settings are enabled with type 1.
     */
    private AdManager interstitialHelper;
    /**
     * Kept so onDestroy can cancel a request still in flight.
     */
    private Call<HomeNewsResponse> relatedCall;

    /**
     * Reveals the article, list and grid views but not newsPanel or gridPanel; each caller decides
     * those two first.
     */
    public void showContent() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        newsTitle.setVisibility(View.VISIBLE);
        newsText.setVisibility(View.VISIBLE);
        panelName.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        newsImage.setVisibility(View.VISIBLE);
        newsGrid.setVisibility(View.VISIBLE);
        panelRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both section panels too; they stay hidden unless loadRelated's success path shows
     * them.
     */
    public void showLoading() {
        progressDialog.show();
        newsTitle.setVisibility(View.GONE);
        newsText.setVisibility(View.GONE);
        panelName.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        newsImage.setVisibility(View.GONE);
        newsGrid.setVisibility(View.GONE);
        panelRecycler.setVisibility(View.GONE);
        newsPanel.setVisibility(View.GONE);
        gridPanel.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity);
        newsItem = (NewsArticle) getIntent().getSerializableExtra("news");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AppUtils.setStatusBarBlack(this);

        theme = AppUtils.getObjectPreference(getApplicationContext(), AppConstants.PrefsFileName, "theme", TopBarConfig.class);
        if (theme != null) {
            getSupportActionBar().setBackgroundDrawable (new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle (getApplicationContext().getResources().getString(R.string.app_name));

        // Images are cached in memory, the view is cleared before each load, scaled to the view's
        // exact size, decoded as RGB_565 (two bytes per pixel) and rotated per their EXIF data.
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.cacheInMemory(true);
        options.resetViewBeforeLoading(true);
        options.imageScaleType(ImageScaleType.EXACTLY);
        options.bitmapConfig(Bitmap.Config.RGB_565);
        options.considerExifParams(true);
        displayOptions = options.build();

        // getDimension returns pixels as a float; the cast truncates it to whole pixels.
        spaceDecoration = new PanelAdapter.ItemSpacingDecoration((int) getResources().getDimension(R.dimen.news_panel_cat_left_space));
        apiService = ServiceLocator.getRetrofit(this).create(ApiService.class);


        // Later code reads this without a null check, so stored banner settings are a precondition
        // of this screen.
        adsConfig = AppUtils.getObjectPreference(this, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);

        newsText = (FlowTextView) findViewById(R.id.flow_news_text_view);

        panelName = (TextView) findViewById(R.id.news_detail_panel_name);

        panelRecycler = (RecyclerView) findViewById(R.id.news_detail_panel_RV);

        newsTitle = (TextView) findViewById(R.id.detail_news_title);
        newsImage = (ImageView) findViewById(R.id.news_detail_image);
        panelNameGrid = (TextView) findViewById(R.id.news_detail_panel_name_grid);
        newsGrid = (ExpandableHeightGridView) findViewById(R.id.news_detail_panel_Grid_view);
        newsPanel = (RelativeLayout) findViewById(R.id.news_detail_complete_panel);
        gridPanel = (RelativeLayout) findViewById(R.id.news_detail_complete_panel_grid);

        adContainer = (LinearLayout) findViewById(R.id.news_detail_page_banner_ad);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading Data...");

        newsTitle.setText(newsItem.getTitle());
        newsTitle.setTypeface(FontUtils.getBoldTypeface(this));


        // Converts the detail markup to styled text for FlowTextView.
        Spanned result = Html.fromHtml(newsItem.getDetail());
        newsText.setText(result);
        newsText.setTypeface(FontUtils.getRegularTypeface(this));
        newsText.setTextSize(getResources().getDimension(R.dimen.news_detail_text_description_size));

        // A transparent placeholder stays until the loader fills the view.
        newsImage.setImageResource(R.mipmap.transparent);
        // The URL is the main_url resource, then the news image path constant, then the article's
        // image name.
        String imageUrl = getResources().getString(R.string.main_url) + AppConstants.NewsImagePath + newsItem.getImage();
        imageLoader.displayImage(imageUrl, newsImage, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        panelName.setTypeface(FontUtils.getBoldTypeface(this));

        panelNameGrid.setTypeface(FontUtils.getBoldTypeface(this));
        // The interstitial is loaded here so it may be ready when openNewsWithAds checks for it.
        if (adsConfig.isInsertialStatus() && adsConfig.getInsertialType() == 1) {
            interstitialHelper = new AdManager(this);
            interstitialHelper.loadAd();
        }
        // Offline, no request is made and both related sections stay hidden, while the article
        // itself stays visible with no progress dialog.
        if (NetworkUtils.isConnected(this)) {
            showLoading();
            loadRelated();

        } else {
            newsPanel.setVisibility(View.GONE);
            gridPanel.setVisibility(View.GONE);
        }
        // A tapped related article becomes the "news" extra of a new intent for this same
        // activity.
        panelRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), panelRecycler, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
                intent.putExtra("news", newsArticles.get(position));
                openNewsWithAds(intent);
            }

            @Override
            public void onItemLongPress(View childView, int position) {

            }
        }));
        newsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes panelEntries, the same list the grid adapter was built from.
                AppUtils.openAppStorePage(panelEntries.get(position).getPackageId(), NewsDetailActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.detail_activity_menu, menu);

        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));


        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A related-news request still pending is cancelled and its dialog dismissed, so neither
     * outlives the screen.
     */
    @Override
    protected void onDestroy() {
        if (relatedCall != null)
            relatedCall.cancel();
        progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sends the article id with credentials from string resources, the package name and the stored
     * registration and country-code preferences, keeping the call in relatedCall for cancellation.
     */
    public void loadRelated() {
        relatedCall = apiService.getNewNewsWithPromotion(getApplicationContext().getResources().getString(R.string.app_uname), getApplicationContext().getResources().getString(R.string.app_pass), newsItem.getId(),
                getPackageName(), AppUtils.getStringPreference(this, getPackageName(), AppConstants.RegistrationKey), AppUtils.getStringPreference(this, getPackageName(), AppConstants.CountryCodeKey));
        relatedCall.enqueue(new Callback<HomeNewsResponse>() {
            @Override
            public void onFailure(Call<HomeNewsResponse> call, Throwable t) {
                // Also reached when onDestroy cancels the call. The article is revealed and both
                // related sections stay hidden.
                showContent();
                newsPanel.setVisibility(View.GONE);
                gridPanel.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<HomeNewsResponse> call, Response<HomeNewsResponse> response) {
                // An error status carries no body: the article shows without the related panels,
                // which showLoading hid.
                if (response.body() == null) {
                    showContent();
                    return;
                }
                // Both lists are used below without null checks, so a successful body must carry
                // both.
                newsArticles = response.body().getNewsList();
                panelEntries = response.body().getRedirections();

                int width = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_width);
                int height = (int) getApplicationContext().getResources().getDimension(R.dimen.new_second_style_height);

                for (NewsArticle article : newsArticles) {
                    article.setPosition(6);
                }

                newsAdapter = new NewsListAdapter(newsArticles, getApplicationContext(), height, width);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                panelRecycler.setLayoutManager(layoutManager);
                // Removing first keeps exactly one spacing decoration even if this callback runs
                // more than once.
                panelRecycler.removeItemDecoration(spaceDecoration);
                panelRecycler.addItemDecoration(spaceDecoration);
                panelRecycler.setAdapter(newsAdapter);
                // An empty list hides the whole related-news section, including its heading.
                if (newsArticles.size() <= 0)
                    newsPanel.setVisibility(View.GONE);
                else
                    newsPanel.setVisibility(View.VISIBLE);

                gridAdapter = new PromotionGridAdapter(panelEntries, getApplicationContext());

                newsGrid.setAdapter(gridAdapter);
                newsGrid.setExpanded(true);

                // An empty promotion list hides the grid section the same way.
                if (panelEntries.size() <= 0)
                    gridPanel.setVisibility(View.GONE);
                else
                    gridPanel.setVisibility(View.VISIBLE);

                // Only banner type 1 is handled on this page; a banner is added on each successful
                // callback.
                if (adsConfig.isNewsDetailBannerStatus() && adsConfig.getNewsDetailBannerType() == 1)
                    adContainer.addView(AdViewFactory.createAdmobBanner(getApplicationContext()));

                // Called last, after both section panels have their visibility set.
                showContent();
            }
        });
    }

    /**
     * A shared counter in AppUtils counts news opens across activities. At or above
     * AppConstants.interstitialFrequency, a loaded interstitial is shown, the counter resets, and
     * AdManager is given the intent. Otherwise the activity starts now and this one finishes.
     */
    public void openNewsWithAds(Intent intent) {
        AppUtils.clicksSinceAd++;
        // For example, if the frequency were 3, opens 1 and 2 start at once; open 3 shows the ad
        // if one is loaded. Without a loaded ad the counter stays at 3, so the next open checks
        // again.
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            InterstitialAd interstitialAd = AdManager.getInterstitialAd();
            if (interstitialAd != null) {
                AppUtils.clicksSinceAd = 0;
                interstitialAd.show(this);
                // Unlike the other branches, this activity does not finish here.
                AdManager.setPendingIntent(intent);
            } else {
                // No interstitial is loaded, so the article opens at once and the counter is not
                // reset.
                startActivity(intent);
                finish();
            }
        } else {
            startActivity(intent);
            finish();
        }
    }
}
