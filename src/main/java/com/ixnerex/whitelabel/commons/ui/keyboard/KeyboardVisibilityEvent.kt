package com.ixnerex.whitelabel.commons.ui.keyboard

/**
 * This is a ratio, not pixels: 0.15 of 2000 px is 300 px.
 */
private const val KEYBOARD_MIN_HEIGHT_RATIO = 0.15
