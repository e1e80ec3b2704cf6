package com.ixnerex.whitelabel.commons.fragment

/**
 * Contract that allows this fragment to interrupt the back navigation chain.
 */
interface FragmentBackNavigationCallback {
    /**
     * Method to call when the navigation back request arrives.
     * @return true if this fragment interrupts the navigation, false otherwise
     */
    fun onNavigateToPreviousFragmentRequested(): Boolean = false
}
