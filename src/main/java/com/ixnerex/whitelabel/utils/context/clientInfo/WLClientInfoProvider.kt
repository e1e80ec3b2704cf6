/*
 * Builds a ClientInfo from screen, build, package and telephony data the first time it is
 * requested. It then keeps that instance in memory. Every later call returns the cached object,
 * whatever context it receives.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import android.os.Build
import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.utils.screeninfo.ScreenInfo

object WLClientInfoProvider : ClientInfoProvider {

    /**
     * Null until the first getClientInfo call, then holds the cached result for the lifetime of
     * the process.
     */
    private var clientInfo: ClientInfo? = null

    override fun getClientInfo(context: Context): ClientInfo {
        return clientInfo ?: ClientInfo(
            deviceType = ScreenInfo.getDeviceType(context),
            deviceBrandName = Build.MANUFACTURER,
            deviceModelName = Build.MODEL,
            deviceOsVersion = Build.VERSION.RELEASE,
            deviceOsVersionCode = Build.VERSION.SDK_INT.toString(),
            appVersion = PackageInfoProvider.getPackageInfo(context)?.versionName ?: "",
            appVersionCode = PackageInfoProvider.getPackageInfo(context)?.versionCode?.toString()
                ?: "",
            phoneCarrier = SimOperatorFacade.getSimOperatorName(context),
            deviceMCC = SimOperatorFacade.getMCC(context),
            deviceMNC = SimOperatorFacade.getMNC(context)
        ).also {
            // Stores the built instance so the package and telephony lookups run only until the
            // first successful call.
            clientInfo = it
        }
    }
}
