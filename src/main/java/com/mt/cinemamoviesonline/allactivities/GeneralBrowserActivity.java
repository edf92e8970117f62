package com.mt.cinemamoviesonline.allactivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;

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
}
