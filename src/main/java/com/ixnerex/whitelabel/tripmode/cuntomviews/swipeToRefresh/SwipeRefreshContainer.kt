/*
 * Lets a pull-down refresh start only while the app bar above is fully expanded: the app bar's
 * offset callback updates a shared flag, and canChildScrollUp reads it. The flag starts true, so
 * refresh is allowed until the first offset callback arrives.
 */
package com.ixnerex.whitelabel.tripmode.cuntomviews.swipeToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener

class SwipeRefreshContainer(
  context: Context,
  attrs: AttributeSet?,
) : SwipeRefreshLayout(context, attrs), OnOffsetChangedListener {

  private var isCollapsingToolbarExpanded = true

  init {
    setProgressViewOffset(false, SPINNER_OFFSET_START_IN_PIXELS, SPINNER_OFFSET_END_IN_PIXELS)
  }

  /**
   * Returning false tells SwipeRefreshLayout that the content sits at its top, so a downward drag
   * starts a refresh.
   */
  override fun canChildScrollUp(): Boolean {
    if (isCollapsingToolbarExpanded) {
      return false
    }

    return true
  }

  override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
    // A null app bar counts as expanded, and a hidden one never does.
    isCollapsingToolbarExpanded = appBarLayout == null ||
      (appBarLayout.visibility == View.VISIBLE && verticalOffset == 0)
  }

  private companion object {
    const val SPINNER_OFFSET_START_IN_PIXELS = 50

    const val SPINNER_OFFSET_END_IN_PIXELS = 200
  }
}
