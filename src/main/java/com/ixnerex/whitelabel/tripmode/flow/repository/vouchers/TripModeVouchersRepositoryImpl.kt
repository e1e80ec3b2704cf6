/*
 * Downloads voucher PDFs into a vouchers folder and deletes stored files whose urls are no longer
 * listed. getVoucher checks the config flag and whether a file named from the url's hash plus .pdf
 * already exists. Only when that file is missing does getVoucherRemote fetch it through the
 * service, save it under that name and return the bytes so getVoucher can record the download.
 * cleanVouchers walks the same folder and matches file names against the same hash. Both run on
 * the injected coroutine context, which defaults to the IO dispatcher, and only getVoucher holds
 * the mutex.
 */
package com.ixnerex.whitelabel.tripmode.flow.repository.vouchers

import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseFilesWrapper
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.commons.utils.FileNameUtils
import com.ixnerex.whitelabel.tripmode.flow.service.TripModeService
import com.ixnerex.whitelabel.tripmode.log.Log
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfig
import com.ixnerex.whitelabel.tripmode.tracker.TripModeTraceTracker
import com.ixnerex.whitelabel.tripmode.tracker.TripModeVouchersTracker
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class TripModeVouchersRepositoryImpl(
    @JvmField internal val service: TripModeService,
    @JvmField internal val fileManager: FileManager,
    private val tripModeConfig: TripModeConfig,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : TripModeVouchersRepository {

    /**
     * Serializes getVoucher calls so the existence check and download for a url cannot interleave
     * with another getVoucher; cleanVouchers does not take this lock.
     */
    private val mutex = Mutex()

    @JvmField
    internal val PDF_EXTENSION = ".pdf"

    @JvmField
    internal val FOLDER_VOUCHERS = "vouchers"

    override suspend fun getVoucher(url: String) {
        withContext(coroutineContext) {
            mutex.withLock {
                if (tripModeConfig.isEnabledTripModelVoucherManager()) {
                    // The file name depends only on the url, so a repeated url finds the saved
                    // file and skips the network.
                    if (!fileManager.getFile(FOLDER_VOUCHERS, FileNameUtils.hashString(url) + PDF_EXTENSION).exists()) {
                        val voucherData = getVoucherRemote(url)
                        // Null comes back when the request failed or returned no data, and nothing
                        // is tracked then.
                        if (voucherData != null) {
                            TripModeTraceTracker.trackDownloadVouchers(url)
                            TripModeVouchersTracker.logDownloadVoucher(url)
                        }
                    } else {
                        TripModeTraceTracker.trackDownloadedVouchers(url)
                        Log.d("TRIP_MODE_VOUCHERS", "getVoucher: TRIP_MODE_VOUCHERS File downloaded: $url")
                    }
                }
            }
        }
    }

    override suspend fun cleanVouchers(vouchers: List<String>) {
        withContext(coroutineContext) {
            // Stored files whose name contains no hash of a current voucher url are deleted
            fileManager.getFolder(FOLDER_VOUCHERS).takeIf { it.exists() }?.apply {
                // A file is kept when its name contains the hash of any current url; an empty list
                // deletes every file.
                list()?.forEach { fileName ->
                    if (vouchers.none { fileName.contains(FileNameUtils.hashString(it)) }) {
                        TripModeVouchersTracker.logDeleteVoucher(fileName)
                        File(this, fileName).delete()
                    }
                }
            }
        }
    }

    private suspend fun getVoucherRemote(url: String): ByteArray? {
        return withContext(coroutineContext) {
            Log.d("TRIP_MODE_VOUCHERS", "ResultStatus: TRIP_MODE_VOUCHERS WILL BE CALLED, url: $url")
            val result = ResponseFilesWrapper.mapFileResponse(service.getVoucherData(url))
            // Any status other than the exact string SUCCESS counts as a failure and is reported
            // with its message.
            if (result.status == "SUCCESS") {
                Log.d("TRIP_MODE_VOUCHERS", "ResultData: " + result.data)
                // Data is saved only when present, under the same name getVoucher checks and
                // cleanVouchers matches.
                result.data?.let { fileManager.saveFile(it, FOLDER_VOUCHERS, FileNameUtils.hashString(url) + PDF_EXTENSION) }
                result.data
            } else {
                TripModeTraceTracker.callRequestFail("TripModeVouchersRepositoryImpl", result.status, result.message)
                null
            }
        }
    }
}
