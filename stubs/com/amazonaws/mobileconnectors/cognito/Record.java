/*
 * Stand-in for AWS Cognito Sync's Record (Amazon's servers can't be had here).
 */
package com.amazonaws.mobileconnectors.cognito;

/**
 * A record that a synchronize brought back changed.
 */
public class Record {
}
