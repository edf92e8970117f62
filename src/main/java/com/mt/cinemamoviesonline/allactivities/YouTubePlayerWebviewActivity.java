/*
 * Loads the URL from the "url" intent extra in a WebView with JavaScript, wide viewport, overview
 * mode and pinch zoom enabled. Every link followed stays in the same WebView. A non-cancelable
 * "Loading..." dialog shows from each page start to its finish, and Back walks the WebView history
 * before leaving. The action bar is hidden, though it still receives the saved theme color and the
 * app name as its title.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

public class YouTubePlayerWebviewActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressDialog loadingDialog;
    /**
     * Null when no theme has been saved, in which case the action bar keeps its default color.
     */
    private TopBarConfig theme=null;

    private class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // hide keeps the dialog object for the next page, where onPageStarted shows it again;
            // only Back or onDestroy dismisses it.
            loadingDialog.hide();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if(loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser);

        final String url = getIntent().getStringExtra("url");

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");
        loadingDialog.setCancelable(false);
        getSupportActionBar().hide();
        AppUtils.setStatusBarBlack(this);

        theme=AppUtils.getObjectPreference(getApplicationContext(),AppConstants.PrefsFileName,"theme",TopBarConfig.class);

        if(theme!=null) {
            // The saved color must be a string Color.parseColor accepts, such as "#336699";
            // anything else throws IllegalArgumentException.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(theme.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));
        webView = findViewById(R.id.browser_webView);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        // Wide viewport plus overview mode lays pages out at their own viewport width and zooms
        // out to fit the screen. Built-in zoom allows pinching while the on-screen zoom buttons
        // stay hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * A page still loading leaves the dialog showing; it is dismissed with the screen.
     */
    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
