/*
 * Stand-in for AWS Cognito Sync's DataStorageException (Amazon's servers can't be had here).
 */
package com.amazonaws.mobileconnectors.cognito.exceptions;

/**
 * A dataset's records could not be stored.
 */
public class DataStorageException extends RuntimeException {
    public DataStorageException(String message) {
        super(message);
    }
}
