// Stand-in for the AppLovin MAX SDK: the served SDK cannot reach its ad service here and cannot be
// pointed at a replacement, so this is a plain stand-in with only the members the app calls; no
// network, no real ads.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The rendered native ad: a plain view holding the word "Ad". */
public class MaxNativeAdView extends FrameLayout {

    MaxNativeAdView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setText("Ad");
        addView(label);
    }
}
