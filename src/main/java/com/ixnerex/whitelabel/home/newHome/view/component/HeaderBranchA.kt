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
    // Greeting shows only when a profile exists and the user is logged in; the search header
    // always shows.
    Column {
        homeUiState.profileUser?.let { profileInfo ->
            if (profileInfo.isLogged) {
                // A null greeting becomes an empty string rather than hiding the header.
                HeaderGreetingUser(
                    nameUser = profileInfo.greeting.orEmpty(),
                    scrollModel = homeUiState.scrollModel,
                    maxLinesHeight = homeUiState.headerProductHeight
                )
            }
        }

        // Commands from the search header go straight to the shared invoker.
        HeaderSearch(
            textSearch = homeUiState.searchText.orEmpty(),
            searchAction = homeUiState.searchButton,
            maxLinesHeight = homeUiState.headerProductHeight,
            onHomeCommand = { commandInvoker.execute(it) }
        )
    }
}
