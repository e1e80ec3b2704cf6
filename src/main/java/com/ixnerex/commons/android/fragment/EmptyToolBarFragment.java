/*
 * Placeholder for the secondary pane: with no base layout, the content layout and its own app bar
 * form the whole view.
 */
package com.ixnerex.commons.android.fragment;

import com.ixnerex.android.commons.R;

/**
 * Placeholder of a secondary pane: an empty app bar (Toolbar appBar of the empty_toolbar_fragment
 * layout) over an empty content, shown until something is selected in the main pane.
 */
public class EmptyToolBarFragment extends AbstractFragment {

	@Override
	public Integer getBaseFragmentLayout() {
		return null;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.empty_toolbar_fragment;
	}

	@Override
	public Boolean isSecondaryFragment() {
		return true;
	}
}
