/*
 * Firebase messaging service that turns data-message commands into device actions: waking the
 * screen and launching a package, going home, changing or muting the music stream volume, and
 * sending media keys. onMessageReceived copies the payload into a Bundle, reads requestMethod and
 * packageName, logs an analytics event per command and dispatches through a switch; unknown
 * methods do nothing. Volume values are percentages of the stream maximum, converted to an index
 * in setVolume, and setMute stores the pre-mute level in preferences for the later unmute.
 */
package com.quarivel.android.googlecloudmessaging;

import android.app.LauncherActivity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.crashlytics.android.answers.CustomEvent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quarivel.android.lambdacommunicator.Utility;

import java.util.Map;

public class MessageReceivingService extends FirebaseMessagingService {

    /**
     * Bound to the main looper so setVolume's toast can be shown from the messaging callback
     * thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("THIS", "Message received");

        Intent launcherIntent = new Intent();
        launcherIntent.setClass(this, LauncherActivity.class);
        Bundle data = new Bundle();
        // Copying into a Bundle lets getString supply defaults below; a missing requestMethod
        // becomes an empty string and takes the default branch.
        for(Map.Entry<String, String> entry:remoteMessage.getData().entrySet()){
            data.putString(entry.getKey(), entry.getValue());
        }

        String requestMethod = data.getString("requestMethod", "");
        Log.i("LauncherActivity", "Request method: "+requestMethod);
        final String packageName = data.getString("packageName", "");
        switch (requestMethod) {
            case "TurnOn":
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // Screen-bright wake lock that also turns the screen on when acquired; it is kept
                // in the screenOn field.
                screenOn = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "abertosonrous:sleeplock");
                // The timeout, in milliseconds, releases the lock on its own after five minutes.
                screenOn.acquire(300_000L);
                AnalyticsUtil.trackEvent(new CustomEvent("TurnOn").putCustomAttribute("PackageName", packageName));
                // Prefers the TV (leanback) launch intent, then the ordinary launcher one; if
                // neither exists, nothing is started.
                Intent appIntent = getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
                if (appIntent == null) {
                    appIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                }

                if (appIntent != null) {
                    // A service has no task of its own, so NEW_TASK is needed to start an
                    // activity; setFlags replaces any flags the launch intent already had.
                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appIntent.setAction(Intent.ACTION_VIEW);
                    startActivity(appIntent);

                }
                break;
            case "TurnOff":
                AnalyticsUtil.trackEvent(new CustomEvent("TurnOff").putCustomAttribute("PackageName", packageName));
                // Only this exact package name shows the blanking activity first; every TurnOff
                // then goes home.
                if("com.quarivel.android".equals(packageName)){
                    Intent intent = new Intent(this, TurnOffDeviceActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                goHome();

                break;
            case "AdjustVolume":
                AnalyticsUtil.trackEvent(new CustomEvent("AdjustVolume").putCustomAttribute("PackageName", packageName).putCustomAttribute("AdjustVolume", data.getString("volumeSteps", "0")));
                // A signed percentage of the maximum added to the current index: 10 on a maximum
                // of 15 adds 1, since 150/100 truncates.
                adjustVolume(Long.parseLong(data.getString("volume", "5")));
                break;
            case "SetMute":
                AnalyticsUtil.trackEvent(new CustomEvent("SetMute").putCustomAttribute("PackageName", packageName).putCustomAttribute("Mute", data.getString("volumeSteps", "0")));
                // Only the string "1" mutes; any other value, or none, unmutes.
                setMute(TextUtils.equals(data.getString("mute", "0"), "1"));
                break;
            case "SetVolume":
                AnalyticsUtil.trackEvent(new CustomEvent("SetVolume").putCustomAttribute("PackageName", packageName).putCustomAttribute("Mute", data.getString("volumeSteps", "0")));
                // The level is multiplied by 10 into a percentage: 5 becomes 50, which on a
                // maximum of 15 sets index 7 (750/100).
                setVolume(Long.parseLong(data.getString("volume", "5")) * 10);
                break;
            case "Play":
                AnalyticsUtil.trackEvent(new CustomEvent("Play").putCustomAttribute("PackageName", packageName));
                sendMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY);
                break;
            case "Pause":
            // Stop falls through to Pause, sending the same key and event name.
            case "Stop":
                AnalyticsUtil.trackEvent(new CustomEvent("Pause").putCustomAttribute("PackageName", packageName));
                sendMediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
                break;
            case "Next":
                AnalyticsUtil.trackEvent(new CustomEvent("Next").putCustomAttribute("PackageName", packageName));
                sendMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
                break;
            case "Previous":
                AnalyticsUtil.trackEvent(new CustomEvent("Previous").putCustomAttribute("PackageName", packageName));
                sendMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the lock from the latest TurnOn; each TurnOn replaces it, and every lock ends at its
     * own timeout.
     */
    PowerManager.WakeLock screenOn;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Kept for MainActivity, which sets it as the device record's googleDeviceId.
        Utility.getPreferences(this).edit().putString("googleDeviceId", token).apply();
    }

    private void goHome() {
        // Starting the home-category intent brings the launcher to the front, sending the current
        // app to the background.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    private void adjustVolume(long steps){
        setVolume(steps, true);
    }

    private void setVolume(long volume){
        setVolume(volume, false);
    }

    /**
     * Multiplies the percentage by the stream maximum and divides by 100 with integer truncation;
     * when added is true the result is added to the current index before being cast to int.
     */
    private void setVolume(long volume, boolean added){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        long deviceMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        long currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final long finalVol;
        // Example: current 7, maximum 15, volume -20 gives 7 + (-300/100) = 4, as division
        // truncates toward zero.
        if(added){
            finalVol = currentVolume + volume * deviceMax / 100;
        }else {
            finalVol = volume * deviceMax / 100;
        }
        // FLAG_VIBRATE is the only flag passed, so no system volume panel is requested.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) finalVol, AudioManager.FLAG_VIBRATE);
        // finalVol is final so the Runnable can capture it; the toast shows the computed index,
        // not the percentage.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MessageReceivingService.this, "Volume set to: "+(int) finalVol, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setMute(boolean mute){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        long currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(mute){
            // The current index is saved before zeroing as a percentage of the maximum, rounded up
            // so that setVolume's truncation gives the same index back; unmuting with nothing
            // saved uses 50.
            long deviceMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: index 7 of 15 stores (700 + 14) / 15 = 47, and setVolume(47) gives 705/100
            // = 7 again.
            Utility.getPreferences(this).edit().putLong("lastVolume", (currentVolume * 100 + deviceMax - 1) / deviceMax).apply();
            setVolume(0);
        }else{
            // Restoring goes through setVolume, so the saved percentage maps onto the current
            // stream maximum.
            setVolume(Utility.getPreferences(this).getLong("lastVolume", 50));
        }
    }


    private void sendMediaButton(int key){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Does nothing when the audio service is unavailable.
        if(audioManager != null) {
            audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }
}
