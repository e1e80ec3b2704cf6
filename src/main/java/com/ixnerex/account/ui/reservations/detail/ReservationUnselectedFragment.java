/*
 * Secondary placeholder fragment whose only content is a message view that can be shown or hidden.
 * The initial visibility comes from a boolean argument set in newInstance.
 * setMessageViewVisibility can be called before the view exists: it stores the value, and
 * onViewCreated applies it once the view is found.
 */
package com.ixnerex.account.ui.reservations.detail;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;

public class ReservationUnselectedFragment extends AbstractFragment {

	private static String SHOW_MESSAGE_ARGUMENT = "SHOW_MESSAGE_ARGUMENT";
	private View messageTextView;
	/**
	 * Holds the requested visibility even while messageTextView is null, so the value survives
	 * until the view is created.
	 */
	private boolean messageViewVisibility;
		
	public static ReservationUnselectedFragment newInstance(boolean showMessage) {
		ReservationUnselectedFragment fragment = new ReservationUnselectedFragment();
		Bundle args = new Bundle();
		args.putBoolean(SHOW_MESSAGE_ARGUMENT, showMessage);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_reservation_unselected_fragment;
	}

	@Override
	public Boolean isSecondaryFragment() {
		return true;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		messageTextView = findView(R.id.textViewNoSelectedReservation);
		// Only on a fresh creation is the argument read. On restoration the field's current value
		// is applied instead.
		if (savedInstanceState == null) {
			messageViewVisibility = getArguments().getBoolean(SHOW_MESSAGE_ARGUMENT);
		}
		setMessageViewVisibility(messageViewVisibility);
	}
	
	public void setMessageViewVisibility(boolean visibility) {
		this.messageViewVisibility = visibility;
		// Before onViewCreated the view is null, so only the stored flag changes. GONE, not
		// INVISIBLE, frees the message's space.
		if (messageTextView != null){
			if (visibility) {
				messageTextView.setVisibility(View.VISIBLE);
			} else {
				messageTextView.setVisibility(View.GONE);
			}	
		}
	}
	
}
