/*
 * Base class for a named, private SharedPreferences store: a subclass supplies the file name, and
 * this class offers string and int save, read and remove calls. Every write opens a fresh editor
 * and commits it with apply(), which updates memory at once and writes to disk asynchronously.
 */
package com.ixnerex.whitelabel.utils.storage.sharedPreferences

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceManager(context: Context) {
    abstract fun getPreferenceName(): String
    /**
     * getPreferenceName() runs while the base constructor runs, before subclass properties are
     * initialized, so it must not depend on them.
     */
    protected val sharedPreferences: SharedPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)

    protected fun getEditor(): SharedPreferences.Editor = sharedPreferences.edit()

    fun remove(key: String) {
        getEditor().apply {
            remove(key)
            apply()
        }
    }

    fun saveProperty(property: String, value: String) {
        getEditor().apply {
            putString(property, value)
            apply()
        }
    }

    /**
     * Returns null when the key is absent.
     */
    fun getProperty(property: String) = sharedPreferences.getString(property, null)

    fun saveProperty(property: String, value: Int) {
        getEditor().apply {
            putInt(property, value)
            apply()
        }
    }

    /**
     * Also returns defaultValue when getInt throws, for example a ClassCastException when the key
     * holds a string saved through the String overload.
     */
    fun getProperty(property: String, defaultValue: Int) = try {
        sharedPreferences.getInt(property, defaultValue)
    } catch (e: Exception) {
        defaultValue
    }
}
