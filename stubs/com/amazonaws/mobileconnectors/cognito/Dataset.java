/*
 * Stand-in for AWS Cognito Sync's Dataset (Amazon's servers can't be had here). The records are
 * kept on the device, per identity and dataset name, in a preferences file, so they outlive a
 * restart.
 */
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazonaws.mobileconnectors.cognito.exceptions.DataStorageException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Dataset {
    private final SharedPreferences records;

    Dataset(Context context, String identityId, String name) {
        records = context.getSharedPreferences("cognito_" + identityId.replace(':', '_') + "_" + name,
                Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        records.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return records.getString(key, null);
    }

    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : records.getAll().entrySet()) {
            all.put(entry.getKey(), (String) entry.getValue());
        }
        return all;
    }

    public void remove(String key) {
        records.edit().remove(key).apply();
    }

    /**
     * Writes the records out; a failed write is reported to onFailure. No other device changes
     * them here, so no record comes back updated.
     */
    public void synchronize(DefaultSyncCallback callback) {
        // Commits on the calling thread and calls back before returning, whereas Cognito Sync's
        // synchronize talks to the service in the background.
        if (records.edit().commit()) {
            callback.onSuccess(this, new ArrayList<Record>());
        } else {
            callback.onFailure(new DataStorageException("The dataset could not be written"));
        }
    }
}
