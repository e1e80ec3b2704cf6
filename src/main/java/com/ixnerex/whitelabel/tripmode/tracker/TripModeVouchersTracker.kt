/*
 * Records trip mode voucher cache actions as mobile interaction events under the tripModeCache
 * category, each with a single file entry. For a prefetch, all file names are joined with "|" into
 * that one entry, so ["a.pdf", "b.pdf"] gives "a.pdf|b.pdf".
 */
package com.ixnerex.whitelabel.tripmode.tracker

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker

object TripModeVouchersTracker {

    private const val CATEGORY = "tripModeCache"
    private const val FILE_KEY = "file"
    private const val FILES_NAME_SEPARATOR = "|"

    fun logPrefetchVouchers(files: List<String>) {
        logEvent(MobileInteractionsTracker.Action.REQUEST, files.joinToString(FILES_NAME_SEPARATOR))
    }

    fun logDownloadVoucher(file: String) {
        logEvent(MobileInteractionsTracker.Action.DOWNLOAD, file);
    }

    fun logOpenVoucher(file: String) {
        logEvent(MobileInteractionsTracker.Action.OPEN, file)
    }

    fun logDeleteVoucher(file: String) {
        logEvent(MobileInteractionsTracker.Action.DELETE, file)
    }

    /**
     * The tracker is looked up on each call rather than kept, so it only needs
     * AbstractApplication.instance to be ready at call time.
     */
    fun logEvent(action: MobileInteractionsTracker.Action, file: String) {
        AbstractApplication.instance
                .applicationServices
                .mobileInteractionsTracker
                .track(action, CATEGORY, mapOf(FILE_KEY to file))
    }
}
