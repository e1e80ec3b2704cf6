/*
 * Tints a fragment's app bar in non-production debug builds to show whether HTTP mocking or
 * non-production API servers are active.
 */
package com.ixnerex;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.FragmentHelper;

public class AndroidFragmentHelper extends FragmentHelper {

	public AndroidFragmentHelper(Fragment fragment) {
		super(fragment);
	}

	@Override
	public void onResume() {
		super.onResume();

		Toolbar appBar = getAppBar();
		if (appBar!= null) {
			AppLibContext context = AppLibApplication.get().getAppContext();
			if (!context.isProductionEnvironment() && context.displayDebugSettings()) {
				if (context.isHttpMockEnabled()) {
					appBar.setBackgroundDrawable(getFragment().getActivity().getResources().getDrawable(R.color.actionbarMockBackground));
				} else if (context.getApiServer().isProduction() && context.getMobileApiServer().isProduction()) {
					appBar.setBackgroundDrawable(getFragment().getActivity().getResources().getDrawable(R.color.colorPrimary));
				} else {
					appBar.setBackgroundDrawable(getFragment().getActivity().getResources().getDrawable(R.color.actionbarApiBackground));
				}
			}
		}
	}
	
}
