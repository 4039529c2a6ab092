/*
 * Stand-in for Login with Amazon's AuthorizeResult (a sign-in service that can't be had here).
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * The access token of a sign-in; null while nobody has signed in.
 */
public class AuthorizeResult {
    private final String accessToken;

    AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
