/*
 * Holds one device's record as Gson writes it to the sync dataset: its ids, its name, its
 * applications and its push targets. getApplications changes the stored list itself: it deletes
 * every disabled application for good and sorts the rest by display name before returning that
 * same list.
 */
package com.quarivel.android.lambdacommunicator;

import java.util.ArrayList;
import java.util.Collections;

public class UserDevice {
    private String identityId;
    private String googleDeviceId;
    private String deviceId;
    private String deviceName;
    private ArrayList<AndroidApplication> applications = new ArrayList<>();
    private ArrayList<String> pushTargets = new ArrayList<>();

    public UserDevice() {
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ArrayList<AndroidApplication> getApplications() {
        // Walks backwards so a removal only shifts entries already visited. For example, with
        // three entries, removing index 1 leaves index 0 as the next one to check.
        for(int i = applications.size()-1; i>=0; i--){
            if(!applications.get(i).isEnabled()){
                applications.remove(i);
            }
        }
        // Uses AndroidApplication.compareTo, so the order is by display name, case-sensitive.
        Collections.sort(applications);
        return applications;
    }

    public ArrayList<String> getPushTargets() {
        return pushTargets;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setGoogleDeviceId(String googleDeviceId) {
        this.googleDeviceId = googleDeviceId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }
}
