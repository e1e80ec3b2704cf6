/*
 * Shows a booking error message with a button that returns to the home screen. onCreate retains
 * the instance and reads the "currentConfiguration" argument. manageConfirm passes that
 * configuration when starting the home activity, then finishes the current one. Subclasses can
 * override getErrorMessage and manageConfirm and read the configuration through
 * getCurrentConfiguration.
 */
package com.ixnerex.checkout.v1.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public class BookingErrorFragment extends AbstractFragment {

	private CurrentConfiguration currentConfiguration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.chk_booking_error_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView(R.id.message_button_home).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				manageConfirm();
			}
		});

		TextView message = (TextView) findView(R.id.message);
		message.setText(getErrorMessage());
	}

	protected String getErrorMessage() {
		return getString(R.string.chkDefaultBookingErrorActivityMessage);
	}

	/**
	 * The current activity is finished only after the home activity is started with the stored
	 * configuration.
	 */
	protected void manageConfirm() {
		CoreAndroidApplication.get().startHomeActivity(getActivity(), currentConfiguration);
		getActivity().finish();
	}

	protected CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}
}
