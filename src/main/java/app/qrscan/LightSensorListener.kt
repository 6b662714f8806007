/*
 * Reports ambient light through the callback: true for a reading of 45 or below, false for 100 or
 * above. The sensor service and default light sensor are looked up once at construction; callbacks
 * arrive only after startListening registers this object and until stopListening unregisters it.
 */
package app.qrscan

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class LightSensorListener(context: Context, block: ((Boolean) -> Unit)?) : SensorEventListener {

    private val callback = block
    private var sensorManager: SensorManager
    private var lightSensor: Sensor?

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT)
    }

    fun startListening() {
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stopListening() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val brightness = event?.values?.get(0)
        if (brightness != null) {
            // Between 45 and 100 neither branch runs, so the caller keeps its last state; for
            // example, a reading of 70 fires nothing.
            if (brightness <= 45) {
                callback?.invoke(true)
            }
            if (brightness >= 100) {
                callback?.invoke(false)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        // 可以选择在这里处理传感器精度变化
    }

    companion object
}
