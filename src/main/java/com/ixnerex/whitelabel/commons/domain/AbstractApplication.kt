/*
 * Serves as the base Application. onCreate stores the instance in a static field and forwards
 * process start and stop to the subclass hooks through AppLifecycleListener. configureLocale sets
 * the environment's locale as the JVM default and on a context's resources. Code that reads
 * instance before onCreate has run fails.
 */
package com.ixnerex.whitelabel.commons.domain

import android.app.Application
import android.content.Context
import android.os.LocaleList
import androidx.lifecycle.ProcessLifecycleOwner
import java.util.Locale

/**
 * Clase base para la inicialización de la aplicación.
 */
abstract class AbstractApplication : Application() {

    companion object {
        /**
         * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
         */
        lateinit var instance: AbstractApplication
            private set

        @JvmName("instanceOf")
        fun getInstance(): AbstractApplication = instance
    }

    abstract val applicationServices: ApplicationServices

    @JvmName("applicationServicesOf")
    fun getApplicationServices(): ApplicationServices = applicationServices

    abstract val isEnteringForeground: Boolean

    abstract fun onStartApplication()

    abstract fun onStopApplication()

    override fun onCreate() {
        super.onCreate()
        instance = this
        // ProcessLifecycleOwner reports start when the first activity starts and stop after the
        // last one stops, so the hooks track the whole app, not single screens.
        ProcessLifecycleOwner.get().lifecycle.addObserver(
                AppLifecycleListener(
                        onStartApplication = { onStartApplication() },
                        onStopApplication = { onStopApplication() }
                ))
    }

    // Configura el default Locale para toda la aplicacion
    fun configureLocale(context: Context?) {
        // Any failure, including one from reading the environment, is logged and not rethrown.
        try {
            configureLocale(context, applicationServices.environment.locale)

        } catch (ex: Exception) {
            applicationServices.exceptionTracker.logHandledException(ex)
        }
    }

    @Suppress("DEPRECATION")
    private fun configureLocale(context: Context?, newLocale: Locale) {
        // The default is set even when context is null or has no configuration.
        Locale.setDefault(newLocale)

        if (context?.resources?.configuration != null) {
            val configuration = context.resources.configuration
            var changed = false

            // Only the first locale in the list is compared, so a matching primary locale means no
            // update.
            if (newLocale != configuration.locales.get(0)) {
                configuration.setLocales(LocaleList(newLocale))
                changed = true
            }

            if (changed) {
                // The display metrics come from this Application's resources, not from the passed
                // context.
                context.resources?.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
    }
}
