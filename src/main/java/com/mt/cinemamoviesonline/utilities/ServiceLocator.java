/*
 * Builds a single Retrofit instance on first use and returns it on every later call. The base URL
 * is the main_url string resource followed by AppConstants.MainServicePath, and responses are
 * parsed with Gson. Later changes to either value have no effect once the instance exists.
 */
package com.mt.cinemamoviesonline.utilities;

import android.content.Context;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceLocator {
    private static Retrofit retrofitInstance;

    public static Retrofit getRetrofit(Context context) {
        if (retrofitInstance == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Resources come from the application context. Retrofit rejects a base URL that does
            // not end in "/", so the combined string must end that way.
            builder.baseUrl(context.getApplicationContext().getResources().getString(R.string.main_url) +  AppConstants.MainServicePath);
            builder.addConverterFactory(GsonConverterFactory.create());
            retrofitInstance = builder.build();
        }
        return retrofitInstance;
    }
}
