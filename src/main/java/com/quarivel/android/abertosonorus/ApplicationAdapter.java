/*
 * Lists the applications attached to one device, followed by a final row for adding another
 * installed app. The constructor starts a background query that fills applications with the
 * installed launcher apps, and the add row's dialog reads that list once it is set. Tapping a row
 * toggles that application's enabled flag, and choosing an app in the add dialog appends it as
 * enabled. Both actions edit the device's application list in place and resend the whole device
 * through the lambda communicator.
 */
package com.quarivel.android.abertosonorus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.crashlytics.android.answers.CustomEvent;
import com.quarivel.android.googlecloudmessaging.AnalyticsUtil;
import com.quarivel.android.lambdacommunicator.AndroidApplication;
import com.quarivel.android.lambdacommunicator.LambdaCommunicator;
import com.quarivel.android.lambdacommunicator.UserDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Add, edit applications
 */
public class ApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private UserDevice user;
    private LambdaCommunicator lambdaCommunicator;

    /**
     * Null until the background query in the constructor completes; the add row checks for that
     * before using it.
     */
    List<ResolveInfo> applications;

    public ApplicationAdapter(final Context context, LambdaCommunicator lambdaCommunicator, UserDevice user) {
        this.user = user;
        this.lambdaCommunicator = lambdaCommunicator;
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                // Regular launcher and leanback (TV) launcher activities are both collected, so
                // TV-only apps are listed too. An app found by both queries appears twice in
                // applications. The list is handed over only once both queries are in it.
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> launcherApplications = pm.queryIntentActivities(i, 0);
                i.removeCategory(Intent.CATEGORY_LAUNCHER);
                i.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
                List<ResolveInfo> leanbackApplications = pm.queryIntentActivities(i, 0);
                launcherApplications.addAll(leanbackApplications);
                applications = launcherApplications;
                return null;
            }
        }.execute();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if(viewType == 0){
            layout = R.layout.item_add_application;
        }else{
            layout = R.layout.item_application;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        if(viewType == 0){
            return new AddItem(view);
        }

        return new ApplicationItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position one past the last application is the add row, matching getItemViewType and
        // getItemCount.
        if(position == user.getApplications().size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before the launcher query has finished does nothing.
                    if(applications == null){
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                    final List<AndroidApplication> displayValues = new ArrayList<>();

                    // Each launcher entry becomes an AndroidApplication for its package. Entries
                    // already on the device or already offered are skipped, so a package with
                    // several launcher activities, or one found by both queries, is offered once.
                    for(ResolveInfo info : applications){
                        AndroidApplication application = new AndroidApplication(v.getContext(), info.activityInfo.packageName);
                        if(!user.getApplications().contains(application)) {
                            if(!displayValues.contains(application)){
                                displayValues.add(application);
                            }
                        }
                    }
                    // The order comes from AndroidApplication's own compareTo, which
                    // Collections.sort requires it to provide.
                    Collections.sort(displayValues);

                    ArrayAdapter<AndroidApplication> adapter = new ArrayAdapter<AndroidApplication>(v.getContext(), android.R.layout.simple_list_item_1, displayValues);

                    // The dialog opens with the first entry marked; picking any entry adds it to
                    // the device at once, without a confirm button.
                    builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AndroidApplication value = displayValues.get(which);
                            value.setEnabled(true);
                            // The chosen app is appended to the device's own list, so after
                            // notifyDataSetChanged it shows as the last application row, just
                            // above the add row.
                            user.getApplications().add(value);
                            lambdaCommunicator.setUserDevice(user, null);
                            dialog.dismiss();
                            notifyDataSetChanged();
                            AnalyticsUtil.trackEvent(new CustomEvent("User Added Application")
                                    .putCustomAttribute("Package Name", value.getPackageName())
                                    .putCustomAttribute("Friendly Name", value.getFriendlyName()));
                        }
                    });
                    builder.show();
                }
            });

        }else{
            // Any position below the application count is an application row and indexes straight
            // into the device's list.
            final ApplicationItem appHolder = (ApplicationItem) holder;
            final AndroidApplication application = user.getApplications().get(position);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap lands on the whole row, so the checkbox is flipped by hand and the
                    // new state is copied into the application before the device is resent.
                    boolean isChecked = !appHolder.enabled.isChecked();
                    appHolder.enabled.setChecked(isChecked);
                    application.setEnabled(isChecked);
                    lambdaCommunicator.setUserDevice(user, null);
                    syncState(appHolder);
                    String state = isChecked ? "Enabled" : "Disabled";
                    AnalyticsUtil.trackEvent(new CustomEvent("User " + state + " Application")
                            .putCustomAttribute("Package Name", application.getPackageName())
                            .putCustomAttribute("Friendly Name", application.getFriendlyName()));
                }
            };
            appHolder.itemView.setOnClickListener(listener);

            appHolder.name.setText(application.getFriendlyName());
            appHolder.packageName.setText(application.getPackageName());
            appHolder.enabled.setChecked(application.isEnabled());

            // The icon is looked up by package name each time the row is bound.
            Drawable icon = AndroidApplication.getAppIconFromPkgName(holder.itemView.getContext(), application.getPackageName());

            appHolder.icon.setImageDrawable(icon);

            syncState(appHolder);
        }

    }

    private void syncState(ApplicationItem holder){
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks the trailing add row; every application row is type 1.
        return (position == user.getApplications().size()) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // One row per application plus the add row, so a device with no applications still shows
        // the add row.
        return user.getApplications().size() + 1;
    }

    /**
     * Holds the name, package name, enabled checkbox and icon views for one application row.
     */
    static class ApplicationItem extends RecyclerView.ViewHolder {

        TextView name;
        TextView packageName;
        CheckBox enabled;
        ImageView icon;

        ApplicationItem(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            packageName = itemView.findViewById(R.id.package_name);
            enabled = itemView.findViewById(R.id.enabled);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * The add row needs no view references; its click handler is set on itemView in
     * onBindViewHolder.
     */
    static class AddItem extends RecyclerView.ViewHolder {

        public AddItem(View itemView) {
            super(itemView);
        }
    }
}
