/*
 * A fragment that loads one URL into a WebView behind a loading indicator and sets the activity
 * title. The factory methods pack the URL, title and secondary flag into arguments, and onCreate
 * reads them back. onViewCreated starts the indicator, installs a client that stops it when the
 * page finishes, and then loads the URL.
 */
package com.ixnerex.core.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.webview.DefaultWebViewClient;
import com.ixnerex.commons.loading.LoadingLayout;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class WebViewFragment extends AbstractFragment {

	private static final Logger LOGGER = LoggerUtils.getLogger(WebViewFragment.class);

	public static final String URL = "url";
	public static final String TITLE = "title";
	public static final String IS_SECONDARY_FRAGMENT = "isSecondaryFragment";

	private String url;
	private String title;
	private Boolean isSecondaryFragment;

	public static WebViewFragment newInstance(String url, String title) {
		return newInstance(url, title, false);
	}

	public static WebViewFragment newInstance(String url, String title, boolean isSecondaryFragment) {
		Bundle arguments = new Bundle();
		arguments.putString(URL, url);
		arguments.putString(TITLE, title);
		arguments.putBoolean(IS_SECONDARY_FRAGMENT, isSecondaryFragment);

		WebViewFragment webViewFragment = new WebViewFragment();
		webViewFragment.setArguments(arguments);

		return webViewFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps this instance across configuration changes.
		setRetainInstance(true);
		url = (String) getArgument(URL);
		title = (String) getArgument(TITLE);
		isSecondaryFragment = (Boolean) getArgument(IS_SECONDARY_FRAGMENT);
		LOGGER.debug("url: " + url);
		getActivity().setTitle(title);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.webview_generic_fragment;
	}

	@Override
	public Boolean isSecondaryFragment() {
		// A missing flag argument counts as false instead of failing on unboxing.
		return isSecondaryFragment != null && isSecondaryFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final LoadingLayout loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		loadingContainer.startLoading();

		WebView webview = (WebView) findView(R.id.webview);
		webview.setWebViewClient(new DefaultWebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The indicator stops on every page finish. The WebView is made visible only when
				// the base client recorded no error.
				loadingContainer.stopLoading();
				if (!isErrorReceived()) {
					view.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public Boolean getSilentMode() {
				return true;
			}
		});

		// Loads only after the client is installed, so the first page's callbacks reach it.
		webview.loadUrl(url);
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		// Returns false for every exception, so no error asks to go back.
		return false;
	}
}
