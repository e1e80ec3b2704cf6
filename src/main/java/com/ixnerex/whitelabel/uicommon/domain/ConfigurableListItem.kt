/*
 * Holds one configurable list entry and turns its optional style into concrete values for a
 * RecyclerView row. Each color getter parses a style string and, on a missing or unparsable value,
 * logs a warning where parsing failed and falls back to a brand default; secondary and body text
 * fall back to the primary text color. Size, margin and flag getters substitute fixed defaults
 * when the style or field is null. valid() and isAvailableForCountry() decide whether an item
 * qualifies, logging through the application's exception tracker.
 */
package com.ixnerex.whitelabel.uicommon.domain

import android.graphics.Color

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.ui.recyclerview.RecyclerViewItem
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON key actionId maps to actionType; when type or itemState are not passed, they default to
 * STANDARD and DEFAULT.
 */
data class ConfigurableListItem(
    val title: String?,
    val subtitle: String?,
    val body: String?,
    val imageURL: String?,
    val url: String?,
    val activeCountries: String?,
    val type: ConfigurableListItemType = ConfigurableListItemType.STANDARD,
    val itemState: ConfigurableListItemState = ConfigurableListItemState.DEFAULT,
    @JsonProperty("actionId")
    val actionType: ConfigurableListItemActionType?,
    private val style: ConfigurableListItemStyle?
) : RecyclerViewItem {

    /**
     * The view type depends on both type and actionType through find; the returned object's
     * viewType string is what the adapter receives.
     */
    override fun getItemViewType(): String = ConfigurableListItemViewType.find(type, actionType).viewType

    fun getItemType(): String = type.type

    /**
     * True only when a style exists with a non-blank tint string; that string may still fail to
     * parse, in which case getTintColor returns the brand default.
     */
    fun hasTintColor(): Boolean = !style?.imageTintColor.isNullOrBlank()

    fun getTintColor(): Int {

        val style = this.style

        if(style != null) {

            val color = style.imageTintColor

            // parseColor accepts forms such as #RRGGBB or #AARRGGBB, e.g. "#FF0000" yields opaque
            // red 0xFFFF0000; anything it rejects throws, and the catch turns that into a logged
            // warning.
            if(!color.isNullOrBlank()) {
                try {
                    return Color.parseColor(color)
                } catch (exception: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item image tint color error ${style.imageTintColor}")
                }
            }

        }

        // Reached for a null style, a blank tint or a parse failure.
        return getDefaultImageTintColor()

    }

    /**
     * Uses the default tint color of the list item
     */
    private fun getDefaultImageTintColor(): Int = AbstractApplication.getInstance().applicationServices.brandConfig.defaultColors.configurableListItemImageTintColor

    fun getBackgroundColor(): Int {

        val style = this.style

        if(style != null) {

            val color = style.bgColor

            if(!color.isNullOrBlank()) {
                try {
                    return Color.parseColor(color)
                } catch (exception: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item background color error ${style.bgColor}")
                }
            }

        }

        return getDefaultBackgroundColor()

    }

    private fun getDefaultBackgroundColor(): Int {
        // Separator items take the brand separator background; every other type takes the standard
        // background.
        return when (type) {
            ConfigurableListItemType.SEPARATOR -> {
                AbstractApplication.getInstance().applicationServices.brandConfig.defaultColors.configurableListItemSeparatorBackgroundColor
            }
            else -> {
                AbstractApplication.getInstance().applicationServices.brandConfig.defaultColors.configurableListItemStandardBackgroundColor
            }
        }
    }

    fun getTextColor(): Int {

        val style = this.style

        if(style != null) {

            val color = style.primaryColor

            if(!color.isNullOrBlank()) {
                try {
                    return Color.parseColor(color)
                } catch (exception: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item primary text color error ${style.primaryColor}")
                }
            }

        }

        // Final fallback for primary text, also reached through the secondary and body color
        // getters.
        return AbstractApplication.getInstance().applicationServices.brandConfig.defaultColors.configurableListItemStandardTextColor

    }

    fun getSecondaryTextColor(): Int {

        val style = this.style

        if(style != null) {

            val color = style.secondaryColor

            if(!color.isNullOrBlank()) {
                try {
                    return Color.parseColor(color)
                } catch (exception: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item secondary text color error ${style.secondaryColor}")
                }
            }

        }

        // Secondary text inherits the primary color: with secondaryColor blank and primaryColor
        // "#000000" this returns black; with both blank, the brand standard text color.
        return getTextColor()

    }

    fun getBodyTextColor(): Int {

        val style = this.style

        if(style != null) {

            val color = style.bodyColor

            if(!color.isNullOrBlank()) {
                try {
                    return Color.parseColor(color)
                } catch (exception: Exception) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item body text color error ${style.bodyColor}")
                }
            }

        }

        // Body text follows the same fallback chain as secondary text.
        return getTextColor()

    }

    fun getTextSize(): Float {
        // Each size falls back to MEDIUM on its own, so a style setting only primarySize leaves
        // secondary and body at MEDIUM.
        return (style?.primarySize ?: ConfigurableListItemTextSize.MEDIUM).value
    }

    fun getSecondaryTextSize(): Float {
        return (style?.secondarySize ?: ConfigurableListItemTextSize.MEDIUM).value
    }

    fun getBodyTextSize(): Float {
        return (style?.bodySize ?: ConfigurableListItemTextSize.MEDIUM).value
    }

    /**
     * Comparing with true maps both a null style and a null flag to false.
     */
    fun textBold(): Boolean = style?.primaryBold == true

    fun secondaryTextBold(): Boolean = style?.secondaryBold == true

    fun bodyTextBold(): Boolean = style?.bodyBold == true

    /**
     * Separator height defaults to 1, while margins, height, border width and radius below default
     * to 0.
     */
    fun getSeparatorHeight(): Int = style?.separatorHeight ?: 1

    fun getVerticalMargin(): Int = style?.verticalMargin ?: 0

    fun getHorizontalMargin(): Int = style?.horizontalMargin ?: 0

    fun getInternalHorizontalMargin(): Int = style?.horizontalInternalMargin ?: 0

    fun getInternalVerticalMargin(): Int = style?.verticalInternalMargin ?: 0

    /**
     * A missing alignment means FULL_SIZE, which valid() accepts without a height.
     */
    fun getImageAlignment(): ConfigurableListItemImageAlignment = style?.alignment ?: ConfigurableListItemImageAlignment.FULL_SIZE

    fun getHeight(): Int = style?.height ?: 0

    fun getBorderWidth(): Int = style?.borderWidth ?: 0

    fun getRadius(): Int = style?.radius ?: 0

    /**
     * STANDARD and BANNER need a title, IMAGE needs an image URL and, unless full size, a non-zero
     * height, and SEPARATOR passes at once. Each rejection logs one warning and returns false
     * before later checks run.
     */
    fun valid(): Boolean {

        when(type) {
            ConfigurableListItemType.STANDARD -> {
                if(title.isNullOrBlank()) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item standard without title")

                    return false
                }
            }
            ConfigurableListItemType.IMAGE -> {
                if(imageURL.isNullOrBlank()) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item image without image")

                    return false
                }
                else {
                    val alignment = getImageAlignment()
                    // An image with a non-FULL_SIZE alignment but no style or no height gets
                    // height 0 here and is rejected.
                    if (alignment != ConfigurableListItemImageAlignment.FULL_SIZE && getHeight() == 0) {
                        AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item image with invalid alignment and height")

                        return false
                    }
                }
            }
            ConfigurableListItemType.BANNER -> {
                if(title.isNullOrBlank()) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item banner without title")

                    return false
                }
            }
            ConfigurableListItemType.SEPARATOR -> {
                // Returning here skips the OPEN_URL check below, so a separator with that action
                // and no url still passes.
                return true
            }
        }

        // Only OPEN_URL needs a url; other or null action types pass without one.
        if(actionType == ConfigurableListItemActionType.OPEN_URL) {
            if(url.isNullOrBlank()) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Configurable list item $type without url and action type open url")

                return false
            }
        }

        return true
    }

    /**
     * Method to be used to validate if the list item applies to the current selected country
     * If activeCountries is null, the item applies to all countries
     */
    fun isAvailableForCountry(countryCode : String?) : Boolean{
        // A null country is logged but treated as available. Otherwise activeCountries is searched
        // as a substring ignoring case: "PT,ES" with "es" gives true, with "FR" false, and a null
        // activeCountries gives true.
        return when (countryCode == null) {
            true -> {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException("Found countryCode null for ConfigurableListItem")
                true
            }
            else -> activeCountries?.contains(countryCode, ignoreCase = true) ?: true
        }
    }
}
