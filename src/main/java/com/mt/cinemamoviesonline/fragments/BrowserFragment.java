/*
 * Hosts a WebView that shows the one url given at creation and reacts when a started page carries
 * a player link. onViewCreated copies that url into the url field, caches ad ids from preferences
 * into static fields, builds the progress dialog, styles the action bar, then calls setupWebView,
 * which starts the load and installs BrowserWebViewClient. That client shows the progress dialog
 * on each page start and hides it on finish. It also hands video or movie links to the
 * ActivityLauncher, which may then start playback. When the device is offline at setup or a load
 * fails as disconnected, showNoInternetView swaps the WebView for a retry panel whose button runs
 * setupWebView again. webView and progressDialog are static, so they hold whatever the most
 * recently created view assigned.
 */
package com.mt.cinemamoviesonline.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;

/**
 * Webview Navigation utility
 */
public class BrowserFragment extends Fragment
{
    /**
     * Ad configuration saved under "adsensaccess". It is null when none has been stored, and then
     * the cached ad ids below are left untouched.
     */
    private BannerConfig adsAccess;

    private ActionBar actionBar;

    /**
     * Static, so each onViewCreated replaces it with the new view's WebView, and every method here
     * works on that latest value.
     */
    public static WebView webView;

    /**
     * initialUrl is the requested address from the constructor or the arguments. url is the
     * address onPageStarted compares each started page against when deciding whether to run the
     * launcher.
     */
    private String url = "", initialUrl;

    private Activity activity;

    /**
     * Static and rebuilt in every onViewCreated. It is shown on page start or retry and dismissed
     * on page finish or when the no-connection panel appears.
     */
    public static ProgressDialog progressDialog;

    private ActivityLauncher launcher;

    private TopBarConfig theme;

    /**
     * Taken from the host intent's "source" extra. The value 100 makes exactly one page start skip
     * the launcher, after which it is reset to -1.
     */
    private int source = -1;

    private FirebaseAnalytics analytics;

    // Views for the no-connection state
    private LinearLayout noInternetLayout;

    private TextView retryText;

    private Button retryButton;

    public BrowserFragment()
    {

    }

    /**
     * The url is kept in the arguments too, so a fragment recreated by the framework through the
     * empty constructor reads it back in onCreate.
     */
    public BrowserFragment(String clickedUrl)
    {
        initialUrl = clickedUrl;
        Bundle arguments = new Bundle();
        arguments.putString("url", clickedUrl);
        setArguments(arguments);
    }

