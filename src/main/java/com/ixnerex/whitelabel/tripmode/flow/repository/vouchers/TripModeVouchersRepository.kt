/*
 * Declares voucher operations: fetching one voucher by url, pruning stored ones.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.vouchers

interface TripModeVouchersRepository {

    suspend fun getVoucher(url: String)

    suspend fun cleanVouchers(vouchers: List<String>)
}
