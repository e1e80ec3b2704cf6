/*
 * Keeps the cancelable flag, false until setCancelable changes it and returns the builder for
 * chaining, while subclasses create the dialog in build.
 */
package com.ixnerex.commons.loading;

import android.app.Activity;
import android.app.Dialog;

/**
 * Builds the dialog an activity shows while it is loading.
 */
public abstract class LoadingDialogBuilder {

	private Boolean cancelable = false;

	public abstract Dialog build(Activity activity);

	public Boolean isCancelable() {
		return cancelable;
	}

	public LoadingDialogBuilder setCancelable(Boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}
}
