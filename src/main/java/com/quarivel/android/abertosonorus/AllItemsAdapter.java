/*
 * Shows devices and their applications as one flat list, with each device row followed by rows for
 * its applications. getItem and getItemCount walk the same nested lists to map a position to a
 * device or an application, and getItemViewType turns that into 1 for a device and 2 for an
 * application. Tapping a device row asks whether to delete it; tapping an application row toggles
 * its enabled flag. Both changes edit the shared device list in place and then send the change
 * through the lambda communicator.
 */
package com.quarivel.android.abertosonorus;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.CustomEvent;
import com.quarivel.android.googlecloudmessaging.AnalyticsUtil;
import com.quarivel.android.lambdacommunicator.AndroidApplication;
import com.quarivel.android.lambdacommunicator.LambdaCommunicator;
import com.quarivel.android.lambdacommunicator.UserDevice;

import java.util.List;

/**
 * Lists all devices together with their applications
 */
public class AllItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserDevice> devices;
    private LambdaCommunicator lambdaCommunicator;

    public AllItemsAdapter(List<UserDevice> devices, LambdaCommunicator lambdaCommunicator) {
        this.devices = devices;
        this.lambdaCommunicator = lambdaCommunicator;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // Type 2 rows are applications and use the application layout; every other type gets the
        // device layout.
        if (viewType == 2) {
            layout = R.layout.item_application_list;
        } else {
            layout = R.layout.item_device_list;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if (viewType == 2) {
            return new ApplicationItem(view);
        }

        return new DeviceItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 1) {
            DeviceItem deviceItem = (DeviceItem) holder;

            // The cast holds because view type 1 is only returned when getItem yields a
            // UserDevice.
            final UserDevice device = (UserDevice) getItem(position);

            String deviceName = TextUtils.isEmpty(device.getDeviceName()) ? "<Unnamed>" : device.getDeviceName();

            deviceItem.name.setText(deviceName);
            deviceItem.id.setText(device.getDeviceId());

            deviceItem.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                    dialog.setTitle("Delete Device");
                    dialog.setMessage("Do you really want to delete this device permanently?");
                    dialog.setIcon(android.R.drawable.ic_dialog_alert);
                    dialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The row is dropped locally and the list redrawn before the removal
                            // request is sent, so the screen does not wait on the communicator.
                            devices.remove(device);
                            notifyDataSetChanged();
                            lambdaCommunicator.removeUserDevice(device);
                        }
                    });
                    dialog.setNegativeButton(android.R.string.no, null);
                    dialog.show();
                }
            });
        }else{
            final ApplicationItem applicationHolder = (ApplicationItem) holder;
            final AndroidApplication application = (AndroidApplication) getItem(position);
            applicationHolder.name.setText(application.getFriendlyName());

            applicationHolder.enabled.setChecked(application.isEnabled());

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The owning device is found by searching each device's application list with
                    // contains, and the first match wins; the toggle then resends that whole
                    // device.
                    UserDevice user = null;
                    for(UserDevice device : devices){
                        if(device.getApplications().contains(application)){
                            user = device;
                            break;
                        }
                    }
                    if(user != null){
                        // The click is on the whole row, so the checkbox is flipped by hand and
                        // its new state is copied into the application.
                        boolean isChecked = !applicationHolder.enabled.isChecked();
                        applicationHolder.enabled.setChecked(isChecked);
                        application.setEnabled(isChecked);
                        lambdaCommunicator.setUserDevice(user, null);
                        String state = isChecked ? "Enabled" : "Disabled";
                        AnalyticsUtil.trackEvent(new CustomEvent("User " + state + " Application")
                                .putCustomAttribute("Package Name", application.getPackageName())
                                .putCustomAttribute("Friendly Name", application.getFriendlyName()));
                    }else{
                        // Thrown from the click handler when no device lists this application.
                        throw new IllegalArgumentException("Device not found!");
                    }
                }
            };

            applicationHolder.itemView.setOnClickListener(listener);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return (getItem(position) instanceof UserDevice) ? 1 : 2;
    }

    /**
     * Walks the devices in order, counting each device and then each of its applications. With
     * device A holding two apps and device B holding one, positions 0 to 4 are A, A's first app,
     * A's second app, B and B's app; any position past the end returns null.
     */
    private Object getItem(int position){
        int count = 0;
        for(UserDevice user : devices){
            if(count == position){
                return user;
            }
            count++;
            for(AndroidApplication application : user.getApplications()){
                if(count == position){
                    return application;
                }
                count++;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Counts one row per device plus one per application, in the same order getItem walks; for
        // the example above this gives 5.
        int count = 0;
        for(UserDevice user : devices){
            count++;
            for(AndroidApplication application : user.getApplications()){
                count++;
            }
        }
        return count;
    }

    static class DeviceItem extends RecyclerView.ViewHolder {

        TextView name;
        TextView id;
        View delete;

        public DeviceItem(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            id = itemView.findViewById(R.id.device_id);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Inherits the device row's view lookups and adds the enabled checkbox that application rows
     * use.
     */
    static class ApplicationItem extends DeviceItem {

        CheckBox enabled;

        ApplicationItem(View itemView) {
            super(itemView);
            enabled = itemView.findViewById(R.id.enabled);
        }
    }
}
