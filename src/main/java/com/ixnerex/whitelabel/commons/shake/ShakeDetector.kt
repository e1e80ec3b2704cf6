/*
 * Listens to the accelerometer and, on a strong enough shake, opens the debug settings screen for
 * logged-in users whose email ends in a fixed domain suffix. start registers the listener and stop
 * unregisters it. Readings are sampled at most every 100 ms, and shakes within 3 seconds of the
 * last accepted one are ignored.
 */
package com.ixnerex.whitelabel.commons.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.DebugFragmentType

import kotlin.math.sqrt

class ShakeDetector(private val context: Context) : SensorEventListener {

    private var x: Float = 0.0f
    private var y: Float = 0.0f
    private var z: Float = 0.0f

    private var lastUpdate: Long = 0

    private val sensorManager: SensorManager =
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    /**
     * Compared with the magnitude of the acceleration vector minus standard gravity, in m/s².
     */
    private val accelerationThreshold = 20.0f
    private val coolDownTimeMillis = 3000
    private var lastShakeTime = 0L
    private val DESPEGAR_DOMAIN = "@company.example"

    fun start() {
        val sensor: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return

        val curTime = System.currentTimeMillis()

        if ((curTime - lastUpdate) > 100) {
            x = event.values[0]
            y = event.values[1]
            z = event.values[2]

            // Example: readings (0, 0, 31) give a magnitude of 31 minus about 9.81, roughly 21.2,
            // which is above 20, so handleShake runs.
            val acceleration =
                sqrt((x * x + y * y + z * z).toDouble()) - SensorManager.GRAVITY_EARTH
            if (acceleration > accelerationThreshold) {
                handleShake(curTime)
            }
            lastUpdate = curTime
        }
    }

    private fun handleShake(currentTime: Long) {
        // lastShakeTime is set before the login check, so a rejected shake still starts the
        // 3-second cool-down.
        if (currentTime - lastShakeTime < coolDownTimeMillis) return

        lastShakeTime = currentTime

        val userEmail = AuthApi.get().userLogged?.email
        // Only a logged-in user whose email ends with the domain suffix gets the debug settings; a
        // null email exits.
        if (userEmail?.endsWith(DESPEGAR_DOMAIN) != true) return

        try {
            val settingsIntent = AbstractApplication.getInstance().applicationServices.navigator.getDebugSettingsIntent(context, DebugFragmentType.APP_DEBUG_SETTINGS)

            settingsIntent?.let(context::startActivity)
        } catch (ex: Exception) {
            if (!wasTracked) {
                AbstractApplication.getInstance().applicationServices.exceptionTracker.trackBreadcrumb(TAG, mapOf("userEmail" to userEmail))
                wasTracked = true
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) { }
    companion object {
        private const val TAG = "ShakeDetector"
        /**
         * Shared across all instances through the companion, so the breadcrumb is recorded at most
         * once per process.
         */
        private var wasTracked = false
    }
}
