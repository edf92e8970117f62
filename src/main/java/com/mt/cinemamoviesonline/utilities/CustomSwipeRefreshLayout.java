/*
 * A SwipeRefreshLayout that stops intercepting a gesture once it moves sideways past the system
 * touch slop. Horizontally scrolling children then keep the gesture instead of having it taken for
 * a pull to refresh.
 */
package com.mt.cinemamoviesonline.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float initialX;
    private boolean isDragging;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture started, in the X direction only. The drag flag resets
                // for every new gesture.
                initialX = MotionEvent.obtain(ev).getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float dx = Math.abs(x - initialX);
                // Once isDragging is set it stays set until the next ACTION_DOWN. Example: with
                // touchSlop 16 px, a move 20 px sideways stops interception for the rest of that
                // gesture.
                if (isDragging || dx > touchSlop) {
                    isDragging = true;
                    return false; // Do not intercept touch events
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
