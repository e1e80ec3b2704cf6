/*
 * Supplies the signed-in user's loyalty points and tier, reusing a cached result when it still
 * applies and otherwise fetching from the repository. getLoyalty runs on the dispatcher under a
 * mutex, asks the cache first, and falls back to getLoyaltyBalanceServices. That method replaces
 * the cache after every successful response. A cached value is reused only for the same session
 * email and country code, and only until the refresh validator reports that a refresh is due.
 * getInstance builds one shared instance with default collaborators.
 */
package com.ixnerex.whitelabel.account.usecases

import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.extensions.formatNumber
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyHourRefreshValidator
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.loyalty.LoyaltyManager
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.commons.loyalty.model.LoyaltyTier
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker

import java.util.Date

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LoyaltyManagerImpl(
    private val repository: LoyaltyRepository,
    private val accountConfigService: ConfigService,
    private val loyaltyHourRefreshValidator: LoyaltyHourRefreshValidator,
    private val exceptionTracker: ExceptionTracker = AbstractApplication.getInstance()
        .applicationServices.exceptionTracker,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val log: com.ixnerex.whitelabel.account.log.Log = com.ixnerex.whitelabel.account.log.Log
) : LoyaltyManager {

    /**
     * Makes getLoyalty calls take turns, so a caller that was waiting during a fetch checks the
     * cache that fetch just filled before it makes another request.
     */
    private val mutex = Mutex()

    @Volatile
    private var cache: LoyaltyCache? = null

    override suspend fun getLoyalty(): Loyalty? = withContext(dispatcher) {
        mutex.withLock {
            val lastLoyalty = cache?.getLastLoyalty()
            return@withContext lastLoyalty ?: getLoyaltyBalanceServices()
        }
    }

    override fun isEnableLoyalty() = accountConfigService.isLoyaltyEnabled

    private suspend fun getLoyaltyBalanceServices(): Loyalty? = withContext(dispatcher) {
        return@withContext try {
            if (accountConfigService.isLoggedIn) {
                val result = repository.getLoyaltyBalance()
                // Only the exact status "SUCCESS" counts as success. Any other status logs the
                // response message, or the fixed text when the message is null, returns null and
                // leaves the cache as it was.
                if (result.status == "SUCCESS") {
                    // The style is matched on tier code ignoring case, so a tier "gold" takes the
                    // style coded "GOLD". With no match, both colours stay null.
                    val loyaltyRemoteStyle = accountConfigService.loyaltyRemoteStyles?.firstOrNull {
                        it.code.equals(result.data?.tier?.code, true)
                    }
                    val tier = LoyaltyTier(
                        result.data?.tier?.code, loyaltyRemoteStyle?.backgroundColor, loyaltyRemoteStyle?.imageTintColor
                    )
                    val loyalty = Loyalty(result.data?.availablePoints?.formatNumber(), tier)
                    // Keys the cache by the current email and country and stamps it with the
                    // current time. isValid later compares against this time.
                    cache = LoyaltyCache(accountConfigService.sessionDto?.email, accountConfigService.countryCode, loyalty, Date())
                    return@withContext loyalty
                } else {
                    exceptionTracker.logWarningException(
                        result.message ?: "Shifu :: Benefits :: Call request failed loyalty balance"
                    )
                    null
                }
            } else {
                // A logged-out user gets null without a network call. The existing cache is not
                // cleared here.
                log.d("LoyaltyManager", "Loyalty call request stopped :: User is logged out")
                null
            }
        } catch (ex: Exception) {
            // Any exception from the call or the mapping is logged and turned into null, so
            // callers only ever see null and never an exception.
            null.also {
                exceptionTracker.logWarningException("Shifu :: Benefits :: Failed to get loyalty balance", ex)
            }
        }
    }

    // Last fetched loyalty, reused while the user and country match and no refresh is due.
    inner class LoyaltyCache(val email: String?, val countryCode: String?, val loyalty: Loyalty?, val date: Date) {
        fun getLastLoyalty(): Loyalty? {
            // A cache stored without an email, country or loyalty is never reused.
            return if (email == null || countryCode == null || loyalty == null) {
                null
            } else if (isValid(accountConfigService.sessionDto?.email, accountConfigService.countryCode)) {
                loyalty
            } else {
                null
            }
        }

        /**
         * Reuse needs the current session email and country to equal the stored ones, and the
         * validator to judge that, from now and the stored date, no refresh is due.
         */
        private fun isValid(emailInput: String?, countryCodeInput: String?) = (emailInput == email) &&
                (countryCodeInput == countryCode) &&
                loyalty != null &&
                !loyaltyHourRefreshValidator.isTimeToRefresh(Date(), date)
    }

    companion object {
        @Volatile
        private var sharedInstance: LoyaltyManagerImpl? = null

        fun getInstance(): LoyaltyManagerImpl {
            // Double-checked locking: the second null check inside synchronized stops two threads
            // from each building an instance.
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: LoyaltyManagerImpl(
                    LoyaltyRepositoryImpl(LoyaltyService.Factory.create()),
                    AccountConfigService,
                    LoyaltyHourRefreshValidator()
                ).also { sharedInstance = it }
            }
        }
    }
}
