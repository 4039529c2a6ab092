/*
 * Gives the app's single private preferences file, named by the app_name string, and a per-install
 * identifier kept in it. getIdentifier reads key_uuid, and only when nothing is stored yet does it
 * make a random UUID and write it, so later calls return the same value.
 */
package com.quarivel.android.lambdacommunicator;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's preferences and this install's device id.
 */
public class Utility {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Made once, kept under key_uuid and the same value ever after.
     */
    public static String getIdentifier(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String key = context.getString(R.string.key_uuid);
        String identifier = preferences.getString(key, null);
        if(identifier == null){
            identifier = UUID.randomUUID().toString();
            preferences.edit().putString(key, identifier).apply();
        }
        return identifier;
    }
}
