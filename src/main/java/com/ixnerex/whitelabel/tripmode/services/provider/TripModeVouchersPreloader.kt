/*
 * Warms the voucher repository in the background by fetching each given voucher code through it on
 * the IO dispatcher, then asking it to clean up against that same list. The work is launched in
 * the caller's scope, so cancelling that scope stops it, with an exception handler that logs
 * failures.
 */
package com.ixnerex.whitelabel.tripmode.services.provider

import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepository
import com.ixnerex.whitelabel.tripmode.flow.repository.vouchers.TripModeVouchersRepositoryFactory
import com.ixnerex.whitelabel.tripmode.log.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TripModeVouchersPreloader {
    private val repository: TripModeVouchersRepository = TripModeVouchersRepositoryFactory.create()
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, exception ->
            Log.logHandledException(exception)
        }

    fun preloadTripModeVouchers(
        vouchers: List<String>,
        externalScope: CoroutineScope
    ) {
        externalScope.launch(coroutineExceptionHandler) {
            withContext(Dispatchers.IO) {
                vouchers.forEach {
                    repository.getVoucher(it)
                }
                // Runs only after every fetch has returned, and an exception from any getVoucher
                // call skips this step.
                repository.cleanVouchers(vouchers)
            }
        }
    }
}
