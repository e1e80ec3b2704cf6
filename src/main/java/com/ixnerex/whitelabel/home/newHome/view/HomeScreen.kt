/*
 * Draws the home screen from the state of HomeViewModel: a colored header box with an optional SVG
 * pattern, header buttons, a header chosen by A/B branch and a products strip, then the home body
 * below it. Data goes one way. The uiState flow is collected here, and user input goes back either
 * as commands through CommandInvoker or as calls to updateHeaderProductHeight and
 * updateScrollChange. Side effects run in LaunchedEffect blocks: loadView runs once, and each new
 * state registers a bottom-sheet command factory and sends the background color to the host.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixnerex.whitelabel.commons.ab.getBranchShifuBenefits
import com.ixnerex.whitelabel.commons.ab.isBranchA
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.HomeBottomSheetCommandFactory
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModel
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModelFactory
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderBranchA
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderBranchB
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderButtons
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderPattern
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderProducts
import com.ixnerex.whitelabel.home.newHome.view.component.HomeBody
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

/**
 * When no viewModel is passed, the default one is built by HomeViewModelFactory and scoped to the
 * nearest ViewModelStoreOwner. statusBarColor gets a packed ARGB int.
 */
@Composable
fun HomeScreen(
    activity: FragmentActivity?,
    viewModel: HomeViewModel = viewModel(
            factory = HomeViewModelFactory()
    ),
    uri: Uri,
    webViewId: String?,
    commandInvoker: CommandInvoker,
    commandManager: BaseCommandManager,
    statusBarColor: (Int) -> Unit
) {

    val context = LocalContext.current
    // collectAsState recomposes this function on every uiState emission.
    val homeUiState by viewModel.uiState.collectAsState()

    // Load the home content once, on first composition
    LaunchedEffect(true) {
        viewModel.loadView()
    }

    // Keyed on the whole state object, so this runs again on any state change, including height or
    // scroll updates. Each run with a non-null contentView calls addCommandFactory again.
    LaunchedEffect(homeUiState) {
        homeUiState.contentView?.also {
            commandManager.addCommandFactory(
                HomeBottomSheetCommandFactory(context, it)
            )
        }

        homeUiState.background?.color?.let {
            // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
            // anything else.
            statusBarColor(android.graphics.Color.parseColor(it))
        }
    }

    MaterialTheme{
        Surface(color = MaterialTheme.colorScheme.background) {
            Column {
                // Uses the same parsing as the status bar, so the header matches it. When
                // background or its color is null, it falls back to primary_900.
                val backgroundColor = homeUiState.background?.color?.let {
                    Color(android.graphics.Color.parseColor(it))
                } ?: colorResource(R.color.primary_900)
                Box(
                    modifier = Modifier.background(backgroundColor)
                ) {
                    homeUiState.background?.svg?.let {
                        // matchParentSize sizes the pattern to the Box without adding to the Box's
                        // measured size, so the Column below sets the header height.
                        HeaderPattern(it, Modifier.matchParentSize())
                    }
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(PaddingValues(horizontal = 16.dp))) {
                        HeaderButtons(homeUiState.headerButton) {
                            commandInvoker.execute(it)
                        }
                        // The branch is read from the application singleton on every recomposition
                        // of this block.
                        if (
                            AbstractApplication.getInstance().applicationServices.aBTestingManager
                                .getBranchShifuBenefits().isBranchA()
                        ) {
                            HeaderBranchA(homeUiState, commandInvoker)
                        } else {
                            HeaderBranchB(homeUiState, commandInvoker)
                        }
                        // Smaller gap while the products header has no height yet
                        Spacer(Modifier.size((if (homeUiState.headerProductHeight == 0.dp) 12 else 24).dp))
                        // The height callback feeds headerProductHeight back into the state, so
                        // the spacer above grows from 12 to 24 dp once a nonzero height arrives.
                        HeaderProducts(
                            homeUiState.products,
                            homeUiState.scrollModel,
                            homeUiState.buttonMore,
                            { height, animationProgress ->
                                viewModel.updateHeaderProductHeight(height, animationProgress)
                            }
                        ) {
                            commandInvoker.execute(it)
                        }
                    }
                }
                // A null profileUser counts as logged out.
                HomeBody(
                    activity,
                    uri,
                    webViewId,
                    homeUiState.profileUser?.isLogged ?: false,
                    {
                        // Scroll changes go back into the view model, which emits new state that
                        // this screen then collects.
                        viewModel.updateScrollChange(it)
                    }
                )
            }
        }
    }

}
