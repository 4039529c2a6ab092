/*
 * Lets the user choose the name under which this device is stored. The field starts with the name
 * the DeviceName library reports for the hardware. Save rejects an empty entry with a dialog;
 * otherwise it writes the name to the shared preferences under "device" and closes the screen.
 */
package com.quarivel.android.abertosonorus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.jaredrummler.android.device.DeviceName;
import com.quarivel.android.lambdacommunicator.Utility;

/**
 * Custom device naming, this allows users to set the device name.
 */

public class DeviceNameActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_name);
        View save = findViewById(R.id.save);
        final EditText deviceNameEditText = findViewById(R.id.device_name);
        deviceNameEditText.setText(DeviceName.getDeviceName());
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String deviceName = deviceNameEditText.getText().toString();
                // Only a zero-length entry is refused; a name made of spaces passes this check and
                // is saved as typed.
                if(TextUtils.isEmpty(deviceName)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(DeviceNameActivity.this);
                    builder.setTitle("Device Name Must Not Be Empty");
                    builder.setMessage("Please add a device name for this device. It does not need to be unique.");
                    builder.setPositiveButton("Ok", null);
                    builder.show();
                    return;
                }
                // apply writes the preference asynchronously, so finish does not wait for the disk
                // write.
                Utility.getPreferences(DeviceNameActivity.this).edit().putString("device", deviceName).apply();
                finish();
            }
        });

    }
}
