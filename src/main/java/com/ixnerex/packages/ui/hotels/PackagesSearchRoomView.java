/*
 * Adds a packages-only check on top of the shared room search view: once the base validation
 * passes, the total adults must be at least the count returned by getMinorsThan(MINORS_AGE), or
 * else a message dialog is shown and validation fails. init has to run before validate, because
 * the dialog is shown through the stored fragment's activity.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;

import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.packages.R;
import com.ixnerex.shopping.ui.search.RoomSearch;
import com.ixnerex.shopping.ui.search.SearchRoomView;

public class PackagesSearchRoomView extends SearchRoomView {
	
	private static final int MINORS_AGE = 2;
	
	Fragment parentFragment;
	
	public PackagesSearchRoomView(Context context) {
		super(context);
	}
	
	public PackagesSearchRoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	public void init(RoomSearch roomSearch, int roomsRestrictionMax, Integer allowedAdultsPerRoom, boolean isFragment,
			Fragment parentFragment) {

		super.init(roomSearch, roomsRestrictionMax, allowedAdultsPerRoom, isFragment, parentFragment);
		// Kept so that validateMinorsPerPackages can reach an activity and its fragment manager
		// when it needs to show the dialog.
		this.parentFragment = parentFragment;
	}

	@Override
	public boolean validate() {
		// The && short-circuits, so the minors check and its dialog only run when the base
		// validation has already passed.
		return super.validate() && validateMinorsPerPackages();
	}

	private boolean validateMinorsPerPackages() {
		boolean response = false;
		// Example: 1 adult against 2 counted minors gives 1 < 2, so the dialog shows and false is
		// returned; 2 against 2 passes.
		if (getTotalAdults() < getMinorsThan(MINORS_AGE)){
			DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.pkgValidateMsgInfantsCount));
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message"); 
		}else{
			response = true;
		}
		return response;
	}
	
}
