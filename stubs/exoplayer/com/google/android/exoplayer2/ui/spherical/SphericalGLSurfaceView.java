// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.ui.spherical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The surface a 360° video is drawn on: a plain view that keeps its stereo mode and draws nothing. */
public final class SphericalGLSurfaceView extends View {

    private int defaultStereoMode;

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }

    public SphericalGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultStereoMode(int stereoMode) {
        // Only stored, unlike the library, which renders with it.
        defaultStereoMode = stereoMode;
    }
}
