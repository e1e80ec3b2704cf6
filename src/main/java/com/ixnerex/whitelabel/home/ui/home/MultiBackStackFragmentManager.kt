/*
 * Keeps several named stacks of fragments in one container and switches between them by hiding the
 * top fragment of the old stack and showing the top of the new one, without using the
 * FragmentManager's own back stack. Each stack is a deque of fragment tags in multipleBackStack.
 * Each tag encodes its stack name and its index in that stack, so the init block can rebuild the
 * deques from fragments the FragmentManager already holds. currentBackStackName stays null until
 * init restores it or changeToBackStack sets it, and while it is null, adding, going back and
 * clearing do nothing.
 */
package com.ixnerex.whitelabel.home.ui.home

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import java.util.Locale
import kotlin.collections.ArrayDeque

class MultiBackStackFragmentManager(
    @IdRes private val fragmentContainerId: Int,
    private val fragmentManager: FragmentManager
) {

    /**
     * Maps each stack name to its fragment tags, bottom first; the last tag is the fragment that
     * should be visible.
     */
    private val multipleBackStack = mutableMapOf<String, ArrayDeque<String>>()
    var currentBackStackName: String? = null
        private set

    /**
     * Appends the tags in the order fragmentManager.fragments lists them and skips tags that
     * getBackStackName rejects; the current stack becomes the stack of the last matching fragment.
     */
    init {
        fragmentManager.fragments.forEach {
            val fragment = it ?: return@forEach
            val fragmentTag = fragment.tag ?: return@forEach
            val backStackName = getBackStackName(fragmentTag) ?: return@forEach
            addToMultipleBackStack(backStackName, fragmentTag)
            currentBackStackName = backStackName
        }
    }

    /**
     * Locale.US lower-casing makes "Home" and "home" the same stack. Switching to a name with no
     * fragments hides the old top and leaves nothing shown until a fragment is added.
     */
    fun changeToBackStack(backStackName: String) {
        val lowerCaseBackStackName = backStackName.lowercase(Locale.US)
        if (lowerCaseBackStackName != currentBackStackName) {
            hideTopFragment()
            currentBackStackName = lowerCaseBackStackName
            showTopFragment()
        }
    }

    private fun hideTopFragment() {
        val topFragment = getTopFragment() ?: return
        hideFragment(topFragment)
    }

    private fun showTopFragment() {
        val topFragment = getTopFragment() ?: return
        showFragment(topFragment)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun getTopFragment(): Fragment? {
        val topFragmentTag = getTopFragmentTag() ?: return null
        return fragmentManager.findFragmentByTag(topFragmentTag)
    }

    private fun getTopFragmentTag() = currentBackStackName?.let(multipleBackStack::get)?.lastOrNull()

    private fun currentBackStackSize() = currentBackStackName?.let(multipleBackStack::get)?.size ?: 0

    val isCurrentBackStackEmpty: Boolean
        get() = currentBackStackSize() == 0

    /**
     * True only when a pop would still leave a fragment underneath, so callers keep the bottom
     * fragment of each stack.
     */
    fun canGoBack(): Boolean = currentBackStackSize() > 1

    /**
     * The index is the stack's current size, so the third fragment in "home" gets
     * "MultiBackStack:home:2". The fragment is added before its tag is pushed, so getTopFragment
     * inside addFragment still finds the previous top to hide.
     */
    fun addToCurrentBackStack(fragment: Fragment) {
        val backStackName = currentBackStackName ?: return
        val newFragmentBackStackIndex = multipleBackStack[backStackName]?.size ?: 0
        val newFragmentTag = buildFragmentTag(backStackName, newFragmentBackStackIndex)
        addFragment(fragment, newFragmentTag)
        addToMultipleBackStack(backStackName, newFragmentTag)
    }

    private fun addToMultipleBackStack(backStackName: String, tag: String) {
        multipleBackStack.getOrPut(backStackName, ::ArrayDeque).addLast(tag)
    }

    /**
     * The tag is popped even when its fragment cannot be found. Because the pop happens first,
     * removeFragment's getTopFragment returns the fragment beneath and shows it in the same
     * transaction.
     */
    fun goBack() {
        val backStackName = currentBackStackName ?: return
        val topFragmentTag = multipleBackStack[backStackName]?.removeLastOrNull() ?: return
        val topFragment = fragmentManager.findFragmentByTag(topFragmentTag) ?: return
        removeFragment(topFragment)
    }

    fun clearCurrentBackStack() = clearCurrentBackStackToSize(targetSize = 0)

    /**
     * The bottom fragment was hidden when the next one was added on top of it, so it must be shown
     * again after the clear.
     */
    fun clearCurrentBackStackToBottom() {
        clearCurrentBackStackToSize(targetSize = 1)
        showTopFragment()
    }

    /**
     * Pops tags until targetSize remains and removes all the matching fragments in one
     * transaction; tags whose fragment is missing are still dropped.
     */
    private fun clearCurrentBackStackToSize(targetSize: Int) {
        val backStack = multipleBackStack[currentBackStackName] ?: return
        if (backStack.isNotEmpty()) {
            fragmentManager.beginTransaction().apply {
                while (backStack.size > targetSize) {
                    val removedFragmentTag = backStack.removeLast()
                    val removedFragment = fragmentManager.findFragmentByTag(removedFragmentTag) ?: continue
                    remove(removedFragment)
                }
            }.commitNowAllowingStateLoss()
        }
    }

    private fun addFragment(fragment: Fragment, tag: String) {
        fragmentManager.beginTransaction().apply {
            getTopFragment()?.let { previousFragment -> hideFragment(previousFragment) }
            add(fragmentContainerId, fragment, tag)
        }.commitNowAllowingStateLoss()
    }

    /**
     * The hidden fragment is capped at STARTED so it pauses but keeps its view; showFragment
     * raises the cap back to RESUMED.
     */
    private fun FragmentTransaction.hideFragment(fragment: Fragment) {
        hide(fragment)
        @Suppress("DEPRECATION")
        setMaxLifecycle(fragment, Lifecycle.State.STARTED)
    }

    /**
     * Skips the transaction when the fragment is already hidden; showFragment below likewise skips
     * one that is already visible.
     */
    private fun hideFragment(fragment: Fragment) {
        if (!fragment.isHidden) {
            fragmentManager.beginTransaction().apply {
                hideFragment(fragment)
            }.commitNowAllowingStateLoss()
        }
    }

    private fun FragmentTransaction.showFragment(fragment: Fragment) {
        @Suppress("DEPRECATION")
        setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
        show(fragment)
    }

    private fun showFragment(fragment: Fragment) {
        if (fragment.isHidden) {
            fragmentManager.beginTransaction().apply {
                showFragment(fragment)
            }.commitNowAllowingStateLoss()
        }
    }

    private fun removeFragment(fragment: Fragment) {
        fragmentManager.beginTransaction().apply {
            remove(fragment)
            getTopFragment()?.let { topFragment -> showFragment(topFragment) }
        }.commitNowAllowingStateLoss()
    }

    companion object {
        private const val TAG_PREFIX = "MultiBackStack:"
        private const val TAG_SEPARATOR = ":"

        private fun buildFragmentTag(backStackName: String, fragmentIndex: Int) =
            "$TAG_PREFIX$backStackName$TAG_SEPARATOR$fragmentIndex"

        /**
         * Uses the last separator, so a name containing ":" survives: "MultiBackStack:a:b:2" gives
         * "a:b". The length check rejects an empty name such as "MultiBackStack::2", and it
         * rejects a bare "MultiBackStack:" because there the last separator sits inside the
         * prefix.
         */
        private fun getBackStackName(fragmentTag: String?): String? {
            if (fragmentTag != null && fragmentTag.startsWith(TAG_PREFIX)) {
                val backStackNameEndIndex = fragmentTag.lastIndexOf(TAG_SEPARATOR)
                if (backStackNameEndIndex > TAG_PREFIX.length) {
                    return fragmentTag.substring(TAG_PREFIX.length, backStackNameEndIndex)
                }
            }
            return null
        }
    }
}
