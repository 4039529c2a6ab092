/*
 * Activity that, when created, sets its window to keep the screen on at zero brightness, then
 * finishes at once.
 */
package com.quarivel.android.googlecloudmessaging;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class TurnOffDeviceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.screenBrightness = 0;
        getWindow().setAttributes(params);
        // Finishing inside onCreate closes it right after the window attributes are applied.
        finish();
    }
}
