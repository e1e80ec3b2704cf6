/*
 * Fragment navigation helper that replaces whatever is in the container (R.id.container by
 * default) with the given fragment. It can add slide animations and a back-stack entry.
 */
package com.ixnerex.whitelabel.commons.activity

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity

import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.domain.AbstractFragment

fun AppCompatActivity.pushFragment(
    @IdRes containerViewId: Int = R.id.container,
    fragment: AbstractFragment,
    animation: Boolean = false,
    addToBackStack: Boolean = false
) {
    val transaction = supportFragmentManager.beginTransaction()
    if (animation) {
        transaction.setCustomAnimations(
            R.anim.enter_from_right, R.anim.exit_to_left,
            R.anim.enter_from_left, R.anim.exit_to_right
        )
    }
    transaction.replace(containerViewId, fragment)
    if (addToBackStack) transaction.addToBackStack(null)
    // Commits even after the state is saved, so the change can be lost if the activity is later
    // restored.
    transaction.commitAllowingStateLoss()
}
