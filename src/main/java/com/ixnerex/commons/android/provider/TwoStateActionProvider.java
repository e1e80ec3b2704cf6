/*
 * Builds, once, an action view that stacks a state image and an indeterminate progress bar in a
 * FrameLayout and shows one at a time. Taps on the image and the default menu action both go to
 * the TwoStateClickListener. firstState picks both the image and the cheat sheet text.
 * startLoading and stopLoading call onCreateActionView first, so they also work before the menu
 * has asked for the view.
 */
package com.ixnerex.commons.android.provider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

/**
 * Action of the app bar with two states (for example "add" and "remove"), each with its image and its
 * cheat sheet (the text shown on a long press). While the action runs it shows a progress indicator;
 * stopLoading shows the image of the resulting state.
 */
public abstract class TwoStateActionProvider extends ActionProvider {

	private Context context;
	private FrameLayout actionView;
	private ImageView stateView;
	private ProgressBar progressBar;
	/**
	 * Starts true, matching the first-state image set when the view is created; only stopLoading
	 * changes it.
	 */
	private boolean firstState = true;
	private TwoStateClickListener onItemClickListener;

	public TwoStateActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		// Views are created once and reused, so repeated calls from the menu, startLoading or
		// stopLoading all return the same views.
		if (actionView == null) {
			actionView = new FrameLayout(context);
			stateView = new ImageView(context);
			stateView.setImageResource(getFirstStateImageResId());
			stateView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					performClick();
				}
			});
			stateView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					Toast cheatSheet = Toast.makeText(context, firstState ? getFirstStateCheatSheet() : getSecondStateCheatSheet(), Toast.LENGTH_SHORT);
					// Anchored at the top right and pushed down by the image height, so the text
					// appears just under the action.
					cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT, 0, v.getHeight());
					cheatSheet.show();
					return true;
				}
			});
			actionView.addView(stateView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			progressBar = new ProgressBar(context);
			progressBar.setIndeterminate(true);
			progressBar.setVisibility(View.GONE);
			actionView.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		return actionView;
	}

	@Override
	public boolean onPerformDefaultAction() {
		return performClick();
	}

	/**
	 * Returns true only when a listener took the click, so with no listener onPerformDefaultAction
	 * reports the action as not handled.
	 */
	private boolean performClick() {
		if (onItemClickListener != null) {
			onItemClickListener.onClick();
			return true;
		}
		return false;
	}

	public void setOnItemClickListener(TwoStateClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Shows the progress indicator in place of the image.
	 */
	public void startLoading() {
		onCreateActionView();
		stateView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the image of the first state (when firstState) or of the second one.
	 */
	public void stopLoading(boolean firstState) {
		onCreateActionView();
		this.firstState = firstState;
		stateView.setImageResource(firstState ? getFirstStateImageResId() : getSecondStateImageResId());
		progressBar.setVisibility(View.GONE);
		stateView.setVisibility(View.VISIBLE);
	}

	protected String getFirstStateCheatSheet() {
		return context.getString(getFirstStateCheatSheetResId());
	}

	protected String getSecondStateCheatSheet() {
		return context.getString(getSecondStateCheatSheetResId());
	}

	/**
	 * These Integer ids are unboxed for setImageResource and getString, which take int, so a null
	 * here throws.
	 */
	protected abstract Integer getFirstStateImageResId();

	protected abstract Integer getFirstStateCheatSheetResId();

	protected abstract Integer getSecondStateImageResId();

	protected abstract Integer getSecondStateCheatSheetResId();
}
