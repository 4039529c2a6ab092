/*
 * Stand-in for Login with Amazon's AuthCancellation (a sign-in service that can't be had here).
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * Tells a listener that the user left the sign-in before it ended.
 */
public class AuthCancellation {
}
