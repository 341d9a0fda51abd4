/*
 * Runnable that, when run, calls sensorChanged on the SensorUtils instance with the application
 * context.
 */
package com.taldalia.game;

import android.app.Application;

import com.taldalia.game.utils.SensorUtils;

/**
 * Runs the sensor utility with the application context.
 */
public final class SensorStarter implements Runnable {

    public final Application application;

    public SensorStarter(Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        // The application context is looked up at run time, not at construction.
        SensorUtils.getInstance().sensorChanged(application.getApplicationContext());
    }

}
