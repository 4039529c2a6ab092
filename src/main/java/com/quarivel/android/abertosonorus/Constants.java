package com.quarivel.android.abertosonorus;

import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;

/**
 * Constants
 */

public class Constants {
    /**
     * These are the Scopes we need to have permissions to, right now we ask for the user's
     * Amazon Profile information
     */
    public static Scope[] scopes =
            { ProfileScope.profile() };
}
