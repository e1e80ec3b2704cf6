/*
 * Static side panel inflated from acc_login_description_fragment, which LoginActivity shows beside
 * the login form in its two-pane layout.
 */
package com.ixnerex.account.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;

public class LoginDescriptionFragment extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acc_login_description_fragment, container, false);
	}

}
