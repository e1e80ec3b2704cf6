/*
 * Identifies a loyalty tier and the colour ints used to style it.
 */
package com.ixnerex.whitelabel.commons.loyalty.model

import androidx.annotation.ColorInt

data class LoyaltyTier(val code: String?, @ColorInt val bgColor: Int?, @ColorInt val imageTintColor: Int?)
