/*
 * Alert dialog that shows a promotion's disclaimer title and message with a single accept button.
 * Accepting runs DisclaimerShownUseCase for the promotion's id. The id is set before the dialog is
 * shown, written to the saved state and read back in onCreate, so the use case keeps the same id
 * after recreation. The use case listener is attached in onResume and detached in onPause.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.usecase.DisclaimerShownUseCase;

public class PromotionsDisclaimerAlertDialog extends AlertDialogFragment {

	/**
	 * Bundle key for the discount id in the saved state.
	 */
	private static final String DISCOUNT_ID_EXTRA = "dicount_id_extra";

	private DisclaimerShownUseCase disclaimerShownUseCase;
	/**
	 * Listener handed to onResumeUseCase and onPauseUseCase to attach and detach the use case.
	 */
	private EmptyDefaultUseCaseListener disclaimerShownUseCaseListener = new EmptyDefaultUseCaseListener();
	private String discountId;
	
	public static void show(AbstractFragment targetFragment, Promotion discount) {
		AbstractFragmentActivity activity = (AbstractFragmentActivity) targetFragment.getActivity();
		// If the activity already holds a dialog of this class, nothing new is created or shown.
		PromotionsDisclaimerAlertDialog disclaimerDialog = activity.getFragment(PromotionsDisclaimerAlertDialog.class);
		if (disclaimerDialog == null) {
			disclaimerDialog = new PromotionsDisclaimerAlertDialog();
			// The id is set before showing so that onCreate can pass it to the use case on first
			// creation.
			disclaimerDialog.setDiscountId(discount.getId());
			show(targetFragment.getActivity(), disclaimerDialog, discount.getDisclaimer().getTitle(), discount.getDisclaimer().getMessage(), targetFragment.getActivity().getString(R.string.accept), null, false, false, null);
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // On recreation the dialog is rebuilt without setDiscountId being called, so the id has to
	    // come from the saved state.
	    if (savedInstanceState != null) {
	    	this.discountId = savedInstanceState.getString(DISCOUNT_ID_EXTRA);
	    }
	    
	    // A new use case is built on each onCreate so it is bound to the current, possibly
	    // restored, id.
	    disclaimerShownUseCase = new DisclaimerShownUseCase();
	    disclaimerShownUseCase.setDiscountId(this.discountId);
	}

	@Override
	protected void onPositiveClick() {
		// The disclaimer is recorded as shown only when the user accepts, not when the dialog is
		// dismissed in another way.
		executeUseCase(disclaimerShownUseCase);
	}
	
	@Override
    public void onResume() {
	    super.onResume();
	    onResumeUseCase(disclaimerShownUseCase, disclaimerShownUseCaseListener);
    }
	
	@Override
    public void onPause() {
	    super.onPause();
	    onPauseUseCase(disclaimerShownUseCase, disclaimerShownUseCaseListener);
    }
	
	private void setDiscountId(String discountId) {
		this.discountId = discountId;
    }
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putString(DISCOUNT_ID_EXTRA, discountId);
    }
}
