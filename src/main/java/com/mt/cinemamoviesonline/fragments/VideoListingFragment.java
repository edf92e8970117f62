/*
 * Shows a scrollable list of videos for one category, fetched page by page from the YouTube Data
 * API. The category arrives as JSON in the fragment arguments. onViewCreated turns it into a
 * Category, builds either a playlist or a search request URL, and requestVideos sends it through a
 * Volley queue. Each non-empty response body is parsed off the main thread by VideoFetchTask,
 * whose result is appended to the shared videos list behind the adapter and sets nextPageToken,
 * which onScroll uses to request the next page. Failures lead to a no-internet panel or a retry
 * dialog, and a 403 error also asks the backend for a replacement API key through Retrofit.
 */
package com.mt.cinemamoviesonline.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubePlayerWebviewActivity;
import com.mt.cinemamoviesonline.dataadapters.VideoListAdapter;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.Category;
import com.mt.cinemamoviesonline.datamodel.ItemGroup;
import com.mt.cinemamoviesonline.datamodel.StringPair;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.datamodel.VideoItem;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Acts as its own scroll and item-click listener for the list. Most methods assume onViewCreated
 * has already built the dialog, queue, views and list.
 */
public class VideoListingFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    /**
     * The adapter is given this same list, so appending to it and then calling
     * notifyDataSetChanged is how new rows appear. It is created only when the category JSON
     * parsed to a non-null Category.
     */
    private ArrayList<VideoItem> videos;
    private String query;
    private VideoListAdapter adapter;
    private TextView titleView;
    private TextView descriptionView;

    private String requestUrl;
    /**
     * Taken from each response; optString yields "" when the key is absent, and onScroll treats an
     * empty token as the last page.
     */
    private String nextPageToken;
    /**
     * Substituted into the {maxResults} placeholder; replaced by the category's data limit when
     * that limit is active.
     */
    private String maxResults = "50";
    /**
     * Either "playlist" or "search". It decides where parseVideos reads the video id and which URL
     * template onScroll uses for the next page.
     */
    private String searchType;
    private String playlistId;
    private ListView videoListView;
    private View headerView;
    /**
     * Set just before a paging request and cleared in onPostExecute or the error listener.
     * onScroll fires many times per gesture, and this flag keeps it to one request in flight.
     */
    private boolean isLoading = false;
    private String listingJson;
    private TopBarConfig themeConfig;
    private boolean dataLoaded = false;
    private RequestQueue requestQueue;
    private FirebaseAnalytics analytics;
    private String pageTokenOverride;
    private ApiService apiService = null;
    private Category listingData = null;
    private ProgressBar loaderProgressBar = null;
    /**
     * First value holds the error reason and second the numeric code, both written by
     * parseErrorBody. It is created once and overwritten field by field, so a body that fails to
     * parse leaves the previous error's values in place.
     */
    private StringPair apiErrorInfo;

    private Button retryButton;
    private TextView retryText;

    ProgressDialog loadingDialog;
    LinearLayout loaderLayout;
    LinearLayout adContainer;
    private LinearLayout noInternetLayout;

    private Activity activity;
    private ActionBar actionBar;

    public VideoListingFragment() {
        // Required empty public constructor
    }

    /**
     * listingJson is the Category JSON. It is stored in the field for immediate use, and onCreate
     * reads it back from the arguments.
     */
    public VideoListingFragment(String json, int source) {
        listingJson = json;
        // kept in the arguments too, which the framework restores when it recreates the fragment
        Bundle arguments = new Bundle();
        arguments.putString("listingJson", json);
        setArguments(arguments);
    }

    /**
     * Runs parseVideos on a background thread, then applies the result to the fragment's fields in
     * onPostExecute on the main thread.
     */
    class VideoFetchTask extends AsyncTask<String, Void, ArrayList<ItemGroup>> {
        /**
         * Always returns a list with exactly one group: its label is the next page token, its
         * sub-label the total result count, and its entries the items that have a non-empty video
         * id, each tagged with item type 101. On a JSONException the group is still returned with
         * whatever items were parsed before the failure.
         */
        private ArrayList<ItemGroup> parseVideos(String video)
        {
            Log.d("TAG",video);
            ArrayList<ItemGroup> videoList = new ArrayList<>();
            ItemGroup group = new ItemGroup();
            ArrayList<VideoItem> videoItems = new ArrayList<>();
            try{
                JSONObject jsonObject = new JSONObject(video);
                group.setLabel(jsonObject.optString("nextPageToken"));
                group.setSubLabel(jsonObject.getJSONObject("pageInfo").optString("totalResults"));
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                for(int i = 0; i < jsonArray.length(); i++){
                    JSONObject object = jsonArray.getJSONObject(i);
                    VideoItem item = new VideoItem();
                    JSONObject snippet = object.getJSONObject("snippet");
                    item.setTitle(snippet.optString("title"));
                    item.setDescription(snippet.optString("description"));
                    item.setSelectable(true);

                    // In search mode the id is read from the item's own id field; playlist items
                    // carry it under snippet.resourceId.videoId.
                    if (searchType.equalsIgnoreCase("search"))
                    {
                        item.setVideoId(object.optString("id"));
                    }
                    else
                    {
                        item.setVideoId(snippet.getJSONObject("resourceId").optString("videoId"));
                    }
                    // optString returns "" for a missing key, so items without an id are dropped
                    // rather than shown as unplayable rows.
                    if (!item.getVideoId().isEmpty())
                    {
                        item.setItemType(101);
                        videoItems.add(item);
                    }
                    Log.d("Loop", String.valueOf(i) + " " + item.getTitle());
                }
            }catch (JSONException je){
                je.printStackTrace();
                Log.d("TAG",video);
            }
            Log.d("Loop","Firstly ");
            group.setEntries(videoItems);
            Log.d("Loop","Videos  "+String.valueOf(group.getEntries().size()));
            videoList.add(group);
            Log.d("Loop","Videos List  "+String.valueOf(videoList.size()));
            return videoList;
        }

        private void refreshAdapter()
        {
            if (!dataLoaded) {
                dataLoaded = true;
            }
            adapter.notifyDataSetChanged();

        }
        @Override
        protected ArrayList<ItemGroup> doInBackground(String... params) {
            return parseVideos(params[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ItemGroup> groups) {
            // Index 0 is always present because parseVideos adds exactly one group.
            nextPageToken = groups.get(0).getLabel();
            // Appends rather than replaces, so pages build up in the order they arrive.
            videos.addAll(groups.get(0).getEntries());
            isLoading = false;
            // On the first page the modal dialog from showLoading is still up, so showResults
            // dismisses it and reveals the list. Later pages only hide the inline loader.
            if (loadingDialog.isShowing()) {
                showResults();
            }
            hideLoader();
            refreshAdapter();
        }
    }

    /**
     * Sends a GET through the fragment's queue. Volley calls both listeners on the main thread. A
     * successful non-empty body goes to a new VideoFetchTask; an empty body is dropped.
     */
    void requestVideos(String requestUrl)
    {
        try {
        StringRequest request = new StringRequest(Request.Method.GET, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("volley", response);

                if (response != null && !response.isEmpty())
                    new VideoFetchTask().execute(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors while paging only clear the flag and reveal the list. The panels and
                // dialogs below are shown only when nothing has loaded yet.
                isLoading = false;
                showResults();
                    if (videos.isEmpty()) {
                        // A timeout has no cause and no network response either
                        if (error.getCause() instanceof IOException || error.networkResponse == null) {
                            showNoInternet();
                        } else {
                            try {
                                // The error body is raw bytes; it is decoded as UTF-8 so it can be
                                // parsed as JSON.
                                String responce = new String(error.networkResponse.data, "UTF-8");
                                if (apiErrorInfo!=null)
                                {
                                    parseErrorBody(responce);
                                    if (apiErrorInfo.getSecondValue()!=null && !apiErrorInfo.getSecondValue().isEmpty()) {
                                        // On 403 the dialog is shown and the key refresh starts at
                                        // the same time. A Retry pressed after the new key arrives
                                        // sends the rewritten requestUrl; one pressed earlier
                                        // resends the old URL.
                                        if (apiErrorInfo.getSecondValue().trim().equalsIgnoreCase("403")) {
                                            showErrorDialog("Error occured, Please Try Again!");
                                            refreshApiKey(apiErrorInfo.getFirstValue());
                                        }
                                        else
                                            showErrorDialog("our system is under maintenance");
                                    }
                                    else
                                    {
                                         showErrorDialog("our system is under maintenance");
                                    }
                                }
                                else
                                {
                                    showErrorDialog("our system is under maintenance");
                                }
                            }
                            catch (Exception ex)
                            {
                                // Exceptions while decoding the body or building the dialog are
                                // reported through AppUtils.submitPostRequest with two of the
                                // app's string resources and the package name.
                                AppUtils.submitPostRequest(activity,activity.getResources().getString(R.string.app_uname),activity.getResources().
                                                getString(R.string.app_pass),
                                        activity.getPackageName(),ex.getMessage()+" Exception On Response of youtube data LimitExceed in VideoLstingActivity ",String.valueOf(1));
                            }
                        }
                    }
                }
            });
                // Enqueued only; the request runs on Volley's own threads, and its listeners come
                // back later.
                requestQueue.add(request);
        }
        catch (Exception ex)
        {
            // Catches failures while building or enqueuing the request, such as a malformed URL,
            // and reports them the same way.
            AppUtils.submitPostRequest(activity,activity.getResources().getString(R.string.app_uname),activity.getResources().
                            getString(R.string.app_pass),
                    activity.getPackageName(),ex.getMessage()+" Exception On Response of youtube data in VideoLstingActivity ",String.valueOf(1));
        }
    }

    /**
     * Null-checks each view, so it can be called from any state. It also hides the inline loader.
     */
    public void showResults(){
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if(adContainer != null) adContainer.setVisibility(View.VISIBLE);
        if(videoListView != null) videoListView.setVisibility(View.VISIBLE);
        hideLoader();
    }

    void hideLoader() {
        if (loaderProgressBar != null) {
            loaderProgressBar.setVisibility(View.GONE);
        }
        if( loaderLayout != null) loaderLayout.setVisibility(View.GONE);
    }

    /**
     * Expects onViewCreated to have run, since nothing here is null-checked. Each call replaces
     * the retry button's listener. A tap while still offline does nothing; once connected it
     * resends the current requestUrl, which may be a paging URL.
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
     * Shows the modal dialog and hides the list and ad area; showResults reverses this.
     */
    public void showLoading(){
        loadingDialog.show();
        adContainer.setVisibility(View.GONE);
        videoListView.setVisibility(View.GONE);
    }

    /**
     * The inline loader shown during paging, separate from the modal dialog used for the first
     * load.
     */
    void showLoader() {
        if (loaderProgressBar != null) {
            loaderProgressBar.setVisibility(View.VISIBLE);
        }
        if (loaderLayout != null) loaderLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The arguments value replaces any constructor value, so a fragment recreated through the
     * empty constructor still gets its JSON. The host activity must be an AppCompatActivity for
     * the cast to succeed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listingJson = getArguments().getString("listingJson");
        }
        activity = getActivity();
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_videos, container, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The header view shifts every position by one, so a tap at position 3 opens videos index 2.
     * The analytics event is named after the video title and carries the title and id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if(position == 0)
            return;
        int index = position - 1;
        Bundle bundle = new Bundle();
        bundle.putString("video_name", videos.get(index).getTitle().trim());
        bundle.putString("video_id", videos.get(index).getVideoId());
        analytics.logEvent(videos.get(index).getTitle(), bundle);

        ActivityLauncher launcher = new ActivityLauncher(getActivity());
        try
        {
        // ApiEndpoints.playerActive chooses between the native full-page player and a web view
        // loading the embed URL, with {VideoID} replaced by the id.
        if (ApiEndpoints.playerActive) {
            // play video in full page
            Intent i = new Intent(activity, YouTubeFullPagePlayerActivity.class);
            i.putExtra("videoId", videos.get(index).getVideoId());
            launcher.startActivityWithAd(i);
        } else {
            // play video in webview
            Intent i = new Intent(activity, YouTubePlayerWebviewActivity.class);

            i.putExtra("url", ApiEndpoints.embedUrl.replace("{VideoID}", videos.get(index).getVideoId()));
            launcher.startActivityWithAd(i);
        }

        }
        catch (Exception ex)
        {
            // Launch failures are reported along with the tapped video's id.
            AppUtils.submitPostRequest(activity,activity.getResources().getString(R.string.app_uname),activity.getResources().
                            getString(R.string.app_pass),
                    activity.getPackageName(),ex.getMessage()+" Exception On Click Listner of video item in VideoLstingActivity VideoID "
                    ,videos.get(index).getVideoId());
        }
    }

    /**
     * Builds everything in an order the callbacks depend on. apiErrorInfo, loadingDialog and
     * requestQueue exist before the first request. The header is added before setAdapter, which
     * older Android versions require. The listeners are set only once videos and adapter exist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        analytics = FirebaseAnalytics.getInstance(activity);
        // The theme is applied only when a saved TopBarConfig exists. Color.parseColor throws on a
        // malformed color string.
        if ((themeConfig = AppUtils.getObjectPreference(activity, AppConstants.PrefsFileName, "theme", TopBarConfig.class)) != null) {
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(themeConfig.getTopBarColor())));
                actionBar.setTitle(activity.getResources().getString(R.string.app_name));
            }
        }
        apiErrorInfo = new StringPair();
        AppUtils.setStatusBarBlack(activity);
        loadingDialog = new ProgressDialog(activity);
        AppUtils.setStatusBarBlack(activity);
        Gson gson = new Gson();
        // Gson returns null for a null JSON string, in which case nothing below runs and the
        // screen stays empty.
        listingData = gson.fromJson(listingJson, Category.class);
        requestQueue = Volley.newRequestQueue(activity);
        headerView = getLayoutInflater().inflate(R.layout.video_listing_item_view_header_layout,null);
        titleView = headerView.findViewById(R.id.video_listing_title);
        descriptionView = headerView.findViewById(R.id.video_listing_description);
        titleView.setTypeface(FontUtils.getRegularTypeface(activity));
        descriptionView.setTypeface(FontUtils.getBoldTypeface(activity));

        adContainer = view.findViewById(R.id.native_video_list_ad);
        videoListView = view.findViewById(R.id.videosLV);
        noInternetLayout = view.findViewById(R.id.vl_no_internet_layout);
        retryText = view.findViewById(R.id.vl_retry_text);
        retryButton = view.findViewById(R.id.vl_retry_button);
        videoListView.addHeaderView(headerView);
        loaderLayout = view.findViewById(R.id.video_loader);
        loaderProgressBar = view.findViewById(R.id.video_loader_progress_bar);
        // get instance of api service from service locator
        apiService = ServiceLocator.getRetrofit(activity).create(ApiService.class);
        BannerConfig config = AppUtils.getObjectPreference(activity, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);

        if (listingData != null) {

            loadingDialog.setMessage("Data is Loading");
            loadingDialog.setCancelable(false);
            showLoading();

            titleView.setText(listingData.getName());
            if(listingData.getShortDesc() != null && !listingData.getShortDesc().isEmpty()){
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(listingData.getShortDesc());
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            // An active data limit fixes the page size to that limit, and onScroll also stops
            // paging for such categories.
            if(listingData.getDataLimitActive()) {
                maxResults = String.valueOf(listingData.getDataLimit());
            }
            if (listingData.getIsPlayList()) {
                playlistId = listingData.getPlayListCode();
                requestUrl = ApiEndpoints.youtubePlaylistItemsUrl.replace("{playlistId}", playlistId).replace("{Key}", ApiEndpoints.youtubeApiKey).
                        replace("{maxResults}", maxResults);
                searchType = "playlist";
            } else {
                searchType = "search";
                // Spaces become plus signs for the query string, so "action movies" is sent as
                // "action+movies".
                query = listingData.getKeyword().replaceAll(" ", "+");
                requestUrl = ApiEndpoints.youtubeSearchUrl.replace("{query}", query).replace("{Key}", ApiEndpoints.youtubeApiKey).
                        replace("{maxResults}", maxResults);
            }
            videos = new ArrayList<>();
            adapter = new VideoListAdapter(activity, videos, listingData.getShortDesc(), listingData.getName());
            videoListView.setAdapter(adapter);
            videoListView.setOnItemClickListener(this);
            videoListView.setOnScrollListener(this);
            // With no connection the panel is shown at once and nothing is requested until the
            // retry button is tapped.
            if (NetworkUtils.isConnected(activity)) {
                requestVideos(requestUrl);
            } else {
                showNoInternet();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow acts as the back button and reports the event handled; other
        // items go to the default handling.
        if (id == android.R.id.home) {
            getActivity().onBackPressed();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.setCurrentScreen(activity, "Video Listing", "ACtivity");
        // videos stays null when the category failed to parse, so it is checked before touching
        // the adapter.
        if(videos != null && videos.size() > 0){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // each view gets its own queue in onViewCreated, so its dispatcher threads end with the view
        requestQueue.stop();
    }

    /**
     * Sends the current key, the error reason, and the saved registration and country values to
     * the backend. If a key comes back, it is swapped into requestUrl. onFailure does nothing, so
     * the old key stays in use.
     */
    void refreshApiKey(String PrevError)
    {
        Call<String> call = apiService.reportApiLimitExceeded(activity.getResources().getString(R.string.app_uname), activity.getResources().
                getString(R.string.app_pass), ApiEndpoints.youtubeApiKey, PrevError,
                AppUtils.getStringPreference(activity,activity.getPackageName(),AppConstants.RegistrationKey),
                AppUtils.getStringPreference(activity,activity.getPackageName(),AppConstants.CountryCodeKey));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // an error status has no body, and the old key stays
                if (response.body() == null)
                    return;
                // swap the expired key in the pending request url for the new one
                requestUrl = requestUrl.replace(ApiEndpoints.youtubeApiKey,response.body());
                // A static field, so URLs built afterwards, including the paging URLs in onScroll,
                // use the new key.
                ApiEndpoints.youtubeApiKey = response.body();

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }

        });
    }

    /**
     * Starts the next page when the first visible row is within 8 of the end. With 50 videos plus
     * the header, totalItemCount is 51, so firstVisibleItem reaching 43 triggers it. It runs only
     * when no data limit is active, nothing is loading, and a token exists. listingData is
     * non-null here because this listener is registered only after it parsed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(!listingData.getDataLimitActive()) {
            if (!isLoading) {
                // When pageTokenOverride is set, the search template is used whatever searchType
                // is, and nextPageToken is not checked for emptiness.
                if(pageTokenOverride != null)
                {
                    if(firstVisibleItem >= totalItemCount - 8)
                    {
                        requestUrl = ApiEndpoints.youtubeSearchUrl.replace("{query}", query).replace("{Key}", ApiEndpoints.youtubeApiKey).
                                replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
                        // Set before sending so the next onScroll calls in the same gesture skip
                        // the request.
                        isLoading = true;
                        showLoader();
                        requestVideos(requestUrl);
                    }
                }
                else
                {
                    if (nextPageToken != null && !nextPageToken.equals("")) {
                        if (firstVisibleItem >= totalItemCount - 8) {
                            if (searchType.equalsIgnoreCase("playlist")) {
                                requestUrl = ApiEndpoints.youtubePlaylistItemsUrl.replace("{playlistId}", playlistId).replace("{Key}", ApiEndpoints.youtubeApiKey).
                                        replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
                            } else {
                                requestUrl = ApiEndpoints.youtubeSearchUrl.replace("{query}", query).replace("{Key}", ApiEndpoints.youtubeApiKey).
                                        replace("{maxResults}", maxResults) + "&pageToken=" + nextPageToken;
                            }
                            isLoading = true;
                            showLoader();
                            requestVideos(requestUrl);
                        }
                    }
                }
            }
        }

    }

    /**
     * Dismisses the loading dialog first so the two never overlap. The alert cannot be dismissed
     * by tapping outside it. Retry resends the current requestUrl, which may already carry a
     * refreshed key. Cancel pops this fragment's back stack.
     */
    public void showErrorDialog(String msg)
    {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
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
                getParentFragmentManager().popBackStack();
            }
        });
        errorDialog.create().show();
    }

    /**
     * Expects a body like {"error":{"code":403,"errors":[{"reason":"..."}]}}. The code is stored
     * before the reason is read, so a body with a code but no errors array still updates the
     * second value and leaves the first unchanged.
     */
    void parseErrorBody(String responce)
    {
        try {
            String reason="";
            String code = "";
            JSONObject object = new JSONObject(responce);
            code = String.valueOf(object.getJSONObject("error").getInt("code"));
            apiErrorInfo.setSecondValue(code);
            reason = object.getJSONObject("error").getJSONArray("errors").getJSONObject(0).getString("reason");
            apiErrorInfo.setFirstValue(reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
