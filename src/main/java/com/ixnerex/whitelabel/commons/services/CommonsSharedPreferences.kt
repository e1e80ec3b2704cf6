/*
 * Gives the library its own preferences store, named after the application id and reached through
 * the sharedPreferences getter.
 */
package com.ixnerex.whitelabel.commons.services

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager

/**
 * Preferencias compartidas de la librería.
 * ¡No utilizar en los apps!
 */
val sharedPreferences
    get() = CommonsSharedPreferences

/**
 * A Kotlin object is created on first access and reads the application context then, so
 * AbstractApplication.instance must already exist.
 */
object CommonsSharedPreferences: PreferenceManager(AbstractApplication.instance.applicationContext) {

    override fun getPreferenceName(): String {
        return AndroidUtils.applicationId
    }

}
