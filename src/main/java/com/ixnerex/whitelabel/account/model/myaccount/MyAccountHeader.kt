/*
 * Holds the header data as nullable fields: a title, an alerts component, separate items for
 * logged-out, logged-in and loyalty cases, and main actions.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Every field is nullable, so callers must handle any part being absent.
 */
data class MyAccountHeader(val title: String?,
                           val alertsItem: DespegarComponent?,
                           val loggedOutItem: MyAccountHeaderComponent?,
                           val loggedInItem: MyAccountHeaderComponent?,
                           val loyaltyItem: MyAccountHeaderComponent?,
                           val mainActions: List<DespegarComponent>?)
