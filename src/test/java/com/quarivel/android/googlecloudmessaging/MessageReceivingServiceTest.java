/*
 * Robolectric tests of how MessageReceivingService handles incoming data messages. Each message
 * carries a requestMethod and optional key/value pairs. The tests check the resulting activity
 * starts, wake lock, music-stream volume and dispatched media keys. setUp gives the music stream a
 * maximum of 15, and every asserted volume is a level out of that.
 */
package com.quarivel.android.googlecloudmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageReceivingServiceTest {
    private Application app;
    private MessageReceivingService service;
    private AudioManager audioManager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Created once per test; onMessageReceived is called on it directly rather than through
        // messaging.
        service = Robolectric.buildService(MessageReceivingService.class).create().get();
        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audioManager).setStreamMaxVolume(15);
    }

    /**
     * keysAndValues alternates key and value and must come in pairs; each pair becomes one data
     * entry next to requestMethod.
     */
    private void receive(String requestMethod, String... keysAndValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("device@fcm.googleapis.com")
                .addData("requestMethod", requestMethod);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    /**
     * Takes and removes the most recent start, or gives null when nothing was started.
     */
    private ComponentName nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent();
    }

    private void installActivity(ComponentName activity, String category) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private int volume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void turnOnWakesTheScreenAndLaunchesTheTvActivityBeforeTheRegularOne() {
        ComponentName tv = new ComponentName("com.example.player", "com.example.player.TvMain");
        ComponentName phone = new ComponentName("com.example.player", "com.example.player.Main");
        // The phone activity is registered before the TV one, so a match on registration order
        // would pick the wrong activity.
        installActivity(phone, Intent.CATEGORY_LAUNCHER);
        installActivity(tv, Intent.CATEGORY_LEANBACK_LAUNCHER);
        ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
        installActivity(other, Intent.CATEGORY_LAUNCHER);

        // The TV launcher entry is chosen for the package that has both.
        receive("TurnOn", "packageName", "com.example.player");
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(tv, launch.getComponent());
        // Exactly NEW_TASK is set, which a start from a non-activity context needs.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, launch.getFlags());

        // A package with only a phone launcher falls back to that entry.
        receive("TurnOn", "packageName", "com.example.other");
        assertEquals(other, nextStarted());
    }

    @Test
    public void turnOffShowsHomeAndBlanksTheScreenOnlyForThisAppsPackage() {
        // The most recent start comes first: home after the blanking activity.
        receive("TurnOff", "packageName", "com.quarivel.android");
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // TurnOffDeviceActivity lies beneath the home start, and only for the packageName
        // com.quarivel.android.
        assertEquals(TurnOffDeviceActivity.class.getName(), nextStarted().getClassName());

        receive("TurnOff", "packageName", "com.example.player");
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Any other package gets only the home start.
        assertNull(nextStarted());
    }

    @Test
    public void volumeCommandsSetAdjustMuteAndRestore() {
        // The volume levels form one sequence: the SetVolume and AdjustVolume steps give 10 and
        // then 7.
        receive("SetVolume", "volume", "7");
        assertEquals(10, volume());
        receive("AdjustVolume", "volume", "-20");
        assertEquals(7, volume());
        // Mute drops the level to 0 and keeps 7, which the unmute after it restores.
        receive("SetMute", "mute", "1");
        assertEquals(0, volume());
        receive("SetMute", "mute", "0");
        assertEquals(7, volume());
    }

    @Test
    public void unmuteWithNothingSavedSetsHalfVolume() {
        // With no level kept from a mute, unmute sets half of the maximum: 15 / 2 = 7 in integer
        // division.
        receive("SetMute", "mute", "0");
        assertEquals(7, volume());
    }

    @Test
    public void mediaCommandsSendTheirKeysAndUnknownMethodsDoNothing() {
        // Stop and Pause both send the pause key, and Rewind is not handled, so six methods give
        // five keys.
        for (String method : new String[] {"Play", "Pause", "Stop", "Next", "Previous", "Rewind"}) {
            receive(method);
        }
        List<Integer> keys = new ArrayList<>();
        for (KeyEvent event : shadowOf(audioManager).getDispatchedMediaKeyEvents()) {
            keys.add(event.getKeyCode());
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PAUSE,
                KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);
        // No method here, handled or not, starts an activity.
        assertNull(nextStarted());
    }
}
