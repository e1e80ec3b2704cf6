/*
 * Fetches the account loyalty balance on a background dispatcher. The request runs only if the
 * user is logged in, loyalty is available and a country code is known. When one of these checks
 * fails, the code returns an unexpected-error Result with a fixed message and does not call the
 * service. Otherwise the HTTP status picks the Result kind, and a successful body is parsed with
 * Gson into the balance model. Any exception during the call or parsing becomes a client-error
 * Result instead of being thrown.
 */
package com.ixnerex.whitelabel.account.repository.loyalty

import android.util.Log

import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyBalance
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.commons.core.responseHandler.ResponseWrapper
import com.ixnerex.whitelabel.commons.core.responseHandler.Result
import com.ixnerex.whitelabel.commons.serialization.GsonParser

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoyaltyRepositoryImpl(
    private val loyaltyService: LoyaltyService,
    private val configService: ConfigService = AccountConfigService,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO, // Valores por defecto
) : LoyaltyRepository {


    override suspend fun getLoyaltyBalance(): Result<AccountLoyaltyBalance> =
        withContext(dispatcher) {
            // Login is checked before loyalty availability, so a logged-out user gets the
            // logged-out message even in a country without loyalty.
            if (!configService.isLoggedIn()) {
                return@withContext Result.unexpectedError(message = "$REQUEST_STOPPED :: $USER_LOGGED_OUT_MSG")
            }
            if (!configService.isLoyaltyEnabled())
                return@withContext Result.unexpectedError(message = "$REQUEST_STOPPED :: $COUNTRY_WITHOUT_LOYALTY_MSG")
            getLoyaltyBalanceFromWebService()
        }

    private suspend fun getLoyaltyBalanceFromWebService(): Result<AccountLoyaltyBalance> {
        val language: String = configService.getLanguage()
        val countryCode: String? = configService.getCountryCode()
        return try {
            // A null country code skips the call and falls through to the elvis branch below.
            countryCode?.let { countryCodeValue ->
                with(ResponseWrapper) {
                    val response = loyaltyService.getLoyaltyBalance(
                        countryCode = countryCodeValue,
                        language = language,
                    )
                    Log.d("ResponseWrapper", "ResponseCode: ${response.code()}")
                    Log.d("ResponseWrapper", "ResponseBody: ${response.body()}")
                    when (response.code()) {
                        in 200..205 -> Result.success(
                            GsonParser.getGson()
                                .fromJson(
                                    response.body()?.charStream(),
                                    AccountLoyaltyBalance::class.java
                                )
                        )

                        // The 401 branch comes before the 400..414 range, so 401 gives an
                        // authentication error, not a client error. Codes such as 302, 415 or 505
                        // reach the else branch.
                        401 -> Result.authenticationError(message = catchErrorMessage(response))
                        in 400..414 -> Result.clientError(message = catchErrorMessage(response))
                        in 500..504 -> Result.serverError()
                        else -> Result.unexpectedError()
                    }
                }
            } ?: Result.unexpectedError(message = "$REQUEST_STOPPED :: $NULL_COUNTRY_MSG")

        } catch (e: Exception) {
            // Catches both network failures and Gson parsing failures.
            Result.clientError(message = "$REQUEST_EXCEPTION :: ${e.message}")
        }
    }

    private companion object {
        const val REQUEST_STOPPED = "Loyalty call request stopped"
        const val USER_LOGGED_OUT_MSG = "User is logged out"
        const val COUNTRY_WITHOUT_LOYALTY_MSG =
            "User country does not belong to loyalty countries group"
        const val REQUEST_EXCEPTION = "Loyalty call throws exception with message"
        const val NULL_COUNTRY_MSG = "country_code with null value"
    }
}
