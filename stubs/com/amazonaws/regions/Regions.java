/*
 * Stand-in for the AWS SDK's Regions (Amazon's servers can't be had here).
 */
package com.amazonaws.regions;

public enum Regions {
    /**
     * Only one region here; the AWS SDK's enum lists them all.
     */
    US_EAST_1
}
