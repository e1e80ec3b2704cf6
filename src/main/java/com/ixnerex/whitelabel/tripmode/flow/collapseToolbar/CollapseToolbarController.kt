package com.ixnerex.whitelabel.tripmode.flow.collapseToolbar

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.ixnerex.whitelabel.tripmode.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.math.abs

/**
 * Handles the configuration of collapsing toolbar behavior in a FragmentActivity.
 *
 * @property activity The FragmentActivity managing this collapsing toolbar.
 */
class CollapseToolbarController(private val activity: FragmentActivity) {

    /**
     * Configures the collapsing toolbar behavior.
     *
     * @param appBar The AppBarLayout containing the toolbar and collapsing layout.
     * @param collapsingToolbar The CollapsingToolbarLayout that manages toolbar collapsing.
     * @param toolbar The toolbar component to update visibility and control behavior.
     */
    internal fun configureCollapseToolbar(
        appBar: AppBarLayout,
        collapsingToolbar: CollapsingToolbarLayout,
        toolbar: Toolbar
    ) {
        // Set the toolbar as the activity's action bar if activity is AppCompatActivity
        (activity as? AppCompatActivity)?.apply {
            // Only an AppCompatActivity can host the toolbar as its action bar; any other
            // FragmentActivity keeps its own and the toolbar is driven by visibility alone.
            setSupportActionBar(toolbar)
        }

        // Set the content scrim color of the CollapsingToolbarLayout
        collapsingToolbar.setContentScrimColor(activity.getColor(R.color.primary_900))

        // Add offset changed listener to manage behavior when scrolling
        appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset: Int ->
            val total = appBarLayout.totalScrollRange
            // AppBarLayout reports offsets as zero or negative while collapsing, so the absolute
            // value is compared against the positive totalScrollRange.
            val current = abs(verticalOffset)

            // If current offset is less than total scroll range, hide toolbar and set status bar to white
            if (current < total) {
                // Any offset short of full collapse counts as expanded: the header image shows, so
                // the toolbar is hidden and the status bar turns white with dark icons.
                toolbar.visibility = View.GONE
                activity.window.statusBarColor = activity.getColor(android.R.color.white)
                ViewCompat.getWindowInsetsController(activity.window.decorView)
                    ?.isAppearanceLightStatusBars = true
            } else if (current >= total) {
                // If current offset is greater than or equal to total scroll range, show toolbar and set status bar to the primary color
                activity.window.statusBarColor = activity.getColor(R.color.primary_900)
                // At full collapse the status bar matches the content scrim colour, so its icons
                // switch to light to stay readable.
                ViewCompat.getWindowInsetsController(activity.window.decorView)
                    ?.isAppearanceLightStatusBars = false
                toolbar.visibility = View.VISIBLE
            }
        })
    }
}
