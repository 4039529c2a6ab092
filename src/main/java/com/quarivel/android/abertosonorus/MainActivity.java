/*
 * Fills the list only once an access token arrives in useAccount. The device record is fetched,
 * its name and push token are overwritten from the app's preferences, and it is saved back. It is
 * then handed to ApplicationAdapter together with the same communicator. The two buttons only
 * start DeviceNameActivity and AllDevicesActivity.
 */
package com.quarivel.android.abertosonorus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivel.android.lambdacommunicator.ImplCallback;
import com.quarivel.android.lambdacommunicator.LambdaCommunicator;
import com.quarivel.android.lambdacommunicator.UserDevice;
import com.quarivel.android.lambdacommunicator.Utility;

/**
 * This device's record: its name and push token are saved into it, and its applications are
 * listed. Leads to naming the device and to all devices of the account.
 */
public class MainActivity extends AbstractGetAccountActivity {
    /**
     * Set in onCreate but given its adapter only in useAccount's success callback, so the list
     * stays empty until the device record arrives.
     */
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.edit_device_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, DeviceNameActivity.class));
            }
        });
        findViewById(R.id.all_devices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AllDevicesActivity.class));
            }
        });
    }

    @Override
    protected void useAccount(String accessToken) {
        // Kept in the inherited lambdaCommunicator field, which both the callback below and the
        // adapter use.
        lambdaCommunicator = new LambdaCommunicator(this, accessToken);
        lambdaCommunicator.getUserDevice(new ImplCallback<UserDevice>() {
            @Override
            public void onSuccess(UserDevice device) {
                // The name DeviceNameActivity stored and the token MessageReceivingService kept.
                SharedPreferences preferences = Utility.getPreferences(MainActivity.this);
                // A stored name wins; without one, the record keeps the name it already had.
                device.setDeviceName(preferences.getString("device", device.getDeviceName()));
                // With no token kept this is null, and it replaces whatever token the record held.
                device.setGoogleDeviceId(preferences.getString("googleDeviceId", null));
                // Saved with no callback, so nothing waits for the save; the list below is built
                // at once from the same local record.
                lambdaCommunicator.setUserDevice(device, null);
                recyclerView.setAdapter(new ApplicationAdapter(MainActivity.this, lambdaCommunicator, device));
            }
        });
    }
}
