package com.taldalia.game.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** One gyroscope reading, sent with the init request as "gyroscope". */
public final class SensorUtils implements SensorEventListener {

    /** The reading as "x,y,z" (rad/s); empty until one arrives or on a device without a gyroscope. */
    public static volatile String sensorData = "";
    private static final SensorUtils instance = new SensorUtils();
    private SensorManager sensorManager;

    private SensorUtils() {
    }

    public static SensorUtils getInstance() {
        return instance;
    }

    /** Starts listening to the gyroscope; the first reading is kept and the listening stops. */
    public void sensorChanged(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorData = event.values[0] + "," + event.values[1] + "," + event.values[2];
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
