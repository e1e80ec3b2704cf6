/*
 * Applies a fixed bottom-bar visibility to the host every time the lifecycle owner resumes, and
 * ignores all show, hide and reprocess requests.
 */
package com.ixnerex.whitelabel.commons.ui.bottombar

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class SteadyBottomBarHandler(
    private val bottomBarVisible: Boolean,
    private val bottomBarHost: BottomBarHost,
    lifecycleOwner: LifecycleOwner
) : BottomBarHandler, DefaultLifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        bottomBarHost.updateBottomBarVisibility(bottomBarVisible)
    }

    /**
     * These no-ops keep the bar at bottomBarVisible between resumes.
     */
    override fun processBottomBarVisibility() {}
    override fun showBottomBar() {}
    override fun hideBottomBar() {}
}
