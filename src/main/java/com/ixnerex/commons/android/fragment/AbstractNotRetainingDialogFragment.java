/*
 * Turns off instance retaining after the base dialog fragment's onCreate has run, so this setting
 * is the one that holds.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;

/**
 * Dialog fragment that is never retained: on a configuration change it is created again, so it must
 * build everything from its arguments.
 */
public abstract class AbstractNotRetainingDialogFragment extends AbstractDialogFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(false);
	}
}
