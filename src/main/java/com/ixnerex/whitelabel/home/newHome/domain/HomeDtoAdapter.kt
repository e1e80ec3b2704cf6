/*
 * Turns the nullable home domain model, plus optional loyalty data, into the HomeDto the home
 * screen shows. adaptHomeDto calls private helpers for the greeting, search text, subtitle halves
 * and badge color, then copies the other header parts across unchanged. The helpers read login and
 * loyalty state from the config service, and several of them branch on the A/B test. Text comes
 * from the string resolver through keys built from a model base key plus state suffixes, with
 * {userName} or {points} filled in afterwards.
 */
package com.ixnerex.whitelabel.home.newHome.domain

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.ab.ABTestingManager
import com.ixnerex.whitelabel.commons.ab.getBranchShifuBenefits
import com.ixnerex.whitelabel.commons.ab.isBranchB
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.StringResourcesResolver
import com.ixnerex.whitelabel.commons.loyalty.model.Loyalty
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.flow.conditions.HeaderButtonMatcherAdapter
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigImpl
import com.ixnerex.whitelabel.home.newHome.services.config.HomeConfigService

/**
 * Every dependency defaults to a value from the application singleton or HomeConfigImpl, so
 * building the adapter with no arguments needs AbstractApplication.instance to be ready.
 */
