package com.ixnerex.whitelabel.commons.services

import android.content.Context
import android.content.SharedPreferences

abstract class PreferenceManager(context: Context) {

    protected val sharedPreferences: SharedPreferences

    init {
        // Reading the name from an abstract method during init calls a subclass override before
        // the subclass's own fields are set, so it must return a constant.
        this.sharedPreferences = context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
    }

    protected fun getEditor(): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }

    protected fun remove(key: String) {
        getEditor().remove(key).apply()
    }

    /**
     * Save a value on [property] key on shared preferences.
     */
    fun saveProperty(property: String, value: String) {
        // apply writes asynchronously; the in-memory value is visible at once, the disk write
        // happens later.
        getEditor().putString(property, value).apply()
    }

    /**
     * Get a property associated with the key indicated.

     * @return The property associated with the key given .
     */
    fun getProperty(property: String): String? {
        // Returns null when the key is absent.
        return sharedPreferences.getString(property, null)
    }

    /**
     * Save a int value on [property] key on shared preferences.
     */
    fun saveProperty(property: String, value: Int) {
        getEditor().putInt(property, value).apply()
    }

    fun getProperty(property: String, defaultValue: Int): Int {
        var result = defaultValue
        try {
            // getInt throws if the stored value under this key is not an int; that error is
            // swallowed and the default returned.
            result = sharedPreferences.getInt(property, defaultValue)
        } catch (ignored: Exception) {
        }

        return result
    }

    abstract fun getPreferenceName(): String
}
