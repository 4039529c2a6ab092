/*
 * Robolectric tests of the signed-in screens: MainActivity's application list, DeviceNameActivity
 * and AllDevicesActivity. Each test starts with three fake packages carrying launcher and
 * TV-launcher filters, signs in through SplashActivity and seeds device records through
 * LambdaCommunicator. It then clicks views and checks both the screen and the records read back.
 * Work posted to the main looper only runs when idle() drains it, so the helpers call it after
 * every save or fetch. signIn must run before saveDevice or savedDevices, because both use the
 * token it sets.
 */
package com.quarivel.android.abertosonorus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.google.gson.Gson;
import com.quarivel.android.googlecloudmessaging.MessageReceivingService;
import com.quarivel.android.lambdacommunicator.AndroidApplication;
import com.quarivel.android.lambdacommunicator.ImplCallback;
import com.quarivel.android.lambdacommunicator.LambdaCommunicator;
import com.quarivel.android.lambdacommunicator.UserDevice;
import com.quarivel.android.lambdacommunicator.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountActivitiesTest {
    private Application app;
    /**
     * Set only by signIn's success listener; every LambdaCommunicator built here uses it, and it
     * stays null if no token came back.
     */
    private String token;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The launcher query of ApplicationAdapter runs at once instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Alpha has both launcher categories, Beta only the phone one and Zeta only the TV one;
        // the add-dialog test relies on this mix.
        install("com.example.alpha", "Alpha", Intent.CATEGORY_LAUNCHER, Intent.CATEGORY_LEANBACK_LAUNCHER);
        install("com.example.beta", "Beta", Intent.CATEGORY_LAUNCHER);
        install("com.example.zeta", "Zeta", Intent.CATEGORY_LEANBACK_LAUNCHER);
    }

    /**
     * Registers a package with one activity, named packageName + ".Main", and one MAIN filter per
     * category; with no categories the package has no launcher entry.
     */
    private void install(String packageName, String label, String... categories) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        PackageManager packageManager = app.getPackageManager();
        shadowOf(packageManager).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(main);
        for (String category : categories) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(category);
            shadowOf(packageManager).addIntentFilterForActivity(main, filter);
        }
    }

    /** Signs in through the splash screen's button and returns the kept token. */
    private void signIn() {
        // Marks the intro as seen, so the splash goes to sign-in instead of starting DemoActivity.
        Utility.getPreferences(app).edit().putBoolean("firstRunDemo", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.sign_in_button).performClick();
        // The listener writes token only on success; an error or a cancel leaves it as it was.
        AuthorizationManager.getToken(app, Constants.scopes, new AuthorizeListener() {
            @Override
            public void onSuccess(AuthorizeResult result) {
                token = result.getAccessToken();
            }

            @Override
            public void onError(AuthError error) {
            }

            @Override
            public void onCancel(AuthCancellation cancellation) {
            }
        });
    }

    /**
     * Stores a record with every listed package enabled. A null deviceId is passed as is, and the
     * tests then expect that record under this install's identifier.
     */
    private void saveDevice(String deviceId, String deviceName, String... packages) {
        UserDevice device = new UserDevice();
        device.setDeviceId(deviceId);
        device.setDeviceName(deviceName);
        for (String packageName : packages) {
            AndroidApplication application = new AndroidApplication(app, packageName);
            application.setEnabled(true);
            device.getApplications().add(application);
        }
        // No callback is given, so the idle() after it is what lets the save complete before the
        // caller reads anything.
        new LambdaCommunicator(app, token).setUserDevice(device, null);
        idle();
    }

    /**
     * Gathers every record of the account, keyed by device id, so a later record with the same id
     * replaces an earlier one. The map is only filled after idle() has run the callback.
     */
    private Map<String, UserDevice> savedDevices() {
        final Map<String, UserDevice> devices = new HashMap<>();
        new LambdaCommunicator(app, token).getUserDevices(new ImplCallback<List<UserDevice>>() {
            @Override
            public void onSuccess(List<UserDevice> result) {
                for (UserDevice device : result) {
                    devices.put(device.getDeviceId(), device);
                }
            }
        });
        idle();
        return devices;
    }

    private UserDevice thisDevice() {
        // Null when no record carries this install's identifier.
        return savedDevices().get(Utility.getIdentifier(app));
    }

    /**
     * Friendly names in the record's own order, for example Beta then Zeta after Zeta is added
     * behind Beta.
     */
    private static List<String> applicationNames(UserDevice device) {
        List<String> names = new ArrayList<>();
        for (AndroidApplication application : device.getApplications()) {
            names.add(application.getFriendlyName());
        }
        return names;
    }

    /**
     * Drains the main looper so posted callbacks and UI updates have run before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView recycler, int position) {
        // Throws NullPointerException for a position without a bound view holder, such as a row
        // that was never laid out.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The position of the row whose name reads text. */
    private static int rowNamed(RecyclerView recycler, String text) {
        // Rows are scanned in adapter order and the first match wins, so a repeated name gives its
        // first position.
        for (int position = 0; position < recycler.getAdapter().getItemCount(); position++) {
            if (text.equals(text(row(recycler, position), R.id.name))) {
                return position;
            }
        }
        throw new AssertionError("No row named " + text);
    }

    /**
     * Set by mainScreen and read by startedBy, so startedBy needs mainScreen to have run first.
     */
    private MainActivity main;

    private RecyclerView mainScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the device fetch return and the adapter be set before the recycler is handed back.
        idle();
        return main.findViewById(R.id.recycler);
    }

    private String startedBy(int button) {
        main.findViewById(button).performClick();
        // Takes and removes the most recent start made by main, so each call sees only its own
        // click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void screensThatNeedTheAccountOpenSplashWhenNobodySignedIn() {
        // No sign-in happened, so no token exists and MainActivity's first start is
        // SplashActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainListsThisDevicesApplicationsAndSavesItsRecordWithThePushToken() {
        signIn();
        saveDevice(null, null, "com.example.beta");
        // The push token reaches preferences through the service, and MainActivity copies it into
        // the record from there.
        Robolectric.buildService(MessageReceivingService.class).create().get().onNewToken("push-token");

        RecyclerView recycler = mainScreen();
        // Beta's row plus the add row that follows the applications.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("Beta", text(row(recycler, 0), R.id.name));
        assertEquals("com.example.beta", text(row(recycler, 0), R.id.package_name));
        assertTrue(((CheckBox) row(recycler, 0).findViewById(R.id.enabled)).isChecked());

        UserDevice saved = thisDevice();
        // The saved token is checked in the record's Gson form, under the googleDeviceId key.
        assertEquals("push-token", new Gson().toJsonTree(saved).getAsJsonObject().get("googleDeviceId").getAsString());
        assertNotNull(saved.getIdentityId());
        assertEquals(DeviceNameActivity.class.getName(), startedBy(R.id.edit_device_name));
        assertEquals(AllDevicesActivity.class.getName(), startedBy(R.id.all_devices));
    }

    @Test
    public void addRowOffersLauncherAndTvAppsNotOnTheDeviceOnceSortedAndAddsThePick() {
        signIn();
        saveDevice(null, null, "com.example.beta");
        RecyclerView recycler = mainScreen();

        // Position 1 is the add row that follows Beta.
        row(recycler, 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            offered.add(list.getAdapter().getItem(i).toString());
        }
        // The offered entries are the launcher and TV-launcher entries not already on the device,
        // each listed once and in label order. Beta is left out because it is on the device, and
        // Alpha appears once although it has both categories.
        assertEquals(Arrays.asList("Aberto Sonorus", "Alpha", "Zeta"), offered);

        // Index 2 is Zeta, which is appended after Beta and saved.
        list.performItemClick(null, 2, 2);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(3, recycler.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Beta", "Zeta"), applicationNames(thisDevice()));
    }

    @Test
    public void addRowDoesNothingUntilTheLauncherQueryHasFinished() {
        signIn();
        List<Runnable> queries = new ArrayList<>();
        // Queues the launcher query instead of running it, so the add row is clicked before the
        // candidates exist.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        RecyclerView recycler = mainScreen();

        // Row 0 is the add row here, because no applications were saved.
        row(recycler, 0).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Running the queued query completes it, and after that the same click shows the dialog.
        queries.get(0).run();
        row(recycler, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowClickFlipsTheApplicationAndSavesTheDevice() {
        signIn();
        saveDevice(null, null, "com.example.alpha", "com.example.beta");
        RecyclerView recycler = mainScreen();

        // Alpha is row 0, so this click disables it.
        row(recycler, 0).performClick();
        assertFalse(((CheckBox) row(recycler, 0).findViewById(R.id.enabled)).isChecked());
        // The saved record no longer lists Alpha once it is disabled.
        assertEquals(Arrays.asList("Beta"), applicationNames(thisDevice()));
    }

    @Test
    public void deviceNameMustNotBeEmptyAndTheSavedNameReachesTheRecord() {
        // The naming screen needs no sign-in, and it opens with a name already filled in.
        DeviceNameActivity naming = Robolectric.buildActivity(DeviceNameActivity.class).setup().get();
        EditText name = naming.findViewById(R.id.device_name);
        assertFalse(name.getText().toString().isEmpty());

        // An empty name shows a dialog, keeps the screen open and writes nothing under device.
        name.setText("");
        naming.findViewById(R.id.save).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(naming.isFinishing());
        assertFalse(Utility.getPreferences(app).contains("device"));

        name.setText("Living room TV");
        naming.findViewById(R.id.save).performClick();
        assertTrue(naming.isFinishing());

        // Signing in afterwards lets MainActivity copy the stored name into this install's record.
        signIn();
        mainScreen();
        assertEquals("Living room TV", thisDevice().getDeviceName());
    }

    /**
     * Builds two records. Den is saved with a null id, so it lands under this install's
     * identifier, and holds Alpha. other-device is named Kitchen and holds Zeta. The idle() after
     * setup lets the fetch fill the list.
     */
    private AllDevicesActivity allDevicesOfTwo() {
        signIn();
        saveDevice(null, "Den", "com.example.alpha");
        saveDevice("other-device", "Kitchen", "com.example.zeta");
        AllDevicesActivity activity = Robolectric.buildActivity(AllDevicesActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void allDevicesListsEveryRecordWithItsEnabledAppsAndTheIdentity() {
        AllDevicesActivity activity = allDevicesOfTwo();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Each device gives one header row plus one row per application: 2 + 2 = 4.
        assertEquals(4, recycler.getAdapter().getItemCount());
        // Rows are found by name rather than at fixed positions, and each app row sits directly
        // after its device row.
        int kitchen = rowNamed(recycler, "Kitchen");
        assertEquals("other-device", text(row(recycler, kitchen), R.id.device_id));
        assertEquals("Zeta", text(row(recycler, kitchen + 1), R.id.name));
        int den = rowNamed(recycler, "Den");
        assertEquals(Utility.getIdentifier(app), text(row(recycler, den), R.id.device_id));
        assertEquals("Alpha", text(row(recycler, den + 1), R.id.name));
        // The loading cover is hidden once the fetch has completed.
        assertEquals(View.GONE, activity.findViewById(R.id.loading_background).getVisibility());
        // The identity id is read from the whole content view, not from a row.
        assertEquals(thisDevice().getIdentityId(), text(activity.findViewById(android.R.id.content), R.id.identity_id));
    }

    @Test
    public void confirmedDeleteRemovesTheDeviceFromListAndDataset() {
        RecyclerView recycler = allDevicesOfTwo().findViewById(R.id.recycler);
        // Clicking a device row asks for confirmation, and the positive button deletes that
        // device.
        row(recycler, rowNamed(recycler, "Kitchen")).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Kitchen's header and its Zeta row are gone, which leaves Den's two rows.
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(Arrays.asList(Utility.getIdentifier(app)), new ArrayList<>(savedDevices().keySet()));
    }

    @Test
    public void appRowOnAllDevicesFlipsTheAppAndSavesItsOwningDevice() {
        RecyclerView recycler = allDevicesOfTwo().findViewById(R.id.recycler);
        // Zeta belongs to other-device, so flipping it must save that record, not this install's.
        View zeta = row(recycler, rowNamed(recycler, "Zeta"));
        zeta.performClick();
        assertFalse(((CheckBox) zeta.findViewById(R.id.enabled)).isChecked());

        Map<String, UserDevice> saved = savedDevices();
        // The other record loses Zeta but keeps its name, and this install's record is untouched.
        assertTrue(saved.get("other-device").getApplications().isEmpty());
        assertEquals("Kitchen", saved.get("other-device").getDeviceName());
        assertEquals(Arrays.asList("Alpha"), applicationNames(saved.get(Utility.getIdentifier(app))));
    }
}
