/*
 * Shares one PreferenceManager store, named by getPreferenceName, across the app;
 * AbstractApplication.instance must already be set before anything first touches this object.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

/**
 * The app's own default preferences (state of start-up jobs such as the cookie cleanup). Built
 * from the application context when first accessed.
 */
object AppDefaultSharedPreferences : PreferenceManager(AbstractApplication.instance.applicationContext) {

    override fun getPreferenceName(): String = "appDefaultSharedPreferences"
}
