package com.mt.cinemamoviesonline.allactivities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;

/**
 * Shows the activity_general_browser layout with a BrowserFragment opened on the "link" extra.
 */
public class GeneralBrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_browser);
        getSupportFragmentManager().beginTransaction().replace(R.id.childFrameLayout, new BrowserFragment(getIntent().getStringExtra("link"))).commit();
    }

    /** Back goes back through the page history first, as on the main screen. */
    @Override
    public void onBackPressed() {
        WebView webView = BrowserFragment.webView;
        if (webView != null && webView.canGoBack()) {
            ActivityLauncher.skipAd = true;
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
