/*
 * Links a fragment's Google +1 button to analytics by forwarding both the +1 and the undo
 * callbacks to the core analytics sender.
 */
package com.ixnerex.core.commons.plus;

import android.support.v4.app.Fragment;

import com.ixnerex.core.CoreAndroidApplication;
import com.google.plus.PlusOneButtonConnector;

public class DespegarPlusOneButtonConnector extends PlusOneButtonConnector {

	public DespegarPlusOneButtonConnector(Fragment fragment, int buttonViewResourceId, int plusOneResourceId) {
		super(fragment, buttonViewResourceId, plusOneResourceId);
	}

	public DespegarPlusOneButtonConnector(Fragment fragment, int plusOneResourceId) {
		super(fragment, plusOneResourceId);
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.plus.PlusOneButtonConnector#onPlusOne()
	 */
	@Override
	public void onPlusOne() {
		// True records a +1; the undo callback below sends false through the same tracking call.
		CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.google.plus.PlusOneButtonConnector#onUndoPlusOne()
	 */
	@Override
	public void onUndoPlusOne() {
		CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(false);
	}
}
