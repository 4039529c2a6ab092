/*
 * Stand-in for AWS Cognito Sync's DefaultSyncCallback (Amazon's servers can't be had here).
 */
package com.amazonaws.mobileconnectors.cognito;

import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;

import java.util.List;

/**
 * Hears how a synchronize ended; both outcomes do nothing unless overridden.
 */
public class DefaultSyncCallback {
    public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
    }

    public void onFailure(DataStorageException dse) {
    }
}
