/*
 * Draws the home header as a column with an optional greeting above a search bar. The greeting
 * appears only when a profile exists and the user is logged in. The search bar always appears, and
 * its click value is passed to the command invoker.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

@Composable
fun HeaderBranchA(
    homeUiState: HomeDto,
    commandInvoker: CommandInvoker
) {
    Column {
        // A null profile or a logged-out user skips the greeting. A missing greeting shows as
        // empty text.
        homeUiState.profileUser?.let { profileInfo ->
            if (profileInfo.isLogged) {
                HeaderGreetingUser(
                    title = profileInfo.greeting.orEmpty(),
                    scrollModel = homeUiState.scrollModel,
                    headerProductHeight = homeUiState.headerProductHeight
                )
            }
        }

        // Missing search text falls back to an empty string.
        HeaderSearch(
            title = homeUiState.searchText.orEmpty(),
            searchButton = homeUiState.searchButton,
            headerProductHeight = homeUiState.headerProductHeight,
            onClickSearch = { commandInvoker.execute(it) }
        )
    }
}
