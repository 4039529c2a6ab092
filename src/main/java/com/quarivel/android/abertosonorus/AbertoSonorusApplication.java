/*
 * Runs when the app process starts: after the base multidex setup, it starts Fabric with
 * Crashlytics so crash reporting is active.
 */
package com.quarivel.android.abertosonorus;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * AbertoSonorus Application, here we initialize things
 */
public class AbertoSonorusApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
