/*
 * Chooses the view a list item is shown with from its item type and optional action type. find
 * maps the item type to the view type with the same name, then swaps enrollment banners to
 * PROFILE, the only path that returns PROFILE.
 */
package com.ixnerex.whitelabel.uicommon.domain

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

enum class ConfigurableListItemViewType(val viewType: String) {
    STANDARD("standard"),
    BANNER("banner"),
    PROFILE("profile"),
    SEPARATOR("separator"),
    IMAGE("image");

    companion object {
        @JvmStatic
        fun find(itemType: ConfigurableListItemType, itemActionType: ConfigurableListItemActionType?): ConfigurableListItemViewType {
            // For example, IMAGE with any action gives IMAGE, while BANNER with USER_UN_ENROLLED
            // gives PROFILE.
            val type = findByListType(itemType)
            // Banners tied to enrollment actions are shown with the profile view
            if (type == BANNER && (itemActionType == ConfigurableListItemActionType.USER_ENROLLED || itemActionType == ConfigurableListItemActionType.USER_UN_ENROLLED )) {
                return PROFILE
            }
            return type
        }

        /**
         * Compares by name string; all four item type names have a view of the same name, so the
         * STANDARD fallback and its warning apply only when no name matches.
         */
        private fun findByListType(itemType: ConfigurableListItemType) =
            values().firstOrNull { it.viewType.equals(itemType.type, true) }
                ?: STANDARD.also { AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Invalid configurable list item type enum: ${itemType.type}") }
    }
}
