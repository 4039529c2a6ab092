/*
 * Stand-in for AWS Cognito Sync's CognitoSyncManager (Amazon's servers can't be had here).
 */
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

/**
 * Opens the datasets of the provider's identity, kept on this device.
 */
public class CognitoSyncManager {
    private final Context context;
    private final CognitoCachingCredentialsProvider provider;

    /**
     * The region goes unused, as no Cognito Sync service is called here.
     */
    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public Dataset openOrCreateDataset(String name) {
        return new Dataset(context, provider.getIdentityId(), name);
    }
}
