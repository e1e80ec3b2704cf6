package com.ixnerex.core.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * A ScrollView which allow listening of onScrollChanged
 * 
 */
public class ExtendedScrollView extends ScrollView {

	private OnScrollListener mListener;

	public ExtendedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExtendedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) {
	        mListener.onScrollChanged(this, l, t, oldl, oldt);
        }
	}
	
	  /**
     * This is the interface that all of the scroll listeners should implement
     */
    public interface OnScrollListener {
        /**
         * This is called in onScrollChanged and provides a reference to this View so the caller can use the information
         * from scrollx, scrolly and oldx, oldy as they see fit.
         * 
         * @param scrollView
         *            the ScrollView instance
         * @param x
         *            the current scrollx
         * @param y
         *            the current scrolly
         * @param oldx
         *            the previous scrollx
         * @param oldy
         *            the previous scrolly
         */
        void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
    }
    
    /**
     * Set a OnScrollListener for this ScrollView
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        mListener = onScrollListener;
    }
    
    public boolean isOffScreen(View element) {
        Rect actual = new Rect();
        this.getHitRect(actual);
        // getLocalVisibleRect returns false when no part of the element is visible; the hit rect
        // only provides a Rect object for it to fill and is overwritten.
        return !element.getLocalVisibleRect(actual);
    }
    
    public boolean isPartiallyOffScreen(View element, int padding) {
        // An element that has not been laid out yet, with zero width or height, counts as off
        // screen.
        if (element.getWidth() == 0 || element.getHeight() == 0) {
            return true;
        }
        float cursor = element.getY();
        ViewParent parent = element.getParent();
        // Adds each ancestor's top offset to get the element's y inside the scroll content; the
        // element must be a descendant of this view, or the loop reaches a null parent and fails.
        while (parent != this) {
            ViewGroup group = (ViewGroup) parent;
            cursor += group.getTop();
            parent = parent.getParent();
        }

        float bottom = cursor + element.getHeight();
        Rect actual = new Rect();
        this.getDrawingRect(actual);

        // Only fully visible when its top is strictly below the viewport top and its bottom plus
        // padding is still above the viewport bottom; for example, top 100 with height 50 and
        // padding 20 needs a viewport bottom over 170.
        if (actual.top < cursor && actual.bottom > bottom + padding) {
            return false;
        }
        return true;
    }

}
