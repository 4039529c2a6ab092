/*
 * Describes one launchable target, either an installed package or a uri, with a display name, an
 * enabled flag and an icon, and looks up the name and icon through PackageManager. The Context
 * constructors fill these in from the static helpers; the uri helpers first resolve ACTION_VIEW to
 * an activity and then reuse the package-name lookups. Equality and hashing go by package name or
 * uri, while ordering goes by display name. The icon is transient, so it stays out of the JSON
 * that Gson writes for the device records and is null after reading them back.
 */
package com.quarivel.android.lambdacommunicator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AndroidApplication implements Comparable<AndroidApplication>{
    private ArrayList<String> friendlyNames = new ArrayList<String>();
    /**
     * Kept as a string so it serializes as plain text; getUri parses it back on demand.
     */
    private String uri;
    private String packageName;
    private String friendlyName;
    /**
     * Starts false, and UserDevice.getApplications drops every entry still false, so an
     * application must be enabled to survive that call.
     */
    private boolean enabled = false;
    private transient Drawable icon;

    public AndroidApplication(Uri uri, String friendlyName, Drawable icon){
        this.uri = uri.toString();
        this.friendlyName = friendlyName;
        this.icon = icon;
    }

    public AndroidApplication(String packageName, String friendlyName, Drawable icon){
        this.packageName = packageName;
        this.friendlyName = friendlyName;
        this.icon = icon;
    }

    public AndroidApplication(Context context, String packageName){
        this(packageName, getAppNameFromPkgName(context, packageName), getAppIconFromPkgName(context, packageName));
    }

    public AndroidApplication(Context context, Uri uri){
        // If no activity handles the uri, the name is empty and the icon null.
        this(uri, getAppNameFromUri(context, uri), getAppIconFromUri(context, uri));
    }

    @Override
    public String toString() {
        return friendlyName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Uri getUri() {
        // Null for a package-based entry, whose uri field was never set.
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }

    public String getFriendlyName() {
        return friendlyName;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int compareTo(AndroidApplication another) {
        // Plain case-sensitive String order, so "Zoo" sorts before "app". A null display name
        // throws here, but the lookups below return "" rather than null on failure.
        return friendlyName.compareTo(another.getFriendlyName());
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof AndroidApplication){
            AndroidApplication application = (AndroidApplication)o;
            // Equal when this package name is non-null and equals the other's, or when this uri is
            // non-null and equals the other's.
            return (packageName != null && packageName.equals(application.packageName))||(uri !=null && uri.equals(application.uri));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each application has either a package name or a uri, so equal ones hash alike.
        return packageName != null ? packageName.hashCode() : String.valueOf(uri).hashCode();
    }

    public static String getAppNameFromPkgName(Context context, String Packagename) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(Packagename, PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An uninstalled or unknown package gives an empty name instead of an exception, so
            // callers never see NameNotFoundException.
            return "";
        }
        return packageManager.getApplicationLabel(info).toString();
    }

    public static Drawable getAppIconFromPkgName(Context context, String Packagename){
        try {
            return context.getPackageManager().getApplicationIcon(Packagename);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String getAppNameFromUri(Context context, Uri uri){

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,0);
        // Only the first activity that resolves ACTION_VIEW for the uri supplies the name; empty
        // when none resolves.
        return (list.size() > 0) ? getAppNameFromPkgName(context, list.get(0).activityInfo.packageName) : "";
    }

    public static Drawable getAppIconFromUri(Context context, Uri uri){
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,0);
        // Resolves the same first activity as getAppNameFromUri, so name and icon come from one
        // package; null when nothing handles the uri.
        return (list.size() > 0) ? getAppIconFromPkgName(context, list.get(0).activityInfo.packageName) : null;
    }

}
