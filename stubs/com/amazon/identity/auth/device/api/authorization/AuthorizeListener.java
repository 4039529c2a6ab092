/*
 * Stand-in for Login with Amazon's AuthorizeListener (a sign-in service that can't be had here).
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;

/**
 * Receives the outcome of a sign-in or of a token request.
 */
public interface AuthorizeListener {
    void onSuccess(AuthorizeResult result);

    void onError(AuthError error);

    void onCancel(AuthCancellation cancellation);
}
