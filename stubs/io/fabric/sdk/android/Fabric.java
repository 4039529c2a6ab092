/*
 * Stand-in for Fabric (a crash and analytics service that can't be had here): setting up its kits
 * goes to the Android log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i("Fabric", "Set up " + kit.getClass().getSimpleName() + " for " + context.getPackageName());
        }
    }
}
