/*
 * Checks the app's start as the manifest sets it up. It verifies the Application class in use and
 * a Crashlytics line logged under the Fabric tag. It also checks that the package's launch intent
 * resolves to SplashActivity, which shows the sign-in button and, on a first start, opens the
 * intro.
 */
package com.quarivel.android.abertosonorus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationSetsUpCrashReportingAndLauncherStartsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AbertoSonorusApplication);
        // Only the first Fabric log line is looked at, so that line must mention Crashlytics.
        assertTrue(ShadowLog.getLogsForTag("Fabric").get(0).msg.contains("Crashlytics"));

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quarivel.android.abertosonorus");
        // Started with the launch intent itself, as a launcher would start it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(splash.findViewById(R.id.sign_in_button).isShown());
        // The first start shows the intro.
        assertEquals(DemoActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
