/*
 * Base for account recycler tab fragments that replaces the base fragment layout with the account
 * tab layout.
 */
package com.ixnerex.account.ui.commons;

import com.ixnerex.account.R;
import com.jdroid.android.recycler.deprecated.AbstractRecyclerFragment;

public abstract class AbstractAccountNavDrawerRecyclerTabFragment<T> extends AbstractRecyclerFragment<T> {

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.acc_tab_layout_base_fragment;
	}

}
