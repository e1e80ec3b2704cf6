/*
 * Exposes device, carrier and app facts as values read once, when the object is first touched,
 * plus a few helpers. Every property is filled in declaration order from the application context,
 * so AbstractApplication.instance must already be set. Later changes, such as a SIM swap, are not
 * picked up. The getter functions return the same stored values for callers that use method
 * syntax.
 */
package com.ixnerex.whitelabel.commons.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.res.Resources
import android.os.Build
import android.telephony.TelephonyManager
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.context.clientInfo.SimOperatorFacade
import com.ixnerex.whitelabel.utils.screeninfo.DpToPixelsConverter
import java.util.Locale

object AndroidUtils {

    val deviceBrandName: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL
    /**
     * Depends on the two fields above being initialized first. Moved above them, it would read
     * them before they are set.
     */
    val deviceName = buildDeviceName(deviceBrandName, deviceModel)

    val platformVersion: String = Build.VERSION.RELEASE

    val apiLevel = Build.VERSION.SDK_INT

    private val applicationContext = AbstractApplication.instance.applicationContext

    // SIM operator name
    val phoneCarrier: String? = (applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName

    val networkOperator: String = (applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator

    val networkOperatorName: String = (applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName

    //Mobile Country Code
    val deviceMCC: Int? = getMCC()

    //Mobile Network Code
    val deviceMNC: Int? = getMNC()

    val appVersion: String = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName

    val appVersionCode: Int = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionCode

    val applicationId: String = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).packageName

    val targetSdkVersion: Int = applicationContext.applicationInfo.targetSdkVersion

    val deviceType: String = getDeviceType(applicationContext)

    // The same values under the getter names that part of the callers use.
    @JvmName("appVersionOf") fun getAppVersion(): String = appVersion
    @JvmName("appVersionCodeOf") fun getAppVersionCode(): Int = appVersionCode
    @JvmName("applicationIdOf") fun getApplicationId(): String = applicationId
    @JvmName("platformVersionOf") fun getPlatformVersion(): String = platformVersion
    @JvmName("apiLevelOf") fun getApiLevel(): Int = apiLevel
    @JvmName("deviceModelOf") fun getDeviceModel(): String = deviceModel
    @JvmName("deviceBrandNameOf") fun getDeviceBrandName(): String = deviceBrandName
    @JvmName("deviceTypeOf") fun getDeviceType(): String = deviceType
    @JvmName("phoneCarrierOf") fun getPhoneCarrier(): String? = phoneCarrier
    @JvmName("deviceMCCOf") fun getDeviceMCC(): Int? = deviceMCC
    @JvmName("deviceMNCOf") fun getDeviceMNC(): Int? = deviceMNC

    /**
     * Whole pixels for the given dp at the display density, e.g. 8 dp at density 2.0 gives 16.
     */
    fun dpToPixels(resources: Resources, dp: Int): Int = DpToPixelsConverter.dpToPixels(resources, dp.toFloat()).toInt()

    /**
     * Unlike the stored version fields, this queries the package manager again on every call.
     */
    fun getPackageInfo(): PackageInfo =
            applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0)

    private fun getMCC(): Int {
        return SimOperatorFacade.getMCC(AbstractApplication.instance.applicationContext)
    }

    private fun getMNC(): Int {
        return SimOperatorFacade.getMNC(AbstractApplication.instance.applicationContext)
    }

    private fun getDeviceType(context: Context): String {
        // smallestScreenWidthDp is the shorter screen side in dp whatever the orientation, so
        // exactly 600 gives PHONE and 601 gives TABLET.
        return if (context.resources.configuration.smallestScreenWidthDp > 600) "TABLET" else "PHONE"
    }

    /**
     * Capitalized brand followed by the model, or only the model if it already starts with the brand.
     */
    private fun buildDeviceName(deviceBrandName: String, deviceModel: String): String {
        // The prefix test ignores case, and capitalize only uppercases the first letter. Brand
        // "acme" with model "ACME one" gives "ACME one", while brand "acme" with model "X1" gives
        // "Acme X1".
        return if (deviceModel.startsWith(deviceBrandName, true)) {
            deviceModel.capitalize(Locale.ROOT)
        } else {
            deviceBrandName.capitalize(Locale.ROOT) + " " + deviceModel
        }
    }

}
