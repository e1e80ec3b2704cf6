/*
 * Hosts a single fragment in an otherwise empty activity, so a fragment can be opened with
 * startActivity. innerOnCreate inflates the layout, builds the fragment from the launching Intent
 * and puts it in the container. If no fragment can be built, it logs a warning and finishes. Up is
 * routed to onBackPressed, and a previous-fragment request finishes the activity outright.
 */
package com.ixnerex.whitelabel.uicommon.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.fragment.FragmentBackNavigationCallback
import com.ixnerex.whitelabel.commons.fragment.RestrictedNavigationFragmentContainer
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.databinding.WlActivityGenericFragmentBinding

/**
 * Generic activity to use when needing to start a fragment that is not attached to an activity.
 * I.e. using startActivity to navigate to a fragment.
 */
class GenericFragmentActivity : AbstractActivity(), FragmentBackNavigationCallback, RestrictedNavigationFragmentContainer {

    private lateinit var binding: WlActivityGenericFragmentBinding

    override val shouldCheckForceUpdate = true
    override val shouldCheckSuggestedUpdate = false

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        binding = WlActivityGenericFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This runs only on first creation. After recreation the fragment manager restores the
        // fragment, and replacing it again would rebuild it and drop its restored state.
        if (savedInstanceState == null) {
            // Create the fragment
            val intent: Intent = getIntent()
            val fragment: Fragment? = createFragmentFromFragmentInfo(intent)
            if (fragment != null) {
                supportFragmentManager
                        .beginTransaction()
                        .replace(R.id.fragment_container_view, fragment).commit()
            } else {
                // Without a fragment the screen would be empty, so the activity closes.
                AbstractApplication.instance.getApplicationServices().exceptionTracker.logWarningException(
                        "GenericFragmentActivity, could not create fragment from FragmentInfo, finishing Activity")
                finish()
            }
        }
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The hosted fragment is the only one, so going back to a previous fragment means closing the
     * activity.
     */
    override fun onNavigateToPreviousFragmentRequested(): Boolean {
        finish()
        return true
    }

    override fun getRestrictToNavigationTypes(): Set<NavigationType> {
        return NavigationType.NON_PUSH_NAVIGATION_TYPES
    }

    companion object {
        private val GENERIC_ACTIVITY_CLASS = GenericFragmentActivity::class.java

        /**
         * Sets only the target class. The caller must add the data that
         * createFragmentFromFragmentInfo reads, or the activity finishes at once.
         */
        fun getIntent(context: Context): Intent {
            return Intent(context, GENERIC_ACTIVITY_CLASS)
        }
    }
}
