/*
 * Signs in through the base class, then loads the user's devices from the lambda communicator and
 * shows them in a list. Once an access token arrives, useAccount creates the communicator and
 * requests the devices. On success it stores them, hides the loading overlay and builds the
 * adapter in updateUI; on failure it hides the overlay and shows a toast. The same communicator is
 * handed to the adapter, so row actions use the same token.
 */
package com.quarivel.android.abertosonorus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivel.android.lambdacommunicator.ImplCallback;
import com.quarivel.android.lambdacommunicator.LambdaCommunicator;
import com.quarivel.android.lambdacommunicator.UserDevice;

import java.util.List;

/**
 * Show all the available devices we have in our db
 */

public class AllDevicesActivity extends AbstractGetAccountActivity {
    /**
     * Set only by a successful device load; updateUI reads it, so it must run after that.
     */
    List<UserDevice> devices;

    AllItemsAdapter adapter;


    View loadingBackground;
    RecyclerView recyclerView;
    TextView identityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_devices);
        loadingBackground = findViewById(R.id.loading_background);
        recyclerView = findViewById(R.id.recycler);
        // display mode 2 = grid
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(12, 2));

        identityId = findViewById(R.id.identity_id);
    }

    @Override
    protected void useAccount(String accessToken) {
        // A new communicator is built each time the base class hands over a token, which happens
        // on every resume.
        lambdaCommunicator = new LambdaCommunicator(this, accessToken);
        lambdaCommunicator.getUserDevices(new ImplCallback<List<UserDevice>>() {
            @Override
            public void onSuccess(List<UserDevice> result) {
                devices = result;
                loadingBackground.setVisibility(View.GONE);
                updateUI();
            }

            @Override
            public void onFailure(final Exception e) {
                super.onFailure(e);
                // Failures are not posted to the main thread, so the screen is updated there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingBackground.setVisibility(View.GONE);
                        Toast.makeText(AllDevicesActivity.this, "Could not load the devices: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void updateUI() {
        adapter = new AllItemsAdapter(devices, lambdaCommunicator);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        //set identity ID
        for(UserDevice user : devices){
            if(user != null && !TextUtils.isEmpty(user.getIdentityId())) {
                identityId.setText(user.getIdentityId());
            }
        }
    }
}
