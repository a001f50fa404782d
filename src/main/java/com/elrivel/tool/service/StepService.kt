/*
 * Runs in the background, counts steps from a hardware step sensor, stores the running daily total
 * in StepRepository and posts a StepUpdateEvent after each change. onCreate registers with
 * EventBus and then calls registerSensors. On Android Q and later, when a step detector exists, it
 * does so only if PermissionChecker passes; otherwise a later StepPermissionGrantedEvent triggers
 * registration. registerSensors prefers the step detector and falls back to the cumulative step
 * counter, whose readings become increments through the stored last sensor value. The
 * sensorRegistered flag and stepListener are shared with onDestroy, which unregisters the listener
 * and clears the flag.
 */
package com.elrivel.tool.service

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import com.ixvomex.enjoy.step.BytesDecoder
import com.ixvomex.enjoy.step.DateChangeEvent
import com.ixvomex.enjoy.step.PermissionChecker
import com.ixvomex.enjoy.step.StepPermissionGrantedEvent
import com.ixvomex.enjoy.step.StepRepository
import com.ixvomex.enjoy.step.StepUpdateEvent
import com.ixvomex.enjoy.step.TimeFormatter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class StepService : Service() {
    private val permissions: Array<String> by lazy {
        emptyArray()
    }

    /**
     * Guards registerSensors so a repeated permission event cannot register a second listener;
     * onDestroy resets it.
     */
    private var sensorRegistered = false
    /**
     * Keeps the one registered listener so onDestroy can unregister that same instance; it stays
     * null when neither sensor exists.
     */
    private var stepListener: SensorEventListener? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)


        val sensorManager = getSystemService(BytesDecoder.decode(byteArrayOf(), byteArrayOf())) as SensorManager

        val supportsStepDetector: Boolean =
            sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR) != null


        // With a detector on Q or later, registration waits for the permission check; with no
        // detector or on older releases it happens at once.
        if (supportsStepDetector && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PermissionChecker.hasPermissions(this, *permissions)) {
                registerSensors()
            }
        } else {
            registerSensors()
        }
        updateSteps(true)
    }

    /**
     * EventBus delivers this only between the register call in onCreate and the unregister call in
     * onDestroy.
     */
    @Subscribe
    fun onDateChangeEvent(event: DateChangeEvent) {
        updateSteps(true)
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clearing the flag after unregistering lets a later registerSensors call register again.
        stepListener?.let { (getSystemService(BytesDecoder.decode(byteArrayOf(), byteArrayOf())) as SensorManager).unregisterListener(it) }
        sensorRegistered = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        updateSteps(true)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * If sensors are already registered, the flag check in registerSensors makes this call do
     * nothing.
     */
    @Subscribe
    fun onStepPermissionGrantEvent(event: StepPermissionGrantedEvent) {
        registerSensors()
    }

    private fun updateSteps(forceUpdateMessage: Boolean) {
    }

    private fun registerSensors() {
        if (sensorRegistered) return

        // When the stored last date is not today, the day's count starts at zero before any
        // listener fires.
        if (!TimeFormatter.isSameDay(System.currentTimeMillis(), StepRepository.getInstance().getLastDate())) {
            StepRepository.getInstance().setStepCount(0)
        }

        // The flag is set before the sensor lookup, so it stays true even when neither sensor
        // exists.
        sensorRegistered = true
        val sensorManager = getSystemService(BytesDecoder.decode(byteArrayOf(), byteArrayOf())) as SensorManager

        val stepDetectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR)
        val stepCounterSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)

        // The detector takes priority and the counter is used only when no detector exists, so at
        // most one listener is registered.
        if (stepDetectorSensor != null) {
            sensorManager.registerListener(object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    // A step detector reports 1.0 for each detected step; any other or missing
                    // value is ignored.
                    if (event?.values?.firstOrNull()?.toDouble() == 1.0) {
                        // On the first step of a new day, the date is stamped and the stored
                        // values are reset before the increment, so that step counts as 1.
                        if (!TimeFormatter.isSameDay(System.currentTimeMillis(), StepRepository.getInstance().getLastDate())) {
                            StepRepository.getInstance().setLastDate(System.currentTimeMillis())
                            StepRepository.getInstance().setStepCount(0)
                            StepRepository.getInstance().setLastSensorValue(0)
                        }
                        StepRepository.getInstance().setStepCount(StepRepository.getInstance().getStepCount() + 1)
                        EventBus.getDefault().post(StepUpdateEvent())
                        updateSteps(false)
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
            }.also { stepListener = it }, stepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST)
        } else if (stepCounterSensor != null) {
            sensorManager.registerListener(object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    // The counter reports cumulative steps as a float; a missing value is read as
                    // 0.
                    val sensorValue = event?.values?.firstOrNull()?.toLong() ?: 0L

                    // On a new day, today's baseline becomes the current reading, so the delta
                    // below is 0 and the day starts at 0 steps.
                    if (!TimeFormatter.isSameDay(System.currentTimeMillis(), StepRepository.getInstance().getLastDate())) {
                        StepRepository.getInstance().setLastDate(System.currentTimeMillis())
                        StepRepository.getInstance().setStepCount(0)
                        StepRepository.getInstance().setLastSensorValue(sensorValue)
                    }

                    // Если значение сенсора меньше, чем предыдущее, обновляем предыдущее значение
                    if (sensorValue < StepRepository.getInstance().getLastSensorValue()) {
                        StepRepository.getInstance().setLastSensorValue(sensorValue)
                    }
                    // Adds only the delta since the last reading, e.g. last 1000 and reading 1012
                    // give +12; if the reading dropped from 1012 to 5, the baseline was reset to 5
                    // above, so the delta is 0 rather than negative.
                    StepRepository.getInstance().setStepCount(
                        StepRepository.getInstance().getStepCount() + (sensorValue - StepRepository.getInstance().getLastSensorValue())
                    )

                    // This reading becomes the baseline for the next event.
                    StepRepository.getInstance().setLastSensorValue(sensorValue)

                    EventBus.getDefault().post(StepUpdateEvent())
                    updateSteps(false)
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
            }.also { stepListener = it }, stepCounterSensor, SensorManager.SENSOR_DELAY_FASTEST)
        }
    }

    companion object
}
