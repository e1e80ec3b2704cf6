/*
 * Pairs a points label, held as text, with the Background that styles it.
 */
package com.ixnerex.whitelabel.home.newHome.domain

data class HomeLoyalty(
    val points: String,
    val style: Background
)
