/*
 * Checks the line AnalyticsUtil.trackEvent logs under the Answers tag. The line holds the event
 * name, then the attributes in insertion order with the Boolean and null values dropped, then
 * Brand, Model, VersionCode and VersionName.
 */
package com.quarivel.android.googlecloudmessaging;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilTest {
    @Test
    public void eventsCarryDeviceAndVersionAttributesAndOnlyStringAndNumberValues() {
        // LinkedHashMap keeps insertion order, which the expected string depends on.
        Map<String, Object> attributes = new LinkedHashMap<>();
        attributes.put("Name", "ACTION");
        attributes.put("Value", 3);
        attributes.put("Flag", Boolean.TRUE);
        attributes.put("Missing", null);
        AnalyticsUtil.trackEvent("User Authentication Failed", attributes);

        assertEquals("User Authentication Failed {Name=ACTION, Value=3, Brand=" + Build.BRAND + ", Model="
                        + Build.MODEL + ", VersionCode=1, VersionName=1.0}",
                ShadowLog.getLogsForTag("Answers").get(0).msg);
    }
}
