/*
 * Keeps an error flag per page for a WebView: it is cleared when a page starts loading and set
 * when the deprecated error callback fires. Unless getSilentMode returns true, each error is also
 * passed as a ConnectionException to the application's exception handler; subclasses override
 * getSilentMode to keep errors quiet.
 */
package com.ixnerex.commons.android.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnerex.commons.android.AbstractApplication;
import com.jdroid.java.exception.ConnectionException;

/**
 * WebViewClient that records whether the page failed to load; unless silent, the failure is shown
 * as a connection error.
 */
public class DefaultWebViewClient extends WebViewClient {

	private boolean errorReceived = false;

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Cleared on each start, so the flag describes only the page now loading.
		errorReceived = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		errorReceived = true;
		// Boolean.TRUE.equals treats a null from an override as not silent.
		if (!Boolean.TRUE.equals(getSilentMode())) {
			// The message joins the description and the failing url with a space.
			AbstractApplication.get().getExceptionHandler().handleThrowable(new ConnectionException(description + " " + failingUrl));
		}
	}

	public boolean isErrorReceived() {
		return errorReceived;
	}

	/**
	 * @return true when load failures are not shown to the user.
	 */
	public Boolean getSilentMode() {
		return false;
	}
}
