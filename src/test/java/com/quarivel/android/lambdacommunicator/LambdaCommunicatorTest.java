/*
 * Robolectric tests of LambdaCommunicator's device record round trip and of AndroidApplication's
 * equality and ordering. Each asynchronous call reports into a Result, and results are read only
 * after the main looper has been idled.
 */
package com.quarivel.android.lambdacommunicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LambdaCommunicatorTest {
    /**
     * Keeps the latest value passed to onSuccess and overwrites any earlier one; it stays null
     * until the first success.
     */
    static class Result<E> extends ImplCallback<E> {
        E value;

        @Override
        public void onSuccess(E value) {
            this.value = value;
        }
    }

    @Test
    public void savedRecordIsReadBackAloneAndInTheListUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        LambdaCommunicator communicator = new LambdaCommunicator(app, "token");
        UserDevice device = new UserDevice();
        device.setDeviceName("Den");
        Result<UserDevice> saved = new Result<>();
        communicator.setUserDevice(device, saved);
        Result<UserDevice> read = new Result<>();
        communicator.getUserDevice(read);
        Result<List<UserDevice>> all = new Result<>();
        communicator.getUserDevices(all);
        // Runs the tasks queued on the main looper, so callbacks posted there by the three calls
        // have run before their values are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The device id is filled in on saving from Utility.getIdentifier; the test set only the
        // name.
        assertEquals(Utility.getIdentifier(app), saved.value.getDeviceId());
        assertEquals("Den", read.value.getDeviceName());
        assertEquals(saved.value.getIdentityId(), read.value.getIdentityId());
        assertEquals(1, all.value.size());
        assertEquals(Utility.getIdentifier(app), all.value.get(0).getDeviceId());

        // read and all are reused, so the checks below pass only if the new calls report again:
        // the old list held one record and the old device had a name.
        communicator.removeUserDevice(read.value);
        communicator.getUserDevices(all);
        communicator.getUserDevice(read);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(all.value.isEmpty());
        assertNull(read.value.getDeviceName());
    }

    @Test
    public void applicationsFromUrisEqualOnlyTheSameUriAndSortWhenNothingOpensThem() {
        Application app = RuntimeEnvironment.getApplication();
        AndroidApplication first = new AndroidApplication(app, Uri.parse("https://example.com/a"));
        assertFalse(first.equals(new AndroidApplication(app, Uri.parse("https://example.com/b"))));
        assertEquals(first, new AndroidApplication(app, Uri.parse("https://example.com/a")));

        List<AndroidApplication> applications = new ArrayList<>(Arrays.asList(new AndroidApplication(app, app.getPackageName()), first));
        Collections.sort(applications);
        // The application made from the URI sorts ahead of the one made from the package name,
        // though it was added second.
        assertEquals(first, applications.get(0));
    }
}
