/*
 * Shows or hides the host's bottom bar as a WebView scrolls, but only while its lifecycle owner is
 * resumed. On each resume, processBottomBarVisibility decides whether auto-hide applies. If the
 * WebView has back history or isNotTabBarId is set, it attaches itself as the scroll listener;
 * otherwise it forces the bar visible and detaches. Every visibility change passes through
 * dispatcherBottomVBarVisibility, which does nothing while the pop-up listener reports a pop-up on
 * screen.
 */
package com.ixnerex.whitelabel.commons.ui.bottombar

import android.view.View
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner

class AutoHideBottomBarHandler(
    private val bottomBarHost: BottomBarHost,
    private val webView: WebView,
    private val isNotTabBarId: Boolean,
    private val popUpVisibilityListener: PopUpVisibilityListener
) : BottomBarHandler, DefaultLifecycleObserver, View.OnScrollChangeListener {

    /**
     * This is looked up once, at construction. When it is null, no observer is registered and
     * isResumed is always false, so only hideBottomBar has any effect.
     */
    private val lifecycleOwner = webView.findViewTreeLifecycleOwner()
    private var shouldActivateAutoHideBottomBar = false
    private var onScrollChangedListenerAlreadyAdded = false

    init {
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun processBottomBarVisibility() {
        if (isResumed()) {
            // Example: at back-forward index 0 on a tab-bar page, auto-hide is off and the bar is
            // forced visible. After one navigation, index 1 turns auto-hide on.
            shouldActivateAutoHideBottomBar =
                (webView.copyBackForwardList().currentIndex > 0) || isNotTabBarId
            if (shouldActivateAutoHideBottomBar) addOnScrollChangedListener() else {
                dispatcherBottomVBarVisibility(true)
                removeOnScrollChangedListener()
            }
        }
    }

    override fun showBottomBar() {
        if (isResumed()) dispatcherBottomVBarVisibility(true)
    }

    override fun hideBottomBar() {
        dispatcherBottomVBarVisibility(false)
    }

    override fun onResume(owner: LifecycleOwner) {
        processBottomBarVisibility()
    }

    /**
     * Detaching here means scrolling while paused cannot move the bar; onResume re-evaluates and
     * reattaches.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        removeOnScrollChangedListener()
    }

    private fun isResumed() =
        lifecycleOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED

    private fun addOnScrollChangedListener() {
        if (!onScrollChangedListenerAlreadyAdded) {
            webView.setOnScrollChangeListener(this)
            onScrollChangedListenerAlreadyAdded = true
        }
    }

    private fun removeOnScrollChangedListener() {
        if (onScrollChangedListenerAlreadyAdded) {
            webView.setOnScrollChangeListener(null)
            onScrollChangedListenerAlreadyAdded = false
        }
    }

    companion object {
        /**
         * This is the smallest scrollY change that counts as a scroll direction; smaller moves
         * leave the bar unchanged.
         */
        private const val OFFSET_TOLERANCE = 10
    }

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        if (popUpVisibilityListener.isPopUpBeingPresented) {
            return
        } else {
            var atTheTop = false
            var atTheBottom = false
            if(v is WebView) {
                // contentHeight is multiplied by the zoom scale to compare it with view height
                // plus scrollY. Being within 30 of the end counts as the bottom.
                val contentHeight = (v.contentHeight * v.scale).toInt()
                atTheTop = scrollY == 0
                atTheBottom = (v.height + scrollY) >= (contentHeight - 30)
            }
            when {
                // The edges take priority over scroll direction. On a page short enough to be at
                // both edges, the bar is shown and then hidden, so it ends up hidden.
                atTheTop || atTheBottom -> {
                    if(atTheTop) dispatcherBottomVBarVisibility(true)
                    if(atTheBottom) dispatcherBottomVBarVisibility(false)
                }
                // Example: moving from oldScrollY 100 to scrollY 111 hides the bar, while moving
                // from 100 to 105 changes nothing.
                scrollY > oldScrollY + OFFSET_TOLERANCE -> {
                    dispatcherBottomVBarVisibility(false)
                }
                scrollY < oldScrollY - OFFSET_TOLERANCE -> {
                    dispatcherBottomVBarVisibility(true)
                }
            }
        }
    }

    private fun dispatcherBottomVBarVisibility(isVisible: Boolean) {
        if (popUpVisibilityListener.isPopUpBeingPresented) {
            return
        } else {
            bottomBarHost.updateBottomBarVisibility(isVisible)
        }
    }
}
