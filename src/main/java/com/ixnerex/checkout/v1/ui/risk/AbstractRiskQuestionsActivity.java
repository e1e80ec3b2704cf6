/*
 * Asks for confirmation before leaving the risk-questions screen: the first back press only shows
 * a message dialog, and every later one returns a cancelled result and closes the screen.
 */
package com.ixnerex.checkout.v1.ui.risk;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.ixnerex.checkout.R;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.ui.MessageDialogFragment;

public abstract class AbstractRiskQuestionsActivity extends DespegarFragmentContainerActivity {

	public final static int RISK_QUESTIONS_REQUEST_CODE = 1702;
	/**
	 * Never reset, so once the dialog has shown, any further back press exits.
	 */
	private boolean backButtonPressed = false;

	@Override
	public void onBackPressed() {

		if (!backButtonPressed) {

			backButtonPressed = true;
			DialogFragment newFragment = MessageDialogFragment.newInstance(getString(R.string.chkBackOnRiskQuestion));
			newFragment.show(getSupportFragmentManager(), DialogFragment.class.toString());

		} else {
			setResult(Activity.RESULT_CANCELED, null);
			super.onBackPressed();
		}
	}

}
