/*
 * Shows a paged Dailymotion video list for one category that arrives as JSON. onViewCreated parses
 * the category with Gson, fills listUrl from the playlist or search template, and sends page 1
 * through a Volley queue. Each response appends its items to the videos list that VideoListAdapter
 * shares, then refreshes the list. onScroll asks for the next page while the last response
 * reported has_more and no page request is in flight. When a failure leaves the list empty, a
 * retry layout or a retry/cancel dialog appears, and both re-send requestUrl.
 */
package com.mt.cinemamoviesonline.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.dataadapters.VideoListAdapter;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.VideoItem;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Dailymotion video list of a VIDEO category without YoutubeApi, in VideoListingFragment's
 * form: the category's playlist (IsPlayList, PlayListCode) or its keyword search from the
 * ApiEndpoints.dailymotion* templates ({playlistId} / {query}, {maxResults}), a page at a time
 * (&page=N, while has_more). A tap opens the video's Dailymotion page in the in-app browser.
 */
public class CategoryGridFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * The same instance is handed to VideoListAdapter, so responses add rows here and
     * notifyDataSetChanged redraws them. Replacing the list would detach it from the adapter.
     */
    private ArrayList<VideoItem> videos;
    private VideoListAdapter adapter;
    /**
     * Set only by the two-argument constructor. With the no-argument constructor it stays null,
     * Gson returns null for it, and onViewCreated sets up no list.
     */
    private String listingJson;
    private Category listingData = null;
    /**
     * listUrl is the template with its placeholders filled but no page. requestUrl is listUrl plus
     * "&page=N" for the last page asked for, and both retry paths re-send it unchanged.
     */
    private String listUrl;
    private String requestUrl;
    /**
     * Page size put in for {maxResults}. It is replaced by the category's DataLimit when that
     * limit is active.
     */
    private String maxResults = "50";
    private int page = 1;
    /**
     * hasMore mirrors the last response's has_more. isLoading is set by onScroll before a page
     * request and cleared in onResponse, and it keeps scroll callbacks from sending the same page
     * twice.
     */
    private boolean hasMore = false;
    private boolean isLoading = false;
    private RequestQueue requestQueue;
    private FirebaseAnalytics analytics;

    private ListView videoListView;
    private ProgressDialog loadingDialog;
    private LinearLayout loaderLayout;
    private LinearLayout noInternetLayout;
    private TextView retryText;
    private Button retryButton;

    private Activity activity;

    public CategoryGridFragment() {
        // Required empty public constructor
    }

    public CategoryGridFragment(String json, int source) {
        listingJson = json;
    }

    /**
     * Sends one GET for requestUrl. Volley delivers both listeners on the main thread, so they
     * update views and the adapter directly.
     */
    void requestVideos(String requestUrl) {
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean gives false when has_more is absent, which stops further paging.
                    hasMore = jsonObject.optBoolean("has_more");
                    // getJSONArray throws when "list" is missing. The catch only logs, so the rows
                    // already loaded stay and the code after it still hides the loaders.
                    JSONArray list = jsonObject.getJSONArray("list");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject object = list.getJSONObject(i);
                        VideoItem item = new VideoItem();
                        // optString gives "" for a missing id, so such entries fail the isEmpty
                        // check below and are never added.
                        item.setVideoId(object.optString("id"));
                        item.setTitle(object.optString("title"));
                        item.setDescription(object.optString("description"));
                        item.setThumbnailUrl(object.optString("thumbnail_url"));
                        item.setSelectable(true);
                        if (!item.getVideoId().isEmpty())
                            videos.add(item);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                // The flag is cleared before the list is shown and refreshed, so the next scroll
                // near the end can ask for another page.
                isLoading = false;
                showResults();
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Loaders are hidden on every error. A message appears only when nothing has
                // loaded yet, so a failed later page leaves the existing rows as they are.
                showResults();
                if (videos.isEmpty()) {
                    // A cause that is an IOException is treated as a connection problem and gets
                    // the retry layout. Any other failure gets the maintenance dialog.
                    if (error.getCause() instanceof IOException)
                        showNoInternet();
                    else
                        showErrorDialog("our system is under maintenance");
                }
            }
        });
        requestQueue.add(request);
    }

    /**
     * Serves both the first page and later pages: it dismisses the modal dialog if it is up, shows
     * the list, and hides the footer loader that onScroll shows.
     */
    public void showResults() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        videoListView.setVisibility(View.VISIBLE);
        loaderLayout.setVisibility(View.GONE);
    }

    /**
     * The list stays hidden behind the modal progress dialog until showResults runs.
     */
    public void showLoading() {
        loadingDialog.show();
        videoListView.setVisibility(View.GONE);
    }

    /**
     * The retry button re-checks connectivity first. Pressing it while still offline does nothing;
     * once online, it hides this layout and re-sends requestUrl.
     */
    void showNoInternet() {
        loadingDialog.dismiss();
        noInternetLayout.setVisibility(View.VISIBLE);
        retryText.setText(AppUtils.createNoInternetMessage(activity));
        retryText.setMovementMethod(LinkMovementMethod.getInstance());
        videoListView.setVisibility(View.GONE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(activity)) {
                    showLoading();
                    noInternetLayout.setVisibility(View.GONE);
                    requestVideos(requestUrl);
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Retry re-sends the same requestUrl
     * behind the progress dialog, and Cancel backs out of the screen.
     */
    public void showErrorDialog(String msg) {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(activity);
        errorDialog.setMessage(msg);
        errorDialog.setCancelable(false);
        errorDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showLoading();
                requestVideos(requestUrl);
            }
        });
        errorDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.onBackPressed();
            }
        });
        errorDialog.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the Context for everything later. Views, the queue and the dialog are built in
        // onViewCreated.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_videos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        analytics = FirebaseAnalytics.getInstance(activity);
        AppUtils.setStatusBarBlack(activity);
        loadingDialog = new ProgressDialog(activity);
        // With the two-argument constructor this gives the Category whose name, description, limit
        // and playlist or keyword drive the rest of the setup.
        listingData = new Gson().fromJson(listingJson, Category.class);
        requestQueue = Volley.newRequestQueue(activity);
        // The header takes list position 0, which is why onItemClick ignores that position and
        // subtracts one from the others.
        View headerView = getLayoutInflater().inflate(R.layout.video_listing_item_view_header_layout, null);
        TextView titleView = headerView.findViewById(R.id.video_listing_title);
        TextView descriptionView = headerView.findViewById(R.id.video_listing_description);
        titleView.setTypeface(FontUtils.getBoldTypeface(activity));
        descriptionView.setTypeface(FontUtils.getRegularTypeface(activity));

        videoListView = view.findViewById(R.id.videosLV);
        noInternetLayout = view.findViewById(R.id.vl_no_internet_layout);
        retryText = view.findViewById(R.id.vl_retry_text);
        retryButton = view.findViewById(R.id.vl_retry_button);
        loaderLayout = view.findViewById(R.id.video_loader);
        // Added before setAdapter, which older Android versions require for header views.
        videoListView.addHeaderView(headerView);

        if (listingData != null) {
            loadingDialog.setMessage("Data is Loading");
            loadingDialog.setCancelable(false);
            showLoading();

            titleView.setText(listingData.getName());
            if (listingData.getShortDesc() != null && !listingData.getShortDesc().isEmpty()) {
                descriptionView.setText(listingData.getShortDesc());
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            // For example, DataLimitActive with DataLimit 20 gives maxResults "20", so pages hold
            // 20 rows. Otherwise the default is "50".
            if (listingData.getDataLimitActive()) {
                maxResults = String.valueOf(listingData.getDataLimit());
            }
            if (listingData.getIsPlayList()) {
                // Search keywords have their spaces turned into '+', so "action movies" becomes
                // "action+movies" in {query}.
                listUrl = ApiEndpoints.dailymotionPlaylistUrl.replace("{playlistId}", listingData.getPlayListCode()).replace("{maxResults}", maxResults);
            } else {
                listUrl = ApiEndpoints.dailymotionSearchUrl.replace("{query}", listingData.getKeyword().replaceAll(" ", "+")).replace("{maxResults}", maxResults);
            }
            // page starts at 1, so the first request ends with "&page=1".
            requestUrl = listUrl + "&page=" + page;
            videos = new ArrayList<>();
            adapter = new VideoListAdapter(activity, videos, listingData.getShortDesc(), listingData.getName());
            videoListView.setAdapter(adapter);
            videoListView.setOnItemClickListener(this);
            videoListView.setOnScrollListener(this);
            // When offline from the start, showNoInternet dismisses the progress dialog just shown
            // and offers the retry button instead.
            if (NetworkUtils.isConnected(activity)) {
                requestVideos(requestUrl);
            } else {
                showNoInternet();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position == 0)
            return;
        // Subtracting one maps list rows back to indexes in videos, because the header holds row
        // 0.
        VideoItem video = videos.get(position - 1);
        Bundle bundle = new Bundle();
        bundle.putString("video_name", video.getTitle().trim());
        bundle.putString("video_id", video.getVideoId());
        // The event name is the raw title, while the bundle carries the trimmed title and the id.
        analytics.logEvent(video.getTitle(), bundle);
        // No Dailymotion player in the app: the video's page opens in the in-app browser.
        new ActivityLauncher(activity).startActivityOrFragmentWithAd(null, new BrowserFragment("https://www.dailymotion.com/video/" + video.getVideoId()));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A data limit keeps the list to its first page, as in VideoListingFragment.
        if (!listingData.getDataLimitActive() && !isLoading && hasMore && firstVisibleItem >= totalItemCount - 8) {
            // Example: 50 rows plus the header give totalItemCount 51, so the next page is
            // requested once firstVisibleItem reaches 43. isLoading is set before the request so
            // repeated scroll callbacks add nothing.
            page++;
            requestUrl = listUrl + "&page=" + page;
            isLoading = true;
            // Later pages show the footer loader rather than the modal dialog, so the loaded rows
            // stay usable.
            loaderLayout.setVisibility(View.VISIBLE);
            requestVideos(requestUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to analytics on each resume, including a return from the browser.
        analytics.setCurrentScreen(activity, "Dailymotion Listing", "Fragment");
    }
}
