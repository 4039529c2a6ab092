/*
 * Stand-in for AWS Cognito's CognitoCachingCredentialsProvider (Amazon's servers can't be had
 * here). The identity is worked out on the device from the pool and the login tokens.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CognitoCachingCredentialsProvider {
    private final String identityPoolId;
    private final Regions region;
    private Map<String, String> logins = new HashMap<>();

    /**
     * The context goes unused and nothing is cached, unlike the AWS provider, which keeps the
     * identity on the device.
     */
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    public void setLogins(Map<String, String> logins) {
        this.logins = logins;
    }

    /**
     * The same pool and login tokens always give the same identity.
     */
    public String getIdentityId() {
        String key = identityPoolId + new TreeMap<>(logins);
        return region.name().toLowerCase().replace('_', '-') + ":"
                + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8));
    }
}
