/*
 * Hosts a web page together with location support for that page. onCreate builds the location view
 * model from the fused location client, registers the permission observer on the fragment
 * lifecycle and creates the JavaScript dispatcher, so all three exist before onViewCreated needs
 * them. onViewCreated finds the views, attaches the loading listener to the subclass's client,
 * builds the WebViewManager, runs onConfigureWebView and then configureWebView, whose completion
 * calls onWebViewConfigured. Location states are then turned into page scripts. The back callback
 * follows the fragment's hidden state and is registered against the view lifecycle.
 */
package com.ixnerex.webkit.ui

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ixnerex.webkit.WebKitWebViewClient
import com.ixnerex.webkit.WebViewManager
import com.ixnerex.webkit.javascript.EventJavascriptDispatcher
import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver
import com.ixnerex.webkit.location.viewmodel.LocationViewModel
import com.ixnerex.webkit.location.viewmodel.LocationViewModelFactory
import com.ixnerex.webkit.location.viewmodel.viewstate.LocationViewState
import com.ixnerex.webkit.util.Loader
import com.ixnerex.webkit.util.WebKitEventNotifier
import com.google.android.gms.location.LocationServices

/**
 * Fragment that shows one web view configured by [WebViewManager]: the subclass names the web view
 * and the loading view of its layout, may replace the web view client, and loads its page in
 * [onWebViewConfigured]. Back goes first through [onWebViewGoBack], then through the web view's
 * history, and only then to the activity.
 */
abstract class BaseWebViewFragment : Fragment() {

    /**
     * Must name a WebView in the fragment's layout; onViewCreated looks it up and assigns it to
     * webView.
     */
    protected abstract val webViewResId: Int

    /**
     * When no view has this id, loadingView stays null and showLoadingView and hideLoadingView do
     * nothing.
     */
    protected abstract val loadingViewResId: Int

    /**
     * Reading it before onViewCreated throws because it is lateinit, which is why goBack checks
     * isInitialized first.
     */
    lateinit var webView: WebView

    private var loadingView: View? = null

    /**
     * Only this class assigns it, in onCreate, and onViewCreated passes it to WebViewManager.
     */
    protected lateinit var eventJavascriptDispatcher: EventJavascriptDispatcher
        private set

    /**
     * Scoped to this fragment through ViewModelProvider, so a recreated view observes the same
     * instance.
     */
    private lateinit var locationViewModel: LocationViewModel

    /**
     * Starts enabled; onViewCreated and onHiddenChanged then set it to match whether the fragment
     * is shown.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!goBack()) {
                // Nothing left to go back to in the web view: the activity handles this back.
                isEnabled = false
                // Disabling first keeps the dispatcher from routing this same back to this
                // callback again, which would loop.
                activity?.onBackPressedDispatcher?.onBackPressed()
                // Re-enabled only while the fragment is still shown, so the next back returns here
                // first.
                isEnabled = !isHidden
            }
        }
    }

    /**
     * A failed load hides the loading view just as a finished one does, so the view never stays up
     * after an error.
     */
    private val loadingViewPageLoadListener = object : WebKitWebViewClient.PageLoadListener {
        override fun onBeforePageStarted(webView: WebView, url: String) {
            showLoadingView()
        }

        override fun onPageFinished(webView: WebView, url: String) {
            hideLoadingView()
        }

        override fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {
            hideLoadingView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        locationViewModel = ViewModelProvider(
            this,
            LocationViewModelFactory(LocationServices.getFusedLocationProviderClient(activity), lifecycleScope)
        )[LocationViewModel::class.java]
        // The same observer instance is added to the lifecycle and given to the dispatcher, so
        // page events and permission handling share one state.
        val locationPermissionLifecycleObserver = LocationPermissionLifecycleObserver(activity, locationViewModel)
        lifecycle.addObserver(locationPermissionLifecycleObserver)
        eventJavascriptDispatcher = EventJavascriptDispatcher(activity, locationPermissionLifecycleObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(webViewResId)
        loadingView = view.findViewById(loadingViewResId)

        // Whatever client the subclass returns, the loading listener is added to it.
        val webViewClient = createWebViewClient()
        webViewClient.addPageLoadListener(loadingViewPageLoadListener)
        val webViewManager = WebViewManager(webView, viewLifecycleOwner, webViewClient, Loader(null), eventJavascriptDispatcher)
        // Routed through the open hook, so subclasses override onLoginFailedOrDismissed instead of
        // setting the manager's property.
        webViewManager.onLoginFailedOrDismissed = { onLoginFailedOrDismissed() }
        // Runs before configureWebView, so any change to the manager is in place when
        // configuration starts.
        onConfigureWebView(webViewManager, webView)
        // Shown before configuration begins; only a page finish or an explicit hideLoadingView
        // hides it again, so it stays up if the subclass loads no page.
        showLoadingView()
        webViewManager.configureWebView {
            onWebViewConfigured(webViewManager, webView)
        }

        // The location result is handed to the page as a script that dispatches its event.
        locationViewModel.locationStateView.observe(viewLifecycleOwner) { state ->
            when (state) {
                is LocationViewState.PermissionRedirectSetting -> webView.evaluateJavascript(state.script, NoOpStringCallback)
                is LocationViewState.LocationSuccess -> webView.evaluateJavascript(state.script, NoOpStringCallback)
                is LocationViewState.LocationFailure -> state.script?.let { webView.evaluateJavascript(it, NoOpStringCallback) }
                else -> {}
            }
        }

        // Matched to the current hidden state before registering; registering with
        // viewLifecycleOwner removes the callback when the view is destroyed.
        backPressedCallback.isEnabled = !isHidden
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments of the other tabs stay resumed while hidden; only the shown one takes back.
        backPressedCallback.isEnabled = !hidden
    }

    /**
     * Returns true when the back was used inside the web view.
     */
    private fun goBack(): Boolean {
        // A back can arrive before onViewCreated has assigned webView; the activity then handles
        // it.
        if (!::webView.isInitialized) {
            return false
        }
        // The subclass hook comes first; when it returns true, neither the history nor the
        // activity sees this back.
        if (onWebViewGoBack(webView)) {
            return true
        }
        if (webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return false
    }

    /**
     * The client set on the web view; its page load listeners see the page loads.
     */
    open fun createWebViewClient(): WebKitWebViewClient = WebKitWebViewClient()

    /**
     * Called before the web view is configured, to adjust the manager.
     */
    open fun onConfigureWebView(webViewManager: WebViewManager, webView: WebView) {}

    /**
     * Called once the web view is configured (settings and cookies); the page is loaded here.
     */
    open fun onWebViewConfigured(webViewManager: WebViewManager, webView: WebView) {}

    /**
     * Called through the lambda set on the WebViewManager in onViewCreated; does nothing unless
     * overridden.
     */
    open fun onLoginFailedOrDismissed() {}

    /**
     * Lets the subclass handle a back before the web view's history does; true when handled.
     */
    open fun onWebViewGoBack(webView: WebView): Boolean = false

    /**
     * Does nothing while loadingView is null, that is before onViewCreated or when the layout
     * lacks loadingViewResId.
     */
    fun showLoadingView() {
        loadingView?.visibility = View.VISIBLE
    }

    fun hideLoadingView() {
        loadingView?.visibility = View.GONE
    }

    /**
     * Asks the other web views to reload when they are shown again.
     */
    protected fun notifyRefreshRequired() {
        // Does nothing while the fragment is detached, because context is null then.
        context?.let { WebKitEventNotifier.notifyRefreshRequired(it) }
    }
}
