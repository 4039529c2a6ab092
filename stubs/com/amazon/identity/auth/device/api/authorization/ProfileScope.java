/*
 * Stand-in for Login with Amazon's ProfileScope (a sign-in service that can't be had here).
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * The scopes of the user's profile.
 */
public class ProfileScope {
    public static Scope profile() {
        return new Scope();
    }
}
