package com.ixnerex.whitelabel.commons.webkit.interceptor

import android.content.res.Resources
import android.net.Uri
import android.view.ViewTreeObserver
import android.webkit.WebView

import com.ixnerex.whitelabel.commons.viewmodel.HomeBottomBarViewModel
import com.ixnerex.whitelabel.commons.webkit.WebViewSettings

/**
 * Maneja el listener del scroll para mostrar u ocultar bottombar.
 * Por cada [wefragment] habilitado (autoHideBottomBar) atachará [this] listener al
 * [WebView::getViewTreeObserver]
 */
class AutoHideBottomBarHandler(
    private val wvSettings: WebViewSettings,
    private val bottomBarViewModel: HomeBottomBarViewModel,
    private val webView: WebView) : ViewTreeObserver.OnScrollChangedListener {

    private companion object {
        const val MAX_SCROLL_VALUE_DP = 10
        /**
         * Computed once from the system display density when the companion is first used, so 10 dp
         * becomes 30 px at density 3.0 and later density changes are not picked up.
         */
        private val MAX_SCROLL_VALUE_PX = MAX_SCROLL_VALUE_DP * Resources.getSystem().displayMetrics.density
    }

    /**
     * [prepareAutoHideBottomBar] atacha el listener al [WebView::viewtreeObserver] del [wefragment]
     * [webView] en caso de que el path de [uri] coincida con
     * [WebViewSettings::autoHideBottomBarRegex]; si no, lo quita y muestra el bottombar
     */
    fun prepareAutoHideBottomBar(uri: Uri) {
        // A missing regex or a null path counts as no match; the regex must match the whole path,
        // not just a part of it.
        val shouldAutoHide = wvSettings.autoHideBottomBarRegex?.let { regex -> uri.path?.let { regex.matches(it) } } ?: false
        if (shouldAutoHide) {
            webView.viewTreeObserver.removeOnScrollChangedListener(this)
            webView.viewTreeObserver.addOnScrollChangedListener(this)
        } else {
            // Removing also runs when the listener was never added, and the bar is shown again so
            // it doesn't stay hidden on a page without auto-hide.
            webView.viewTreeObserver.removeOnScrollChangedListener(this)
            bottomBarViewModel.setShouldHideBottomBarState(false)
        }
    }

    /**
     * [onScrollChanged] es el trigger del listener: por cada evento de scroll oculta el bottombar
     * si el scroll vertical supera [MAX_SCROLL_VALUE_PX], y lo muestra en caso contrario
     */
    override fun onScrollChanged() {
        // Uses the absolute scroll offset rather than the direction, so the bar reappears only
        // when the page is back within the threshold of the top.
        val verticalScroll = webView.scrollY
        val shouldHideBottomBar = verticalScroll > MAX_SCROLL_VALUE_PX
        bottomBarViewModel.setShouldHideBottomBarState(shouldHideBottomBar)
    }
}
