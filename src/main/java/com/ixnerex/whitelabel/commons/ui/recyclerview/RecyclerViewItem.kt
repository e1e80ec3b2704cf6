/*
 * Items report a string key that selects their matching recycler view type.
 */
package com.ixnerex.whitelabel.commons.ui.recyclerview

interface RecyclerViewItem {

    fun getItemViewType(): String
}
