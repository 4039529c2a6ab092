/*
 * Reads and writes per-device records in a Cognito Sync dataset, signed in with an Amazon login
 * token. Each record's key is the key_user string plus a device id, and its value is the Gson JSON
 * of a UserDevice. The public methods queue local writes and then call the two private sync
 * methods, which call synchronize and report through a Callback. The order is onStart, then
 * onSuccess or onFailure, then onFinish. Success is posted to the main thread, while failure runs
 * on whatever thread the sync callback uses.
 */
package com.quarivel.android.lambdacommunicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.cognito.CognitoSyncManager;
import com.amazonaws.mobileconnectors.cognito.Dataset;
import com.amazonaws.mobileconnectors.cognito.DefaultSyncCallback;
import com.amazonaws.mobileconnectors.cognito.Record;
import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;
import com.amazonaws.regions.Regions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LambdaCommunicator {

    /**
     * The application context, so this object can outlive the Activity that passed its own context
     * in.
     */
    private Context context;
    private CognitoSyncManager syncManager;
    /**
     * Supplies the identity id written into each record saved by syncDeviceData.
     */
    CognitoCachingCredentialsProvider credentialsProvider;

    /**
     * Bound to the main looper, so success callbacks run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Gson gson = new Gson();

    public LambdaCommunicator(Context context, String token){
        this.context = context.getApplicationContext();
        // Initialize the Cognito Credentials Provider
        credentialsProvider = new CognitoCachingCredentialsProvider(
                this.context,
                context.getString(R.string.identity_pool_id),
                Regions.US_EAST_1
        );

        // The map is keyed by the login provider's domain, and the token is that provider's
        // credential, which the credentials provider exchanges for a Cognito identity.
        Map<String, String> logins  = new HashMap<>();
        logins.put("www.amazon.com", token);
        credentialsProvider.setLogins(logins);

        // Initialize the Cognito Sync client
        syncManager = new CognitoSyncManager(
                this.context,
                Regions.US_EAST_1, // Region
                credentialsProvider);
    }

    public void getUserDevices(final Callback<List<UserDevice>> callback){
        // With no local list, nothing is written, and the result is every record in the dataset.
        syncDevicesData(callback, null);
    }

    public void getUserDevice(final Callback<UserDevice> callback){
        // Only reads: the record looked up is the one for Utility.getIdentifier of this context.
        syncDeviceData(callback, null);
    }

    public void setUserDevice(UserDevice userDevice, final Callback<UserDevice> callback){
        syncDeviceData(callback, userDevice);
    }

    public void removeUserDevice(UserDevice userDevice){
        Dataset dataset = syncManager.openOrCreateDataset(context.getString(R.string.user_config));
        // Removal is local until the synchronize below pushes it, and DefaultSyncCallback reports
        // neither success nor failure to the caller.
        dataset.remove(context.getString(R.string.key_user) + userDevice.getDeviceId());
        dataset.synchronize(new DefaultSyncCallback());
    }

    private void syncDeviceData(final Callback<UserDevice> callback, UserDevice localUserDevice){
        if(callback != null){
            callback.onStart();
        }
        Dataset dataset = syncManager.openOrCreateDataset(context.getString(R.string.user_config));
        if(localUserDevice != null){
            // Stamps the record with the identity. A record without a device id is this device's
            // and gets its id; a record of another device keeps its own id and key.
            if(TextUtils.isEmpty(localUserDevice.getDeviceId())){
                localUserDevice.setDeviceId(Utility.getIdentifier(context));
            }
            localUserDevice.setIdentityId(credentialsProvider.getIdentityId());
            String value = gson.toJson(localUserDevice);
            dataset.put(context.getString(R.string.key_user) + localUserDevice.getDeviceId(), value);
        }
        // The key read after sync is the one just written, or this device's own identifier when
        // nothing was written.
        final String deviceId = localUserDevice != null ? localUserDevice.getDeviceId() : Utility.getIdentifier(context);
        dataset.synchronize(new DefaultSyncCallback() {
            @Override
            public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
                String value = dataset.get(context.getString(R.string.key_user) + deviceId);
                // A missing record yields an empty UserDevice, so onSuccess never receives null.
                final UserDevice userDevice = TextUtils.isEmpty(value) ? new UserDevice() : gson.fromJson(value, UserDevice.class);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onSuccess(userDevice);
                            callback.onFinish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(DataStorageException dse) {
                // Not posted through the handler, so unlike success this callback runs on the sync
                // callback's thread.
                super.onFailure(dse);
                dse.printStackTrace();
                if(callback != null){
                    callback.onFailure(dse);
                    callback.onFinish();
                }
            }
        });
    }

    private void syncDevicesData(final Callback<List<UserDevice>> callback, List<UserDevice> localUserDevices){
        if(callback != null){
            callback.onStart();
        }
        Dataset dataset = syncManager.openOrCreateDataset(context.getString(R.string.user_config));
        if(localUserDevices != null) {
            for (UserDevice userDevice : localUserDevices) {
                // Unlike syncDeviceData, no id or identity is stamped here, so a device with a
                // null id is stored under the key_user string followed by "null".
                String value = gson.toJson(userDevice);
                dataset.put(context.getString(R.string.key_user) + userDevice.getDeviceId(), value);
            }
        }
        dataset.synchronize(new DefaultSyncCallback() {
            @Override
            public void onSuccess(Dataset dataset, List<Record> updatedRecords) {
                Map<String, String> records = dataset.getAll();
                final List<UserDevice> userDevices = new ArrayList<>();

                for(String key : records.keySet()){
                    // Strips every occurrence of the key_user string, so a key made of that string
                    // plus "abc" gives "abc". Keys without the string pass through whole and are
                    // still read as devices.
                    String deviceId = key.replace(context.getString(R.string.key_user), "");
                    String value = records.get(key);
                    UserDevice userDevice = TextUtils.isEmpty(value) ? new UserDevice() : gson.fromJson(value, UserDevice.class);
                    // The id in the key wins over any device id inside the stored JSON.
                    userDevice.setDeviceId(deviceId);
                    userDevices.add(userDevice);
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null){
                            callback.onSuccess(userDevices);
                            callback.onFinish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(DataStorageException dse) {
                super.onFailure(dse);
                dse.printStackTrace();
                if(callback != null){
                    callback.onFailure(dse);
                    callback.onFinish();
                }
            }
        });
    }

}
