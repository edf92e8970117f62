// Stand-in for the AppLovin MAX SDK: the served SDK cannot reach its ad service here and cannot be
// pointed at a replacement, so this is a plain stand-in with only the members the app calls; no
// network, no real ads.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A MAX banner: a plain view that stays in place; loading it fetches nothing. */
public class MaxAdView extends RelativeLayout {

    /**
     * The ad unit id is ignored here.
     */
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
