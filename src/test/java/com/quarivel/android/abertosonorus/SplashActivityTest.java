/*
 * Robolectric tests of SplashActivity and LoginWebViewActivity. They cover the first-run intro in
 * DemoActivity, sign-in and the silent sign-in a kept token allows, and how browser errors enable
 * the web-view login and are retried. They also cover the web view's loading and redirect
 * hand-off. Preferences start empty in each test, so only the firstRunDemo flag written by
 * splashPastIntro skips the intro.
 */
package com.quarivel.android.abertosonorus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.amazon.identity.auth.device.AuthError;
import com.quarivel.android.lambdacommunicator.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private PackageManager packageManager;
    /**
     * The LoginWebViewActivity component, whose enabled state the splash sets depending on whether
     * a browser is present.
     */
    private ComponentName webViewLogin;

    @Before
    public void setUp() {
        packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        webViewLogin = new ComponentName(RuntimeEnvironment.getApplication(), LoginWebViewActivity.class);
    }

    /**
     * Returns null when nothing was started, so tests can assert that nothing opened.
     */
    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The view on screen that shows text, or null. */
    private static View shown(View root, String text) {
        // Matching is by case-insensitive containment, and only the first visible match is
        // returned; hidden matches are skipped.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        return null;
    }

    private SplashActivity splashPastIntro() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        Utility.getPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("firstRunDemo", true).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsFiveSlideIntroOnceAndDoneClosesIt() {
        // No firstRunDemo flag is set yet, so the splash starts the intro.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), intro.getComponent().getClassName());

        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class, intro).setup().get();
        View screen = demo.getWindow().getDecorView();
        assertNotNull(shown(screen, "Welcome to Aberto Sonorus"));
        // Counting starts at 1 for the welcome slide and each Next adds one, so five slides means
        // four clicks before Next disappears.
        int slides = 1;
        while (shown(screen, "Next") != null) {
            shown(screen, "Next").performClick();
            // Lets the slide change settle before Next is looked up again.
            shadowOf(Looper.getMainLooper()).idle();
            slides++;
        }
        assertEquals(5, slides);
        assertNotNull(shown(screen, "Routines (Optional)"));
        shown(screen, "Done").performClick();
        assertTrue(demo.isFinishing());

        // The next start goes to sign-in: nobody has signed in, so nothing opens.
        assertNull(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void signInOpensMainAndTheKeptTokenSignsInSilently() {
        SplashActivity splash = splashPastIntro();
        // With the intro seen and no token kept, the splash stays open and starts nothing.
        assertNull(nextStarted(splash));

        splash.findViewById(R.id.sign_in_button).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());

        // A fresh splash finds the kept token and opens MainActivity without a click.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void browserErrorsEnableWebViewLoginAndRetryTwiceThenOtherErrorsAreReported() {
        // A browser is installed, so the web-view login starts disabled.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // An activity handling https VIEW intents counts as a browser.
        shadowOf(packageManager).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(packageManager).addIntentFilterForActivity(browser, filter);
        SplashActivity splash = splashPastIntro();
        assertFalse(packageManager.getComponentEnabledSetting(webViewLogin) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        AuthError browserError = new AuthError("No browser present", AuthError.Category.ACTION, AuthError.Type.ERROR_BROWSER);
        // The auth listener is called directly. The first browser error enables the web-view
        // login, and the second is retried without a toast.
        splash.listener.onError(browserError);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(webViewLogin));
        splash.listener.onError(browserError);
        assertNull(ShadowToast.getLatestToast());

        // After two retries the third error is reported like any other. It shows a toast naming
        // the error category, logs an Answers event and passes the error itself to Crashlytics.
        splash.listener.onError(browserError);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Authentication failed, please try again: ACTION"));
        assertTrue(ShadowLog.getLogsForTag("Answers").get(0).msg.startsWith("User Authentication Failed"));
        assertEquals(browserError, ShadowLog.getLogsForTag("Crashlytics").get(0).throwable);
    }

    @Test
    public void withoutBrowserWebViewLoginShowsLoginPageAndHandsRedirectBack() {
        // No browser is registered, so the splash leaves the web-view login enabled.
        splashPastIntro();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packageManager.getComponentEnabledSetting(webViewLogin));

        Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse("https://na.account.amazon.com/ap/oa?client_id=app"));
        // With no browser, the login address resolves to LoginWebViewActivity.
        assertEquals(webViewLogin, packageManager.resolveActivity(login, 0).getComponentInfo().getComponentName());
        LoginWebViewActivity activity = Robolectric.buildActivity(LoginWebViewActivity.class, login).setup().get();
        // The WebView is the content view's only child, as setContentView placed it.
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(login.getDataString(), shadowOf(webView).getLastLoadedUrl());

        // An ordinary page stays in the web view (false). The amzn redirect is taken over (true),
        // passed on as a VIEW intent with the same data, and the activity finishes.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://na.account.amazon.com/ap/signin"));
        Uri redirect = Uri.parse("amzn://com.quarivel.android.abertosonorus?code=abc");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect.toString()));
        Intent handedOn = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, handedOn.getAction());
        assertEquals(redirect, handedOn.getData());
        assertTrue(activity.isFinishing());
    }
}
