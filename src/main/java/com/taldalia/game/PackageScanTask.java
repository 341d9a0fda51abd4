/*
 * Runnable that hands the activity's application context to PackageInfoUtils.getPackages when run.
 */
package com.taldalia.game;

import android.app.Activity;

import com.taldalia.game.utils.PackageInfoUtils;

/**
 * Background task that collects the installed packages.
 */
public final class PackageScanTask implements Runnable {

    public final Activity activity;

    public PackageScanTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any value getPackages returns is discarded here.
        PackageInfoUtils.getPackages(activity.getApplicationContext());
    }

}
