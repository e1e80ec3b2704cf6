/*
 * Configures and then creates a loading dialog. The cancelable flag comes from the base builder,
 * and the message is applied only when one was set.
 */
package com.ixnerex.core.ui.loading;

import android.app.Activity;
import android.app.Dialog;

import com.ixnerex.commons.loading.LoadingDialogBuilder;

/**
 * Builds a {@link DespegarLoadingDialog} showing the loading message, when one is set.
 */
public class DespegarLoadingDialogBuilder extends LoadingDialogBuilder {

	private String loadingMessage;

	/**
	 * Returns this builder, so calls can be chained before build.
	 */
	public DespegarLoadingDialogBuilder setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
		return this;
	}

	@Override
	public Dialog build(Activity activity) {
		DespegarLoadingDialog loadingDialog = new DespegarLoadingDialog(activity);
		// The cancelable flag is read from the base builder at build time.
		loadingDialog.setCancelable(isCancelable());
		// When no message is set, the dialog keeps whatever message it shows on its own.
		if (loadingMessage != null) {
			loadingDialog.setLoadingMessage(loadingMessage);
		}
		return loadingDialog;
	}
}