    /**
     * Loads the current url into the webview and applies the webview and cookie settings
     */
    private void setupWebView()
    {
        // Called from onViewCreated and again by the retry button. Each call starts a fresh load
        // of url and installs a new BrowserWebViewClient.
        webView.loadUrl(url);
        webView.setWebViewClient(new BrowserWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // A url holding wzoom=true anywhere, such as "...?page=2&wzoom=true", gets pinch and
        // on-screen zoom plus the long-press image download menu. Every other url gets zoom turned
        // off.
        if (url.contains("wzoom=true"))
        {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(true);

            // The hint appears once. The saved preference is read back into downloadHintShown by
            // SplashFragment on a later start, and the static flag stops repeats within this
            // process.
            if(!AppConstants.downloadHintShown)
            {
                AppUtils.savePreferenceBoolean(getActivity(), "", AppConstants.TooltipMessageKey,true);
                AppConstants.downloadHintShown = true;
                AppUtils.showMessageDialog(getActivity(), "Long press images for downloading....");
            }

            // From here a long press on the WebView calls onCreateContextMenu below.
            registerForContextMenu(webView);

        } else
        {
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
        }

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // File and content urls may be loaded, but scripts running from a file url cannot reach
        // other file or web origins.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(true);

        // The third-party cookie switch is set per WebView and exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Offline, no analytics event is logged and the retry panel replaces the WebView. The
        // loadUrl call above has already been issued by this point.
        if(NetworkUtils.isNetworkAvailable(activity))
        {
            // Log the opened link to analytics

            Bundle bundle = new Bundle();
            bundle.putString("View_Link", url);
            analytics.logEvent("GeneralBrowser", bundle);
        } else
        {
            showNoInternetView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cookies are accepted for all WebViews in the app before this fragment's page loads.
        CookieManager.getInstance().setAcceptCookie(true);

        if (getArguments() != null)
        {
            // The argument overrides the constructor's value, which is how a fragment recreated
            // through the empty constructor gets its url back.
            initialUrl = getArguments().getString("url");
        }

        activity = getActivity();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
    {
        super.onCreateContextMenu(menu, view, contextMenuInfo);

        // The hit test is captured when the menu opens. The listener therefore downloads the image
        // that was under the long press, even if the page changes before the tap.
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();

        // Only plain images and linked images get a menu. For both types, getExtra holds the
        // image's source url.
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
        {
            menu.setHeaderTitle("Download Image...");
            menu.setHeaderIcon(R.mipmap.download);
            // Add a menu item with a listener
            menu.add(0, 1, 0, "Click to download").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {@Override
            public boolean onMenuItemClick(MenuItem item)
            {
                String downloadUrl = hitTestResult.getExtra();

                // Use download manager to download the selected image
                if (URLUtil.isValidUrl(downloadUrl))
                {
                    // The request goes to the system DownloadManager, which downloads in the
                    // background and leaves a notification once the file is complete. The toast
                    // only confirms that the request was queued.
                    DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(downloadUrl));
                    downloadRequest.allowScanningByMediaScanner();
                    downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                    DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    downloadManager.enqueue(downloadRequest);

                    AppUtils.showLongToast(getActivity(), "Downloading Successfully starts....");

                } else
                {
                    AppUtils.showLongToast(getActivity(), "Unable to start downloading. Try again later!");
                }return false;}});
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_general_browser, container, false);
    }

    /**
     * @return if actionbar is visible
     */
    private boolean isActionBarShowing() { return actionBar != null && actionBar.isShowing(); }

    /**
     * @return string value of query param from the given webview url
     */
    private String getQueryParam(String url, String key)
    {
        // The value comes back decoded, so "...?key=a%20b" gives "a b". A key that is absent gives
        // null.
        return Uri.parse(url).getQueryParameter(key);
    }

    private void hideActionBar()
    {
        if (actionBar != null)
        {
            actionBar.hide();
        }
    }

    private void showActionBar()
    {
        if (actionBar != null)
        {
            actionBar.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the WebView's media and script work while the fragment is paused. onResume
        // restarts it.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        analytics.setCurrentScreen(activity,  "General Browser Activity", "General Browser Result");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        analytics =  FirebaseAnalytics.getInstance(activity);

        // url starts as the requested address. onPageStarted later rewrites it with spaces encoded
        // as %20.
        url = initialUrl;

        // The intent is the host activity's, so the same source value applies to every page start
        // in this fragment.
        source = activity.getIntent().getIntExtra("source",-1);

        adsAccess = AppUtils.getObjectPreference(activity, AppConstants.AdsensePrefsName,"adsensaccess", BannerConfig.class);

        launcher = new ActivityLauncher(activity);

        // The ad ids are read into static fields only when none are cached yet, so after the first
        // browser screen these reads are skipped for the process lifetime.
        // adsAccess is null until Home has saved the server's answer (a launcher link opens this
        // screen before that); then there are no ids to read yet.
        if((AppConstants.admobAppId == null || AppConstants.admobAppId.isEmpty()) && adsAccess != null)
        {
            // The ids 1, 2, 4 and 5 select which network's keys are read, and any other id reads
            // none.
            if(adsAccess.getId() == 1)
            {
                AppConstants.admobAppId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.BannerAdIdKey);
                AppConstants.admobBannerId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.BannerAdIdKey);

                AppConstants.admobInterstitialId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.InterstitialAdIdKey);

                AppConstants.admobNativeId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.NativeAdUnitIdKey);

                AppConstants.admobOpenAdId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.OpenAdIdKey);

            } else if(adsAccess.getId() == 2)
            {
                AppConstants.startAppId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.StartAppIdKey);

                AppConstants.startAppAccountId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.StartAppAccountIdKey);

            } else if(adsAccess.getId() == 4)
            {
                AppConstants.facebookBannerId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookBannerIdKey);
                AppConstants.facebookInterstitialId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookInterstitialIdKey);
                AppConstants.facebookNativeId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.FacebookNativeIdKey);

                if (AppConstants.facebookBannerId != null)
                    Log.e("AudienceNetworkBannerID", "" + AppConstants.facebookBannerId);
                else
                    Log.e("AudienceNetworkBannerID", "null");

                if (AppConstants.facebookInterstitialId != null)
                    Log.e("AudienceNetworkFullID", "" + AppConstants.facebookInterstitialId);
                else
                    Log.e("AudienceNetworkFullID", "null");

            } else if(adsAccess.getId() == 5)
            {
                AppConstants.unityProjectId = AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.UnityProjectIdKey);
            }

            // The video API key is read in the same pass, so it too is loaded only while no app id
            // is cached yet.
            ApiEndpoints.youtubeApiKey = AppUtils.getStringPreference(activity, AppConstants.PrefsFileName, "KEY_Youtube_API_KEY");
        }

        // A new dialog is made for each view and stored in the static field used by the client and
        // the retry button.
        progressDialog = new ProgressDialog(activity);

        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);

        // The host must be an AppCompatActivity. The title below is set without a null check, so
        // the host also needs a support action bar.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        AppUtils.setStatusBarBlack(activity);

        theme = AppUtils.getObjectPreference(activity, AppConstants.PrefsFileName,"theme", TopBarConfig.class);

        if(theme != null)
        {
            // The theme colour is a string that Color.parseColor accepts, such as "#FF0000".
            // Without a saved theme, the action bar keeps its own background.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }

        actionBar.setTitle(activity.getResources().getString(R.string.app_name));

        // Views for the no-connection state
        noInternetLayout = view.findViewById(R.id.vl_no_internet_layout);

        retryText = view.findViewById(R.id.vl_retry_text);

        retryButton = view.findViewById(R.id.vl_retry_button);

        // Webview
        webView = view.findViewById(R.id.browser_webView_link);

        // This runs last so that the retry views and the WebView are already found before
        // setupWebView may call showNoInternetView.
        setupWebView();
    }

    /**
     * Notifying user about no internet connectivity section
     */
    void showNoInternetView()
    {
        // The dialog is dismissed first so that it does not cover the retry panel.
        if(progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        if(webView.getVisibility() == View.VISIBLE)
        {
            webView.setVisibility(View.GONE);
        }

        noInternetLayout.setVisibility(View.VISIBLE);

        retryText.setText(AppUtils.createNoInternetMessage(activity));

        // The movement method makes any links inside the message text tappable.
        retryText.setMovementMethod(LinkMovementMethod.getInstance());

//      Retry button reloads the page once the connection is back
        retryButton.setOnClickListener(new View.OnClickListener()
        {@Override public void onClick(View v){

            // While still offline, a tap does nothing and the panel stays. Once online, the dialog
            // shows, the panel hides, and setupWebView reloads url; its page start then makes the
            // WebView visible again.
            if(NetworkUtils.isNetworkAvailable(activity))
            {
                progressDialog.show();
                noInternetLayout.setVisibility(View.GONE);
                setupWebView();
            }
        }});
    }

    /*
          Custom webview client for catching up url triggering events
     */
    private class BrowserWebViewClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            // Every finished page closes the dialog that onPageStarted opened, including pages
            // reached by goBack.
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);

            // A page that starts after the retry panel hid the WebView makes the WebView visible
            // again here.
            if(view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE)
            {
                view.setVisibility(View.VISIBLE);
            }

            // Spaces in url are encoded before the comparison below, so "a b.html" becomes
            // "a%20b.html".
            BrowserFragment.this.url = BrowserFragment.this.url.replaceAll(" ", "%20");

            // The launcher checks use the WebView's current address, while the comparison further
            // down uses the url argument.
            String incomingUrl = view.getUrl();

            // Each page start restores the action bar. A player link kept on screen hides it again
            // below.
            if(!isActionBarShowing())
            {
                showActionBar();
            }

            // Urls with a video id or the launcher's movie or video url markers are intercepted;
            // with WebView=false the launcher is prepared instead of showing the page.
            if (incomingUrl.contains("VideoID") || incomingUrl.contains(launcher.movieUrlKey) || incomingUrl.contains(launcher.videoUrlKey))
            {
                if (incomingUrl.contains("WebView=false"))
                {
                    launcher.immediateLaunch = false;

                    if (incomingUrl.contains("VideoID"))
                    {
                        launcher.videoId = AppUtils.getVideoId(incomingUrl);
                        launcher.videoPending = true;
                    } else if (incomingUrl.contains(launcher.movieUrlKey))
                    {
                        launcher.movieUrl = getQueryParam(incomingUrl, launcher.movieUrlKey);
                        launcher.moviePending = true;

                    } else if (incomingUrl.contains(launcher.videoUrlKey))
                    {
                        launcher.movieUrl = getQueryParam(incomingUrl, launcher.videoUrlKey);
                        launcher.moviePending = true;
                    }

                    // The WebView steps back so the intercepted page does not stay on screen; skipAd
                    // is used up by this page start's check below, and the return starts the player.
                    if(view.canGoBack())
                    {
                        ActivityLauncher.skipAd = true;
                        view.goBack();
                    }

                } else
                {
                    // Without the WebView=false marker, the player link page stays on screen with
                    // the action bar hidden.
                    hideActionBar();
                }
            }

            // The dialog opens on every page start and closes in onPageFinished.
            if (progressDialog != null && !progressDialog.isShowing())
            {
                progressDialog.show();
            }

            // Source 100 skips the launcher for this single page start. Otherwise the launcher
            // runs when the started address differs from url, as for a link followed from the
            // first page, or when a player was held back above. A start that matches url with
            // nothing pending only clears a set skipAd.
            if(source == 100)
            {
                source = -1;
            } else if (!url.equalsIgnoreCase(BrowserFragment.this.url) || launcher.moviePending || launcher.videoPending)
            {
                // A held-back player starts on the return page, even when that is the first page.
                launcher.playMovieWithAd();

            } else if (ActivityLauncher.skipAd)
            {
                ActivityLauncher.skipAd = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);

            final int errorCode = error.getErrorCode();
            final String errorDesc = error.getDescription().toString();

            // Only the disconnected error (ERROR_HOST_LOOKUP) switches to the no-connection view;
            // other load errors leave the page as it is.
            if(errorCode == ERROR_HOST_LOOKUP && errorDesc.equals("net::ERR_INTERNET_DISCONNECTED"))
            {
                if(view.getVisibility() == View.VISIBLE)
                {
                    view.setVisibility(View.GONE);
                }

                showNoInternetView();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error)
        {
            // HTTP error statuses get only the default handling, so the server's error page stays
            // visible and the no-connection panel is not shown.
            super.onReceivedHttpError(view, request, error);
        }
    }
}
