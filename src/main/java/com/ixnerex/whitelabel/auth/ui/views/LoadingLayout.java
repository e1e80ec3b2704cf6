/*
 * A FrameLayout that switches between a progress frame and a content frame, both inflated from its
 * own layout in the constructor. Views added later, including XML children, are redirected by
 * addView into the content frame, so show() covers them with the progress frame and hide() reveals
 * them. It starts in the loading state at runtime and in the content state in the layout editor.
 */
package com.ixnerex.whitelabel.auth.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnerex.whitelabel.auth.R;

public class LoadingLayout extends FrameLayout {
	private FrameLayout child;
	private FrameLayout progress;

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.auth_view_loading_layout, this);
        progress = (FrameLayout) findViewById(R.id.framelayout_loadingview_progress);
        child = (FrameLayout) findViewById(R.id.framelayout_loadingview_child);
		if (this.isInEditMode()) {
			hide();
		} else {
			show();
		}
	}

	/**
	 * This constructor inflates the same internal frames as the XML constructor.
	 */
	public LoadingLayout(Context context) {
		this(context, null);
	}

	@Override
	public void addView(View view, int index, ViewGroup.LayoutParams params) {
		// child is still null while the constructor inflates the internal layout, so those frames
		// attach to this layout itself; every view added after that goes into the content frame.
		if (child == null) {
			super.addView(view, index, params);
		} else {
			child.addView(view, index, params);
		}
	}

	public void show() {
		progress.setVisibility(View.VISIBLE);
		child.setVisibility(View.GONE);
	}

	public void hide() {
		progress.setVisibility(View.GONE);
		child.setVisibility(View.VISIBLE);
	}
}
