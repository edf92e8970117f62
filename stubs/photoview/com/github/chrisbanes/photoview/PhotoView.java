// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which Maven Central does not serve: an
// ImageView the app casts to and fills; no zoom, since the app calls no PhotoView member.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
