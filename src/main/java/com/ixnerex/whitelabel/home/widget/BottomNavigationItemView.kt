/*
 * Shows one tab of a bottom navigation bar: a label, an icon, an optional alternate icon for the
 * selected state, and a red badge dot. The layout is inflated into this view at construction, so
 * the binding exists before any setter runs. setColors should come before setItem, because setItem
 * applies the selected state right away using the stored colors. A click marks the item selected
 * and then passes its ID and stored position to the listener.
 */
package com.ixnerex.whitelabel.home.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.home.databinding.WlUiBottomNavigationViewItemBinding

class BottomNavigationItemView : ConstraintLayout {

    private var itemPosition = 0
    /**
     * Decides how selection is drawn: true swaps to the separate selected icon, false tints the
     * single icon.
     */
    private var hasSelectedIcon = false
    private var itemTextColor = 0
    private var selectedTextItemColor = 0
    private var listener: OnNavigationItemClickListener? = null
    private lateinit var binding: WlUiBottomNavigationViewItemBinding
    private var badgeEnabled = false
    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        val inflater = LayoutInflater.from(context)
        // Passing this as the parent attaches the inflated views directly to this layout, and
        // every later setter reads binding.
        binding = WlUiBottomNavigationViewItemBinding.inflate(inflater, this)
    }

    fun setColors(itemTextColor: Int, selectedTextItemColor: Int) {
        this.itemTextColor = itemTextColor
        this.selectedTextItemColor = selectedTextItemColor
    }

    /**
     * The title goes through the locale string resolver. The click handler reads itemPosition when
     * the click happens, so a later setItemPosition call still takes effect.
     */
    fun setItem(item: NavigationItem, selected: Boolean = false) {
        binding.label.text = AbstractApplication.instance.applicationServices
            .stringResourcesResolver.resolveLocale(item.title)
        item.selectedIconURL?.let { ImageLoader.loadImage(it, binding.selectedIcon) }
        // This must be set before setItemSelected below, which branches on it.
        hasSelectedIcon = item.selectedIconURL != null
        ImageLoader.loadImage(item.iconURL, binding.icon)
        setItemSelected(selected)
        // The item shows itself as selected before the listener runs, so a listener that then
        // selects the same position sees no change.
        setOnClickListener {
            setItemSelected(true)
            listener?.onNavigationItemClick(item.ID, itemPosition)
        }
    }

    fun setBadgeEnabled(enabled: Boolean) {
        badgeEnabled = enabled
        if (enabled){
            binding.badgeRedDot.visibility = View.VISIBLE
        } else {
            binding.badgeRedDot.visibility = View.GONE
        }
    }

    fun setItemPosition(position: Int) {
        itemPosition = position
    }

    /**
     * Selecting hides the badge dot. Deselecting leaves the dot hidden, whatever badgeEnabled
     * holds.
     */
    fun setItemSelected(selected: Boolean) {
        if (selected) {
            binding.badgeRedDot.visibility = View.GONE
            if (hasSelectedIcon) {
                binding.icon.visibility = GONE
                binding.selectedIcon.visibility = VISIBLE
            } else {
                // SRC_ATOP paints the selected color only over the icon's opaque pixels, so its
                // shape stays the same.
                binding.icon.setColorFilter(selectedTextItemColor, PorterDuff.Mode.SRC_ATOP)
            }
        } else {
            if (hasSelectedIcon) {
                binding.selectedIcon.visibility = GONE
                binding.icon.visibility = VISIBLE
            } else {
                binding.icon.clearColorFilter()
            }
        }

        binding.label.setTextColor(
            if (selected) {
                selectedTextItemColor
            } else {
                itemTextColor
            }
        )
    }

    interface OnNavigationItemClickListener {
        fun onNavigationItemClick(id: String, position: Int)
    }

    interface NavigationItem {
        val ID: String
        val iconURL: String
        val title: String
        val selectedIconURL: String?
        val isBadgeEnabled: Boolean
    }

    fun setListener(listener: OnNavigationItemClickListener) {
        this.listener = listener
    }

}
