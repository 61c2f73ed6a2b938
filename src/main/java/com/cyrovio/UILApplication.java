/*
 * Keeps one process-wide holder for a Context and uses that context for runtime permission checks,
 * float resources and SharedPreferences. The constructor itself overwrites the static instance, so
 * a direct `new UILApplication(...)` replaces what getInstance returns. initialize only builds an
 * instance when none exists. Public mutable flags and timestamps live on the same instance as
 * shared state for other code.
 */
package com.cyrovio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class UILApplication {
    private static UILApplication mInstance;
    private Context context;
    public UILApplication(Context context) {
            this.context = context;
            mInstance = this;

    }


    /**
     * Returns null until initialize or the constructor has run.
     */
    public static synchronized UILApplication getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return context;
    }

    public static synchronized void initialize(Context applicationContext) {
        if (mInstance == null) {
            mInstance = new UILApplication(applicationContext);
        }
    }


    public boolean PermissionFromSettings=false;

    public boolean isApplicationModified = false;

    /**
     * Collects the permissions not yet granted to the stored context. If any remain, it requests
     * only those through the activity with the given request code and returns false, so the answer
     * arrives later in the activity's result callback. It returns true when all are already
     * granted, including when no permissions are passed.
     */
    public final boolean permissionTaken(Activity activity, int id, String ...permission){
        List<String> permissionNeeded=new ArrayList<>();
        for (int i=0; i<permission.length; i++){
            if (ActivityCompat.checkSelfPermission(context, permission[i])!= PackageManager.PERMISSION_GRANTED){
                permissionNeeded.add(permission[i]);
            }
        }

        if (permissionNeeded.size()>0){
            List<String> permissionArray=new ArrayList<>();
            for (String s : permissionNeeded) {
                permissionArray.add(s);
            }
            String[] permissionTake=new String[permissionArray.size()];
            permissionTake= permissionArray.toArray(permissionTake);
            ActivityCompat.requestPermissions(activity,permissionTake , id);

            return false;
        }else {
            return true;
        }

    }

    public float getFloatResource(int resource){
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(resource, typedValue, true);
        return typedValue.getFloat();
    }

    /**
     * Meant for the grantResults of a permission callback; an empty array counts as not granted.
     * For example, {GRANTED, DENIED} returns false when it reaches the second entry.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public SharedPreferences sharedPreferences;
    private String pref="app_pref";

    /**
     * Each call looks up the private preferences file named by pref. The public sharedPreferences
     * field is not filled here.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(pref,Context.MODE_PRIVATE);
    }
    public SharedPreferences getDefaultSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public long printStartTime,printEndTime;
}
