/*
 * Keeps the Derbia status in storage and fetches it from the remote service only when nothing is
 * stored or the validator finds the stored date old enough. updateDerbiaStatus reads the company
 * and country from the application services. If the country is missing, it records a breadcrumb
 * and makes no call. Otherwise it delegates to getDerbiaStatusFromService, which saves a
 * successful result and passes it to the badge coordinator. Reads and forced values go straight to
 * storage without any network request.
 */
package com.ixnerex.whitelabel.services.derbia.repository

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.userEnvironment.derbia.model.DerbiaStatus
import com.ixnerex.whitelabel.home.badges.trigger.BadgeTriggerCoordinator
import com.ixnerex.whitelabel.services.derbia.service.DerbiaService
import com.ixnerex.whitelabel.services.derbia.storage.DerbiaStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class DerbiaRepositoryImpl(
    private val service: DerbiaService,
    private val storage: DerbiaStorage,
    private val validator: DerbiaHourRefreshValidator,
    private val coroutineContext: CoroutineContext = Dispatchers.IO
) : DerbiaRepository {

    companion object {
        @VisibleForTesting
        private const val STATUS_CODE_KEY = "StatusCode"

        @VisibleForTesting
        private const val ERROR_KEY = "ErrorMessage"

        @VisibleForTesting
        private const val BREADCRUMB_MESSAGE = "Request to Derbia failed, error status: "

        @VisibleForTesting
        private const val COUNTRY_CODE_ERROR_MSG = "CountryCode Required to get derbia status"

        @VisibleForTesting
        private const val ACCESS_TOKEN_CREATION_DATE_KEY = "accessTokenCreationDate"

        const val BREADCRUMB_NAME = "DERBIA_REQUEST"
    }

    override fun getDerbiaStatus(): DerbiaStatus? = storage.getDerbiaStatus()

    override suspend fun updateDerbiaStatus() {
        return withContext(coroutineContext) {

            val companyId = AbstractApplication.getInstance().applicationServices.brandConfig.companyID
            val countryCode = AbstractApplication.getInstance().applicationServices.environment.countryCode
            // Without a country code no request is made and storage is left unchanged. Only a
            // breadcrumb records the reason.
            if (countryCode == null) {
                val breadcrumbData = mapOf(ERROR_KEY to COUNTRY_CODE_ERROR_MSG)
                AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, breadcrumbData)
                return@withContext
            }
            val derbiaStatus = storage.getDerbiaStatus()
            // A stored status dated two hours ago, under the default 24-hour window, is kept and
            // no request is sent. With no stored status, or with a null derbiaDate, the service is
            // always called.
            if (derbiaStatus == null || validator.isTimeToRefresh(derbiaStatus.derbiaDate)) {
                getDerbiaStatusFromService(countryCode, companyId)
            }
        }
    }

    /**
     * This only stores the forced trip status. No request is made and no refresh check runs here.
     */
    override fun forceDerbiaStatus(derbiaTripStatus: String) {
        storage.saveForcedDerbiaTripStatus(derbiaTripStatus)
    }

    private suspend fun getDerbiaStatusFromService(countryCode: String, companyId: String) {
        val loggerData = mapOf("message" to "getDerbiaStatusFromService :: INIT")
        AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, loggerData)
        val response = service.getDerbiaStatus(companyId, countryCode)
        Log.d("ResponseWrapper", "ResponseCode: " + response.code())
        Log.d("ResponseWrapper", "ResponseBody: " + response.body())
        val result = ResponseWrapper.mapResponse<DerbiaStatus>(response)
        // Any status other than the exact string "SUCCESS" takes the failure branch.
        if (result.status == "SUCCESS") {
            val successData = mapOf("message" to "getDerbiaStatusFromService :: Success")
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, successData)
            // A successful result with null data leaves both storage and badges unchanged.
            result.data?.let {
                storage.saveDerbiaStatus(it)
                BadgeTriggerCoordinator.instance.updateDerbiaStatus(it)
            }
        } else {
            // On failure, the breadcrumb carries the result status and the current session's
            // access-token creation date along with the fixed message.
            val accessTokenCreationDate = AuthApi.get().getUserSessionApi().getUserSession().accessTokenCreationDate
            val breadcrumbData = mapOf(ERROR_KEY to BREADCRUMB_MESSAGE, STATUS_CODE_KEY to result.status, ACCESS_TOKEN_CREATION_DATE_KEY to accessTokenCreationDate)
            AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(BREADCRUMB_NAME, breadcrumbData)
        }
    }
}
