/*
 * Stand-in for Login with Amazon's Scope (a sign-in service that can't be had here).
 */
package com.amazon.identity.auth.device.api.authorization;

/**
 * A permission that a sign-in asks for.
 */
public class Scope {
    Scope() {
    }
}