class HomeDtoAdapter(private val abTestingManager: ABTestingManager = AbstractApplication.instance.applicationServices.aBTestingManager,
                      private val stringResolver: StringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver,
                      private val context: Context = AbstractApplication.instance.applicationContext,
                      private val homeConfigService: HomeConfigService = HomeConfigImpl
) {

    /**
     * Resource keys are built as base key, SEPARATOR, then one of these suffixes; the placeholders
     * are literal tokens replaced inside resolved text.
     */
    companion object {
        private const val SEPARATOR = "_"
        private const val USER_LOGGED_IN_SUFFIX = "LOGGEDIN"
        private const val USER_LOGGED_OUT_SUFFIX = "LOGGEDOUT"
        private const val LOGGED_IN_LOYALTY_SUFFIX = "LOGGEDIN_WITHPOINTS"
        private const val NO_LOYALTY_SUFFIX = "NOLOYALTY"
        private const val POINTS_PLACE_HOLDER = "{points}"
        private const val USER_NAME_PLACE_HOLDER = "{userName}"
    }

    /**
     * A null model is accepted: every model-derived field then becomes null or its fallback, and
     * products becomes an empty list.
     */
    fun adaptHomeDto(homeDomainModel: HomeDomainModel?, loyalty: Loyalty? = null): HomeDto {
        val greetingData = getGreeting(homeDomainModel)
        val searchText = getSearchText(homeDomainModel)

        val homeProfile = HomeProfileUserDto(
            isLogged = homeConfigService.isUserLoggedIn(),
            greetingData,
            pictureUrl = homeConfigService.getUserInfo()?.pictureUrl,
            avatarPlaceholder = homeDomainModel?.header?.title?.avatarImg,
            subtitlePrefix = getSubtitlePrefix(homeDomainModel, loyalty),
            subtitleSuffix = getSubtitleSuffix(homeDomainModel, loyalty),
            badge = HomeProfileBadge(
                img = homeDomainModel?.header?.title?.badgeImg,
                background = getBackgroundBadge(homeDomainModel, loyalty),
                borderColor = homeDomainModel?.header?.background?.color?.let { Color.parseColor(it) } ?: Color.TRANSPARENT,
                iconColor = loyalty?.tierCode?.imageTintColor ?: ContextCompat.getColor(context, R.color.neutrals_neutral_800)
            ),
            actions = if (homeConfigService.isUserLoggedIn()) homeDomainModel?.header?.title?.loggedInActions
            else homeDomainModel?.header?.title?.loggedOutActions
        )

        val homeDto = HomeDto(
            headerButton = HeaderButtonMatcherAdapter.match(homeDomainModel?.header?.buttons),
            profileUser = homeProfile,
            searchText = searchText,
            background = homeDomainModel?.header?.background,
            searchButton = homeDomainModel?.header?.searchButton,
            products = homeDomainModel?.header?.products ?: arrayListOf(),
            buttonMore = homeDomainModel?.header?.more,
            contentView = homeDomainModel?.contentView,
        )
        return homeDto
    }

    /**
     * In branch B the greeting is looked up by key, so greetingKey 'hello' while logged in
     * resolves 'hello_LOGGEDIN'; in other branches only logged-in users get one, taken from
     * loggedInGreeting.
     */
    private fun getGreeting(homeDomainModel: HomeDomainModel?): String? {
        return if (abTestingManager.getBranchShifuBenefits().isBranchB()) homeDomainModel?.header?.title?.greetingKey?.let { key ->
            if (homeConfigService.isUserLoggedIn()) {
                // Only the first word of firstName fills {userName}; with no user info, toString()
                // yields the text null, which the last replace removes, leaving the name blank.
                stringResolver.resolveLocale(key + SEPARATOR + USER_LOGGED_IN_SUFFIX).replace(USER_NAME_PLACE_HOLDER, homeConfigService.getUserInfo()?.firstName?.split(" ")?.firstOrNull().toString()).replace("null", "")
            } else {
                stringResolver.resolveLocale(key + SEPARATOR + USER_LOGGED_OUT_SUFFIX)
            }
        } else {
            if (!homeConfigService.isUserLoggedIn()) null else homeDomainModel?.header?.title?.loggedInGreeting?.replace(USER_NAME_PLACE_HOLDER, homeConfigService.getUserInfo()?.firstName?.split(" ")?.firstOrNull().toString())?.replace("null", "")
        }
    }

    /**
     * Branch B resolves collapsedHeaderTitleKey, or an empty key when it is missing; other
     * branches prefer the title's priority text and fall back to default.
     */
    private fun getSearchText(homeDomainModel: HomeDomainModel?): String? =
        if (abTestingManager.getBranchShifuBenefits().isBranchB())
            stringResolver.resolveLocale(homeDomainModel?.header?.title?.collapsedHeaderTitleKey ?: "")
        else homeDomainModel?.header?.title?.let { it.priority ?: it.default }

    private fun getSubtitlePrefix(homeDomainModel: HomeDomainModel?, loyalty: Loyalty?): String? {
        val keyByUser = homeDomainModel?.header?.title?.subtitleBoldPrefixKey
        // Applied on every branch except the points one, and only when loyalty is disabled; for
        // example, base 'sub', logged in, no points and loyalty off resolves
        // 'sub_LOGGEDIN_NOLOYALTY'.
        val loyaltySuffix = if (!homeConfigService.isLoyaltyEnabled()) SEPARATOR + NO_LOYALTY_SUFFIX else ""
        return if (homeConfigService.isUserLoggedIn()) {
            if (loyalty?.points != null)
                // Any non-null points value, zero included, switches to the WITHPOINTS key, such
                // as 'sub_LOGGEDIN_WITHPOINTS'; a missing base key resolves an empty key instead.
                stringResolver.resolveLocale(keyByUser?.plus(SEPARATOR + LOGGED_IN_LOYALTY_SUFFIX) ?: "")
            else
                stringResolver.resolveLocale(keyByUser?.plus(SEPARATOR + USER_LOGGED_IN_SUFFIX + loyaltySuffix) ?: "")
        } else
            stringResolver.resolveLocale(keyByUser?.plus(SEPARATOR + USER_LOGGED_IN_SUFFIX + loyaltySuffix) ?: "")
    }

    private fun getSubtitleSuffix(homeDomainModel: HomeDomainModel?, loyalty: Loyalty?): String? {
        val keyByUser = homeDomainModel?.header?.title?.subtitleTextKey
        val loyaltySuffix = if (!homeConfigService.isLoyaltyEnabled()) SEPARATOR + NO_LOYALTY_SUFFIX else ""
        return if (homeConfigService.isUserLoggedIn()) {
            if (loyalty?.points != null)
                // With points 1200 and resolved text '{points} points', the result is '1200
                // points'; every {points} occurrence is replaced.
                stringResolver.resolveLocale(keyByUser + SEPARATOR + LOGGED_IN_LOYALTY_SUFFIX).replace(POINTS_PLACE_HOLDER, loyalty.points.toString())
            else
                stringResolver.resolveLocale(keyByUser + SEPARATOR + USER_LOGGED_IN_SUFFIX + loyaltySuffix)
        } else
            stringResolver.resolveLocale(keyByUser + SEPARATOR + USER_LOGGED_IN_SUFFIX + loyaltySuffix)
    }

    /**
     * Logged-in users get the loyalty tier's color first; both states then try the parsed
     * highlightColor and finally the primary 100 resource color.
     */
    private fun getBackgroundBadge(homeDomainModel: HomeDomainModel?, loyalty: Loyalty?): Int =
        if (homeConfigService.isUserLoggedIn()) loyalty?.tierCode?.bgColor ?: homeDomainModel?.header?.title?.highlightColor?.let { Color.parseColor(it) }
            ?: ContextCompat.getColor(context, R.color.primary_100)
        else
            homeDomainModel?.header?.title?.highlightColor?.let { Color.parseColor(it) }
                ?: ContextCompat.getColor(context, R.color.primary_100)

}
