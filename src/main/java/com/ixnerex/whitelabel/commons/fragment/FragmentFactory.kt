/*
 * Builds fragments by reflection, from a class or from a FragmentInfo naming one. When creation
 * fails it returns null instead of throwing, and it reports the failure through the application's
 * exception tracker.
 */
package com.ixnerex.whitelabel.commons.fragment

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object FragmentFactory {

    fun createFragment(fragmentClass: Class<out Fragment>, arguments: Bundle?): Fragment? {
        try {
            // newInstance needs a no-argument constructor; without one it throws, and the method
            // returns null.
            val fragment = fragmentClass.newInstance()
            if (arguments != null) {
                fragment.arguments = arguments
            }
            return fragment
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Error creating fragment", e)
        }

        return null
    }

    fun createFragment(fragmentInfo: FragmentInfo, additionalArguments: Bundle?): Fragment? {
        try {
            val fragmentClassName = fragmentInfo.fragmentClassName
            if (fragmentClassName != null) {
                // Copies additionalArguments first, so putAll lets fragmentInfo's arguments win on
                // shared keys. For example, if both hold "id", fragmentInfo's value is kept.
                val arguments = when {
                    additionalArguments == null -> fragmentInfo.arguments
                    else -> Bundle(additionalArguments).apply {
                        putAll(fragmentInfo.arguments)
                    }
                }

                // Class.forName throws for an unknown name, and the catch below handles it.
                @Suppress("UNCHECKED_CAST")
                val fragmentClass = Class.forName(fragmentClassName) as Class<out Fragment>

                return createFragment(fragmentClass, arguments)
            } else {
                // A null name is logged without an exception and ends in return null.
                AbstractApplication.getInstance().applicationServices.exceptionTracker
                        .logWarningException("Unexpected null fragmentClassName in FragmentInfo")
            }
        } catch (e: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker
                    .logWarningException("Exception creating fragment", e)
        }

        return null
    }

}
