package com.quarivel.android.abertosonorus;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.quarivel.android.lambdacommunicator.LambdaCommunicator;

/**
 * An activity wrapper class which asks for the account, and kicks the user to {@link SplashActivity}
 * if we don't have one. It then provides an abstract method {@link #useAccount(String)}
 * which is used to interact with the accessToken for the user.
 */

public abstract class AbstractGetAccountActivity extends AppCompatActivity {


    /**
     * Every outcome ends in parseAccount. Errors and cancellation pass null, so they take the same
     * path as a missing token.
     */
    AuthorizeListener listener = new AuthorizeListener() {
        @Override
        public void onSuccess(AuthorizeResult authorizeResult) {
            String accessToken = authorizeResult.getAccessToken();
            parseAccount(accessToken);

        }

        @Override
        public void onError(AuthError authError) {
            authError.printStackTrace();
            parseAccount(null);
        }

        @Override
        public void onCancel(AuthCancellation authCancellation) {
            parseAccount(null);
        }
    };

    LambdaCommunicator lambdaCommunicator;


    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume. When the user comes back from SplashActivity, the token is
        // fetched again and useAccount is retried.
        AuthorizationManager.getToken(this, Constants.scopes, listener);
    }

    /**
     * A null or empty token opens SplashActivity. Any other token is handed to the subclass.
     */
    private void parseAccount(String accessToken) {
        if(TextUtils.isEmpty(accessToken)){
            startActivity(new Intent(this, SplashActivity.class));
        }else{
            useAccount(accessToken);
        }
    }

    protected abstract void useAccount(String accessToken);
}
