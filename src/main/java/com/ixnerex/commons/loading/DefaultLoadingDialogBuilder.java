/*
 * Builds a LoadingDialog for the given activity, taking its cancelable flag from the builder's
 * isCancelable setting.
 */
package com.ixnerex.commons.loading;

import android.app.Activity;
import android.app.Dialog;

import com.ixnerex.commons.android.dialog.LoadingDialog;

public class DefaultLoadingDialogBuilder extends LoadingDialogBuilder {
	
	@Override
	public Dialog build(Activity pActivity) {
		Dialog loadingDialog = new LoadingDialog(pActivity);
		loadingDialog.setCancelable(isCancelable());
		return loadingDialog;
	}
}
