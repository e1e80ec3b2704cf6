/*
 * Bundles the profile header's login flag with nullable greeting, picture, placeholder, subtitle
 * parts, optional badge and action list into one immutable value.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action

data class HomeProfileUserDto(
    val isLogged: Boolean,
    val greeting: String?,
    val pictureUrl: String?,
    val avatarPlaceholder: String?,
    val subtitlePrefix: String?,
    val subtitleSuffix: String?,
    val badge: HomeProfileBadge?,
    val actions: List<Action>?
)
