/*
 * Runs the refresh action, then has the view model update the DTO.
 */
package com.ixnerex.whitelabel.tripmode.flow

suspend fun TripModeFragment.refreshTripMode() {
    commandInvoker.execute(refreshAction)
    viewModel.updateDto()
}
