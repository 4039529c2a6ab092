/*
 * Stand-in for Login with Amazon's AuthorizationManager (a sign-in service that can't be had here).
 * Signing in issues a new access token on this device and keeps it in the app's preferences.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AuthorizationManager {
    private static final String PREFERENCES = "login_with_amazon";
    private static final String TOKEN = "access_token";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Reports the kept token, or a result whose token is null while nobody has signed in.
     */
    public static void getToken(Context context, Scope[] scopes, AuthorizeListener listener) {
        listener.onSuccess(new AuthorizeResult(preferences(context).getString(TOKEN, null)));
    }

    /**
     * Signs the user in: a new token is kept and reported to the request context's listener.
     */
    public static void authorize(AuthorizeRequest request) {
        // The token is made up at once with no sign-in screen, whereas Login with Amazon's
        // authorize has the user sign in.
        String token = "Atza|" + UUID.randomUUID();
        preferences(request.requestContext.getContext()).edit().putString(TOKEN, token).apply();
        AuthorizeListener listener = request.requestContext.getListener();
        if (listener != null) {
            listener.onSuccess(new AuthorizeResult(token));
        }
    }
}
