/*
 * Keeps a progress bar, added on first use, and a map of each child's visibility taken when
 * loading starts, so stopLoading can restore the children as they were. startLoading itself does
 * not switch threads and must run on the main thread. stopLoading and setLoading move themselves
 * there through post, and the OnUIThread variants go through the given fragment or activity. The
 * loading flag makes repeated starts or stops harmless.
 */
package com.ixnerex.commons.loading;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentIf;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout that, while loading, hides its children and shows a progress indicator in their place.
 */
public class LoadingLayout extends FrameLayout {

	private ProgressBar progressBar;
	private boolean loading = false;
	/**
	 * Keyed by child view and filled only on the first start of a loading period. A second
	 * startLoading does not record the INVISIBLE state set by the first.
	 */
	private Map<View, Integer> childrenVisibility = new HashMap<>();

	public LoadingLayout(Context context) {
		super(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startLoading() {
		if (progressBar == null) {
			progressBar = new ProgressBar(getContext());
			progressBar.setIndeterminate(true);
			// Added once and kept as a child after loading stops, where it is only set GONE; that
			// is why both loops skip it.
			addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		if (!loading) {
			// The visibility of each child is restored when the loading stops
			childrenVisibility.clear();
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != progressBar) {
					childrenVisibility.put(child, child.getVisibility());
					// INVISIBLE rather than GONE keeps the children's space, so the layout keeps
					// its size while the bar is centered.
					child.setVisibility(View.INVISIBLE);
				}
			}
		}
		progressBar.setVisibility(View.VISIBLE);
		loading = true;
	}

	/**
	 * Stops the loading; called off the main thread, it is done on the main thread.
	 */
	public void stopLoading() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Off the main thread this goes through setLoading, which posts a runnable that calls
			// stopLoading again on the main thread.
			setLoading(false);
			return;
		}
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (loading) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != progressBar) {
					Integer visibility = childrenVisibility.get(child);
					// A child added during loading has no saved entry and becomes VISIBLE.
					child.setVisibility(visibility != null ? visibility : View.VISIBLE);
				}
			}
			childrenVisibility.clear();
		}
		loading = false;
	}

	/**
	 * Starts or stops the loading; it can be called from any thread.
	 */
	public void setLoading(final boolean loading) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (loading) {
					startLoading();
				} else {
					stopLoading();
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			// View.post queues the runnable on the UI thread that the view is attached to.
			post(runnable);
		}
	}

	/**
	 * Reports the flag, not the progress bar's actual visibility.
	 */
	public boolean isLoadingVisible() {
		return loading;
	}

	public void startLoadingOnUIThread(FragmentIf fragmentIf) {
		fragmentIf.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				startLoading();
			}
		});
	}

	public void startLoadingOnUIThread(ActivityIf activityIf) {
		activityIf.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				startLoading();
			}
		});
	}

	public void stopLoadingOnUIThread(FragmentIf fragmentIf) {
		fragmentIf.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				stopLoading();
			}
		});
	}

	public void stopLoadingOnUIThread(ActivityIf activityIf) {
		activityIf.executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				stopLoading();
			}
		});
	}
}
