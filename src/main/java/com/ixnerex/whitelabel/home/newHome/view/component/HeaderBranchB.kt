/*
 * Lays out the home header as a profile block with a search bar stacked over it in one Box, both
 * reading the same HomeDto and passing every click straight to the shared CommandInvoker.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

@Composable
fun HeaderBranchB(
    homeUiState: HomeDto,
    commandInvoker: CommandInvoker
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        HeaderProfileUser(
            homeUiState = homeUiState,
            onClickHeader = { commandInvoker.execute(it) },
        )
        // Drawn after the profile header, so it overlaps it from the top-left; a null searchText
        // becomes an empty title.
        HeaderStickySearch(
            title = homeUiState.searchText ?: "",
            view = homeUiState.searchButton,
            headerProductHeight = homeUiState.headerProductHeight,
            onClickSearch = { commandInvoker.execute(it) },
        )
    }
}
