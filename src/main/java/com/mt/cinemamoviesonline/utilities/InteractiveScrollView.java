/*
 * A ScrollView that reports every scroll change to an optional scroll listener and reports
 * reaching the end to a bottom listener. The end counts as reached when the bottom of the last
 * child lines up exactly with the bottom of the visible area. Both listeners are optional.
 */
package com.mt.cinemamoviesonline.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {
	
	OnBottomReachedListener bottomReachedListener;
	OnScrollListener scrollListener;

	public InteractiveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnBottomReachedListener getOnBottomReachedListener() {
		return bottomReachedListener;
	}

	public OnScrollListener getScrollListener() {
		return scrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Needs at least one child. Example: a child bottom of 2000 with a height of 800 and
		// scrollY of 1200 gives a diff of 0, which counts as the bottom.
		View view = getChildAt(getChildCount() - 1);
		int diff = (view.getBottom() - (getHeight() + getScrollY()));
		if(scrollListener != null) {
			scrollListener.onScrolled();
		}
		// Only an exact 0 counts as the bottom, and every scroll change that lands there fires the
		// listener again.
		if (diff == 0) {
			if (bottomReachedListener != null) {
				bottomReachedListener.onBottomReached();
			}
		}
		super.onScrollChanged(x, y, oldx, oldy);
	}

	public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
		this.bottomReachedListener = onBottomReachedListener;
	}
	
	public void setScrollListener(OnScrollListener onScrollListener) {
		this.scrollListener = onScrollListener;
	}

	public interface OnBottomReachedListener {
		public void onBottomReached();
	}
	
	public interface OnScrollListener {
		public void onScrolled();
	}
}
