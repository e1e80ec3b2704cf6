/*
 * Callback contract reporting which ConfigurableListItem had its action clicked.
 */
package com.ixnerex.whitelabel.uicommon.interfaces

import com.ixnerex.whitelabel.uicommon.domain.ConfigurableListItem

interface ConfigurableListItemClickListener {
    fun onActionItemClick(item: ConfigurableListItem)
}
