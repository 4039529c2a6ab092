/*
 * Entry screen that starts the push-message service, then signs the user in through the
 * authorization SDK and moves on to MainActivity once an access token arrives. On the first start
 * it opens DemoActivity once and records that in preferences; later starts try a silent token
 * fetch via logIn. Both sign-in buttons and the silent fetch report to the same listener, held by
 * the shared RequestContext. Before authorizing, checkHasBrowser enables the in-app
 * LoginWebViewActivity when no usable activity can open the sign-in page, or when forced;
 * browser-related errors retry with it forced on.
 */
package com.quarivel.android.abertosonorus;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.crashlytics.android.Crashlytics;
import com.quarivel.android.googlecloudmessaging.AnalyticsUtil;
import com.quarivel.android.googlecloudmessaging.MessageReceivingService;
import com.quarivel.android.lambdacommunicator.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {
    /**
     * Created in onCreate and used by both authorize requests; it holds the registered listener
     * and gets onResume forwarded from this activity.
     */
    private RequestContext requestContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before the click listeners and registerListener below use it.
        requestContext = RequestContext.create(this);

        //start the service that handles incoming push messages
        Intent intent = new Intent(this, MessageReceivingService.class);
        startService(intent);

        setContentView(R.layout.activity_splash);
        findViewById(R.id.sign_in_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Interactive sign-in; the outcome is delivered to listener through
                        // requestContext, not returned from this call.
                        AuthorizationManager.authorize(
                                new AuthorizeRequest.Builder(requestContext)
                                        .addScopes(Constants.scopes)
                                        .build());
                    }
                }
        );
        findViewById(R.id.force_browser).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forcing enables the web-view login activity whatever browsers are
                        // installed, before the request starts.
                        checkHasBrowser(true);
                        AuthorizationManager.authorize(
                                new AuthorizeRequest.Builder(requestContext)
                                        .addScopes(Constants.scopes)
                                        .build());
                    }
                }
        );

        // Routes the button-driven authorize results to listener; logIn instead passes listener
        // straight to getToken.
        requestContext.registerListener(listener);

        // Unforced check: the web-view login is enabled only if no non-stub activity can open the
        // sign-in page.
        checkHasBrowser();
    }

    AuthorizeListener listener = new AuthorizeListener() {
        // Counts browser-related retries for this activity instance: errors with count 0 and 1
        // retry, so a third browser error goes to the reporting branch.
        int count = 0;
        /* Authorization was completed successfully. */
        @Override
        public void onSuccess(final AuthorizeResult result) {
            // A success without an access token does nothing, leaving the splash screen open.
            if(result.getAccessToken() != null){
                loadMain();
                AnalyticsUtil.trackEvent("User Logged In");
            }
        }

        /* There was an error during the attempt to authorize the application. */
        @Override
        public void onError(final AuthError ae) {
            // An error counts as browser-related only when its lowercased message contains the
            // word.
            if(count < 2 && ae.getMessage().toLowerCase().contains("browser")){
                count++;
                checkHasBrowser(true);
                // The retry is silent; any new error comes back into this method with count
                // already raised.
                logIn();
            }else {
                ae.printStackTrace();
                Crashlytics.logException(ae);
                // The toast is posted to the main thread instead of being shown from the
                // callback's thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SplashActivity.this, "Authentication failed, please try again: " + ae.getCategory().name() + "\n\n" + ae.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("Value", ae.getType().value());
                attributes.put("Name", ae.getCategory().name());
                attributes.put("Message", ae.getMessage());
                AnalyticsUtil.trackEvent("User Authentication Failed", attributes);
            }
        }

        /* Authorization was cancelled before it could be completed. */
        @Override
        public void onCancel(final AuthCancellation cancellation) {
        }
    };

    private void checkHasBrowser(){
        checkHasBrowser(false);
    }

    /**
     * Finds activities that can view the sign-in page URL, drops stub ones, and enables
     * LoginWebViewActivity if none remain or forceWebView is set. It only ever enables that
     * component; DONT_KILL_APP keeps the running process alive while the state changes.
     */
    private void checkHasBrowser(boolean forceWebView){
        PackageManager packageManager = getPackageManager();
        Uri amazonAuthUri = Uri.parse("https://na.account.amazon.com/ap/oa");
        List<ResolveInfo> amazonAuthResolves = packageManager.queryIntentActivities(new Intent(Intent.ACTION_VIEW, amazonAuthUri), 0);
        // Walks backwards so removing an entry does not shift the indices still to be visited.
        for(int i = amazonAuthResolves.size()-1; i >= 0; i--){
            ResolveInfo resolveInfo = amazonAuthResolves.get(i);
            //ignore stub activities that can't actually handle the login page
            if(TextUtils.indexOf(resolveInfo.activityInfo.name.toLowerCase(), "stub") > 0){
                amazonAuthResolves.remove(resolveInfo);
            }
        }
        // Example: one browser and one stub found leaves one entry, so the component is left as it
        // is unless forced.
        if(forceWebView ||amazonAuthResolves.size() == 0){
            packageManager.setComponentEnabledSetting(new ComponentName(this, LoginWebViewActivity.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // On first start the flag is false, so it is saved and the demo opens without a sign-in
        // attempt; every later onStart, including the return from the demo, tries silent sign-in.
        if(!Utility.getPreferences(this).getBoolean("firstRunDemo", false)){
            Intent intent = new Intent(this, DemoActivity.class);
            Utility.getPreferences(this).edit().putBoolean("firstRunDemo", true).apply();
            startActivity(intent);
        }else {
            logIn();
        }
    }

    /**
     * The result reaches the same listener as the buttons', so success opens MainActivity and
     * browser errors get the same retries.
     */
    private void logIn(){
        //try silent sign in
        AuthorizationManager.getToken(this, Constants.scopes, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestContext.onResume();
    }

    private void loadMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }
}
