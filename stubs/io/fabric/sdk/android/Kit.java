/*
 * Stand-in for Fabric's Kit (a crash and analytics service that can't be had here).
 */
package io.fabric.sdk.android;

/**
 * A service that Fabric sets up.
 */
public abstract class Kit {
}
