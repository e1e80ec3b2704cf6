/*
 * Turns three JSON color strings into Android color ints for the bottom navigation bar. Each
 * getter parses its string with Color.parseColor. If parsing throws, it logs a warning through the
 * application-wide exception tracker and returns the brand config's default color for that slot,
 * so a malformed value falls back instead of propagating.
 */
package com.ixnerex.whitelabel.home.domain

import android.graphics.Color
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.widget.BottomNavigationView
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON keys differ from the field names: unselectedItemColor fills textItemColor, and
 * itemColor fills textItemColorSelected.
 */
data class BottomNavigationTheme (
    private val backgroundColor: String,
    @JsonProperty("unselectedItemColor")
    private val textItemColor: String,
    @JsonProperty("itemColor")
    private val textItemColorSelected: String,
) : BottomNavigationView.BottomNavigationTheme {

    override fun getBackgroundColor() : Int {
        return try {
            // For example, "#FF0000" yields opaque red 0xFFFF0000, while an unparseable string
            // throws and takes the catch branch.
            Color.parseColor(backgroundColor)
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                .logWarningException("Background color bottom navigation error")
            AbstractApplication.instance.applicationServices.brandConfig.defaultColors.bottomNavigationBackgroundColor
        }
    }

    override fun getItemTextColor(): Int {
        return try {
            Color.parseColor(textItemColor)
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                .logWarningException("Item text color bottom navigation error")
            AbstractApplication.instance.applicationServices.brandConfig.defaultColors.bottomNavigationItemColor
        }
    }

    override fun getSelectedItemTextColor(): Int {
        return try {
            Color.parseColor(textItemColorSelected)
        } catch (ex: Exception) {
            AbstractApplication.instance.applicationServices.exceptionTracker
                .logWarningException("Item text selected color bottom navigation error")
            AbstractApplication.instance.applicationServices.brandConfig.defaultColors.bottomNavigationItemSelectedColor
        }
    }
}
