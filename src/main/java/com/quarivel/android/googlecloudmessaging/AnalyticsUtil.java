/*
 * Static helpers that send custom analytics events through Answers, adding device brand, model and
 * app version attributes to every event. The map overload copies only String and Number values;
 * other types, and a null map, add nothing.
 */
package com.quarivel.android.googlecloudmessaging;

import android.os.Build;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Map;

public class AnalyticsUtil {


    public static void trackEvent(String eventName){
        trackEvent(eventName, null);
    }

    public static void trackEvent(String eventName, Map<String, Object> attributes){
        CustomEvent event = new CustomEvent(eventName);
        if(attributes != null){
            // The value's runtime type picks the overload; e.g. {Value: 3, Name: "X", Flag: true}
            // keeps Value and Name and drops Flag.
            for(String key: attributes.keySet()){
                if(attributes.get(key) instanceof String){
                    event.putCustomAttribute(key, (String)attributes.get(key));
                }
                if(attributes.get(key) instanceof Number){
                    event.putCustomAttribute(key, (Number) attributes.get(key));
                }
            }
        }
        trackEvent(event);
    }

    /**
     * Also used directly with prebuilt events; the event is mutated before logging.
     */
    public static void trackEvent(CustomEvent event){
        //Add these attributes to all events
        event.putCustomAttribute("Brand", Build.BRAND)
                .putCustomAttribute("Model", Build.MODEL)
                .putCustomAttribute("VersionCode", 1)
                .putCustomAttribute("VersionName", "1.0");

        Answers.getInstance().logCustom(event);
    }
}
