package com.selravik.kompis.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * {@link ScrollView} with a {@link ScrollEventListener} 
 * 	to receive scroll events.
 */
public class ScrollViewWithScrollEvent extends ScrollView { 
	/**
	 * The listener gets the new and old horizontal and vertical scroll offsets, passed on
	 * unchanged.
	 */
	public interface ScrollEventListener {
		/**
		 * Called when a scroll event is received for this view.
		 * 
		 * @see ScrollViewWithScrollEvent#onScrollChanged(int, int, int, int)
		 */
		public void onScrollChanged(ScrollViewWithScrollEvent scrollView, int l, int t, int oldl, int oldt);
	}
	
	/** the scroll event listener */
	private ScrollEventListener mScrollEventListener;
	/**
	 * @return the mScrollEventListener
	 */
	public ScrollEventListener getScrollEventListener() {
		return mScrollEventListener;
	}
	/**
	 * @param scrollEventListener the mScrollEventListener to set
	 */
	public void setScrollEventListener(ScrollEventListener scrollEventListener) {
		// Only one listener is held at a time. Setting null removes it.
		mScrollEventListener = scrollEventListener;
	}
	
	/**
	 * @see {@link ScrollView#ScrollView(Context)}
	 */
	public ScrollViewWithScrollEvent(Context context) {
		this(context, null);
	}

	/**
	 * @see {@link ScrollView#ScrollView(Context, AttributeSet)}
	 */
	public ScrollViewWithScrollEvent(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * @see {@link ScrollView#ScrollView(Context, AttributeSet, int)}
	 */
	public ScrollViewWithScrollEvent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ScrollView#onScrollChanged(int, int, int, int)
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The superclass runs first, so the view's own scroll handling is done before the listener
		// is told.
		super.onScrollChanged(l, t, oldl, oldt);
		
		// The listener is optional. With none set, scrolling behaves like a plain ScrollView.
		if (mScrollEventListener != null) {
			mScrollEventListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
