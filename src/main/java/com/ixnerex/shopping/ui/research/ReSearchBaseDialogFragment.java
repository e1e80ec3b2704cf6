/*
 * Base dialog for editing a search and running it again. show() stores a clone of the search
 * parameters and an optional configuration as arguments, then sets the calling fragment as the
 * target. onCreate restores the search, and createContentView hands it to a subclass-built view,
 * which it wraps. On Apply, a content view that implements ReSearchComponent is validated and
 * written into the search. Only then is the search passed to the target's onReSearch and tracked
 * through analytics. Subclasses supply the content view, the module and the search type.
 */
package com.ixnerex.shopping.ui.research;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.analytics.SearchType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.utils.CopyUtils;

import java.io.Serializable;

public abstract class ReSearchBaseDialogFragment<T extends Serializable> extends AlertDialogFragment {

	private static final String SEARCH_EXTRA = "searchExtra";

	/**
	 * Minimum height of the non-scrolling wrapper; createContentView converts it to pixels for the
	 * current screen.
	 */
	private static final float RESEARCH_ROW_MIN_HEIGHT_IN_DP = 65;

	private View contentView;

	private T search;
	private CurrentConfiguration currentConfiguration;

	public static <T extends Fragment & ReSearchListener<?>> void show(T targetFragment, Serializable modelSearchParams, CurrentConfiguration currentConfiguration,
			ReSearchBaseDialogFragment<?> fragment, String title) {

		FragmentManager fm = targetFragment.getActivity().getSupportFragmentManager();

		// The dialog's search object comes from this clone, not from the caller's
		// modelSearchParams instance.
		Serializable searchCopy = CopyUtils.cloneSerializable(modelSearchParams);
		fragment.addParameter(SEARCH_EXTRA, searchCopy);
		// With a null configuration the argument is never stored.
		if (currentConfiguration != null) {
			fragment.addParameter("currentConfiguration", currentConfiguration);
		}
		fragment.setTargetFragment(targetFragment, 0);
		show(fm, fragment, title, null, targetFragment.getString(R.string.apply), targetFragment.getString(R.string.cancel), true, true, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state is preferred because onSaveInstanceState writes the search after flushing
		// the view's edits into it. Arguments still hold the untouched clone from show().
		if (savedInstanceState != null) {
			search = (T) savedInstanceState.getSerializable(SEARCH_EXTRA);
		} else {
			search = (T) getArgument(SEARCH_EXTRA);
		}

		// The configuration is always read from the arguments, since onSaveInstanceState does not
		// store it.
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Sets the fragment to be retained across configuration changes; outside taps cancel the
		// dialog.
		setRetainInstance(true);
		dialog.setCanceledOnTouchOutside(true);

		if (shouldSoftInputAdjustResize()) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		return dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies what is on screen into the search before it is serialized, so edits not yet
		// applied survive recreation.
		if (contentView instanceof ReSearchComponent) {
			((ReSearchComponent) contentView).updateModelFromView();
		}
		outState.putSerializable(SEARCH_EXTRA, search);
	}

	@Override
	protected final View createContentView() {

		View view;

		// The subclass builds its view around the restored search. The reference is kept so
		// validation and saving can reach it through ReSearchComponent.
		contentView = createContentView(search, currentConfiguration);

		// Subclasses choose between a scroll container and a centered white LinearLayout that is
		// never shorter than RESEARCH_ROW_MIN_HEIGHT_IN_DP.
		if (addContentScrollView()) {
			ScrollView layout = new ScrollView(getActivity());
			layout.addView(contentView);
			view = layout;
		} else {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setBackgroundColor(getResources().getColor(R.color.white));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			layout.setLayoutParams(layoutParams);
			int minHeight = ScreenUtils.convertDpToPixel(RESEARCH_ROW_MIN_HEIGHT_IN_DP, getActivity());
			layout.setMinimumHeight(minHeight);
			layout.setGravity(Gravity.CENTER);
			layout.addView(contentView);
			view = layout;
		}

		return view;
	}

	@Override
	protected final void onPositiveClick() {
		// When validation fails, neither the search nor analytics runs and the dialog stays open
		// for correction.
		if (onApplyButtonReSearchClick()) {
			doResearch(search);
			dismiss();
		}
	}

	@Override
	protected boolean dismissOnPositivoButtonClick() {
		// onPositiveClick calls dismiss() itself, and only after a successful apply.
		return false;
	}

	protected View getContentView() {
		return contentView;
	}

	/**
	 * Returns true when the content view is not a ReSearchComponent. The model is updated only
	 * when validate() passes.
	 */
	protected final boolean onApplyButtonReSearchClick() {
		boolean validate = true;
		if (contentView instanceof ReSearchComponent) {
			ReSearchComponent view = (ReSearchComponent) contentView;
			if ((validate = view.validate())) {
				view.updateModelFromView();
			}
		}
		return validate;
	}

	protected abstract View createContentView(T search, CurrentConfiguration currentConfiguration);

	protected abstract AppModule getAppModule();

	protected abstract SearchType getSearchType();

	protected boolean addContentScrollView() {
		return false;
	}

	protected boolean shouldSoftInputAdjustResize() {
		return false;
	}

	/**
	 * Subclasses may override this, but the default notifies the target first and then sends one
	 * analytics event with the module name and search type.
	 */
	protected void doResearch(T search) {
		((ReSearchListener) getTargetFragment()).onReSearch(search, getSearchType());
		ShoppingAppModule.get().getAnalyticsSender().trackReSearch(getAppModule().getName(), getSearchType());
	}

	public interface ReSearchListener<T extends Serializable> {

		void onReSearch(T search, SearchType searchType);
	}

}
