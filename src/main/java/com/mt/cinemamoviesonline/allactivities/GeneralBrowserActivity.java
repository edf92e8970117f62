package com.mt.cinemamoviesonline.allactivities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.cinemamoviesonline.R;

/**
 * Shows the activity_general_browser layout; the "link" extra is not read here.
 */
public class GeneralBrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_browser);
    }
}
