/*
 * Holds home screen state in one immutable data class, built entirely from defaults when nothing
 * is known yet.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

/**
 * Every field has a default, so HomeDto() is valid. Products defaults to an empty list but
 * headerButton and contentView default to null, so readers must handle both null and empty.
 */
data class HomeDto(
    val headerProductHeight: Dp = 100.dp,
    val headerAnimationProgress: Float = 1f,
    val scrollModel: ScrollModel = ScrollModel(0, false),
    val profileUser: HomeProfileUserDto? = null,
    val headerButton: List<EvaButtonView>? = null,
    val loyalty: HomeLoyalty? = null,
    val searchText: String? = null,
    val background: Background? = null,
    val searchButton: EvaButtonView? = null,
    val products: List<DespegarComponent> = arrayListOf(),
    val buttonMore: DespegarComponent? = null,
    val contentView: List<DespegarScreen>? = null
)
