/*
 * Resolves links to voucher PDFs cached on disk. Each link maps to a file in the vouchers folder
 * whose name is the hashed link plus .pdf, and the resolver claims the link only when that file
 * exists. The same name is rebuilt in navigate, so both methods must keep the same hashing and
 * extension.
 */
package com.ixnerex.whitelabel.tripmode.navigation

import android.content.Context
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.utils.FileNameUtils
import com.ixnerex.whitelabel.tripmode.flow.TripModeDetailVoucherActivity
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver

class TripModeOpenVoucherResolver(
    private val fileManager: FileManager?
) : NavigationResolver {

    override val navigationId: String
        get() = "TRIP_MODE_OPEN_VOUCHER_RESOLVER"

    /**
     * Returns false for a null link, a null file manager or a missing file.
     */
    override fun canResolve(link: String?, context: Context?): Boolean {
        return link?.let {
            fileManager?.getFile(FOLDER_VOUCHERS, FileNameUtils.hashString(it) + PDF_EXTENSION).let { file ->
                file?.exists()
            }
        } ?: false
    }

    override fun navigate(link: String?, context: Context) {
        // A null link does nothing; otherwise the open is tracked before the detail activity
        // starts with the file's absolute path.
        link?.let {
            TripModeVouchersTracker.logOpenVoucher(it)
            context.startActivity(
                TripModeDetailVoucherActivity.getIntent(
                    context,
                    fileManager?.getFile(
                        FOLDER_VOUCHERS,
                        FileNameUtils.hashString(it) + PDF_EXTENSION
                    )?.absoluteFile.toString()
                )
            )
        }
    }

    private companion object {
        const val PDF_EXTENSION = ".pdf"
        const val FOLDER_VOUCHERS = "vouchers"

    }

}
