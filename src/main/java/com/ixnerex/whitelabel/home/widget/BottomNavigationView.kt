/*
 * Builds a horizontal bar of BottomNavigationItemView tabs from a BottomNavigation source and
 * keeps track of which tab is selected. setNavigation rebuilds the children and clears the
 * selection. Clicks from a tab arrive through onNavigationItemClick. The shared private
 * setSelectedItem updates the old and new tabs and reports a selection, while a repeated click on
 * the current tab counts as a reselection only outside a time window. Badge state is handled with
 * TabBarBadgePresenter, which finds tabs by the item ID stored in each view's tag.
 */
package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.ixnerex.whitelabel.home.badges.TabBarBadgePresenter

/**
 * The minimum gap between clicks before a repeat click on the selected tab is reported as a
 * reselection.
 */
private const val ITEM_RESELECTED_DELAY_MILLIS = 1000L
/**
 * Stands for "no tab selected". It is also the previousPosition reported for the first selection.
 */
private const val NO_POSITION = -1

class BottomNavigationView : LinearLayout, BottomNavigationItemView.OnNavigationItemClickListener {

    var selectedIndex: Int = NO_POSITION
        private set

    lateinit var navigationItems: List<BottomNavigationItemView.NavigationItem>

    private var listener: OnNavigationItemSelectedListener? = null
    private var lastClickTime: Long = 0
    private val tabBarBadgePresenter = TabBarBadgePresenter(this)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Clearing selectedIndex leaves no tab highlighted until setSelectedItem is called. Setting
     * lastClickTime to now stops any reselection from being reported during the first second after
     * a rebuild.
     */
    fun setNavigation(bottomNavigation: BottomNavigation, countryCode: String?) {
        val theme = bottomNavigation.getTheme()
        navigationItems = bottomNavigation.getNavigationItems(countryCode)
        setBackgroundColor(theme.getBackgroundColor())

        if (childCount > 0) {
            removeAllViews()
        }

        navigationItems.forEachIndexed { index, item ->
            val view = BottomNavigationItemView(context)
            view.tag = item.ID
            view.setListener(this)
            view.setColors(theme.getItemTextColor(), theme.getSelectedItemTextColor())
            view.setItem(item, false)
            view.setItemPosition(index)
            // Zero width with weight 1 splits the bar's width evenly, so four items each get a
            // quarter.
            view.layoutParams = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            view.setBadgeEnabled(item.isBadgeEnabled)
            addView(view)
        }
        // Runs after all children are added, because setBadge finds tabs by their tags.
        tabBarBadgePresenter.tryToShowBadge()
        selectedIndex = NO_POSITION
        lastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onDetachedFromWindow() {
        // The bar leaves the window when its activity is destroyed.
        tabBarBadgePresenter.unsubscribe()
        super.onDetachedFromWindow()
    }

    /**
     * For example, if the last click was at 3500 ms and the selected tab is clicked at 5000 ms,
     * the 1500 ms gap exceeds 1000 and onNavigationItemReselected fires. At 4000 ms nothing fires.
     * Each click resets lastClickTime, so quick repeated taps keep the reselection from firing.
     */
    override fun onNavigationItemClick(id: String, position: Int) {
        val currentTime = SystemClock.elapsedRealtime()
        // Reselection is only reported when the previous click was long enough ago
        if (!setSelectedItem(position, true, true)
            && currentTime - lastClickTime > ITEM_RESELECTED_DELAY_MILLIS
        ) {
            listener?.onNavigationItemReselected(position)
        }
        tabBarBadgePresenter.clearBadge(id)
        lastClickTime = currentTime
    }

    /**
     * Selections made through code are reported with userAction set to false.
     */
    fun setSelectedItem(position: Int, notifyListener: Boolean): Boolean {
        return setSelectedItem(position, notifyListener, false)
    }

    fun setBadge(id: String, enabled: Boolean, itemsConfigID: String) {
        // A view whose tag is null does not match, and several views sharing one ID all get
        // updated.
        val filter = this.children.filter { it.tag.equals(id) }
        if (filter.count() > 0){
            filter.forEach { (it as? BottomNavigationItemView)?.setBadgeEnabled(enabled) }
        }
    }

    private fun setSelectedItem(
        position: Int,
        notifyListener: Boolean,
        userAction: Boolean
    ): Boolean {
        // If the position is already selected or out of range (for example 4 when there are 4
        // children), nothing changes and false is returned. The click handler treats that false as
        // a possible reselection.
        if (selectedIndex != position && position in 0 until childCount) {
            val previousPosition = selectedIndex
            if (previousPosition != NO_POSITION) {
                (getChildAt(previousPosition) as BottomNavigationItemView).setItemSelected(false)
            }
            (getChildAt(position) as BottomNavigationItemView).setItemSelected(true)
            selectedIndex = position
            if (notifyListener) {
                // previousPosition is NO_POSITION for the first selection after
                // setNavigation.
                listener?.onNavigationItemSelected(position, previousPosition, userAction)
            }
            return true
        }
        return false
    }


    interface OnNavigationItemSelectedListener {
        fun onNavigationItemSelected(position: Int, previousPosition: Int, userAction: Boolean)
        fun onNavigationItemReselected(position: Int)
    }

    interface BottomNavigation {
        fun getNavigationItems(countryCode: String?): List<BottomNavigationItemView.NavigationItem>
        fun getTheme(): BottomNavigationTheme
    }

    interface BottomNavigationTheme {
        fun getBackgroundColor(): Int
        fun getItemTextColor(): Int
        fun getSelectedItemTextColor(): Int
    }

    fun setListener(listener: OnNavigationItemSelectedListener) {
        this.listener = listener
    }
}
