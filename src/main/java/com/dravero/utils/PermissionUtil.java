package com.dravero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * Below API 23 every check here reports permissions as granted, because runtime checks are
 * skipped.
 */
public class PermissionUtil {


    /**
     * Check that all given permissions have been granted by verifying that each entry in the
     * given array is of the value {@link PackageManager#PERMISSION_GRANTED}.
     *
     * @see android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty array returns true.
        for (int result : grantResults) {

            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * Check if the calling context has a set of permissions.
     *
     * @param context     context
     * @param permissions One ore more permissions.
     * @return true if all permissions are granted, false if at least one permission is not
     * granted.
     * @see android.support.v4.content.ContextCompat#checkSelfPermission(Context, String)
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {

        boolean allGranted = true;
        // Stops at the first missing permission. Only permissions checked before it get their
        // preference flag cleared. An empty array returns true.
        if (isMNC()) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;

                    Log.d("permission", " Do not have all selfPermission " + permission);
                    return allGranted;
                } else {

                    MySharedPreference.setPermission(permission, false);

                }
            }
            Log.d("permission", " have all selfPermission ");
        }
        return allGranted;
    }

    /**
     * Check if the calling context has a single permission.
     *
     * @param context    context
     * @param permission The permission to check.
     * @return true if the permission is granted, false otherwise.
     * @see android.support.v4.content.ContextCompat#checkSelfPermission(Context, String)
     */
    public static boolean hasSelfPermission(Context context, String permission) {

        boolean allGranted = true;
        if (isMNC()) {

            if (ActivityCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                Log.d("permission", "Does not hasSelfPermission " + permission);

            } else {

                MySharedPreference.setPermission(permission, false);
                Log.d("permission", "hasSelfPermission " + permission);

            }
        }
        return allGranted;
    }

    private static boolean isMNC() {
        // True on API 23 and above, or on the preview whose codename is MNC.
        return Build.VERSION.CODENAME.equals("MNC") || Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }


    /**
     * Returns an empty list below API 23. Granted permissions have their preference flag cleared
     * as they are passed.
     */
    public static ArrayList<String> deniedPermissionsList(Activity context, String[] permissions) {
        ArrayList<String> permissionList = new ArrayList<>();
        if (isMNC()) {
            Log.i("PermissionUtil", "isMNC");
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    Log.d("PermissionUtil", "Don't have permission " + permission);
                    permissionList.add(permission);

                } else {
                    Log.d("PermissionUtil", "have permission " + permission);
                    MySharedPreference.setPermission(permission, false);

                }
            }
        } else {
            Log.i("PermissionUtil", "isMNC false");
        }
        return permissionList;
    }


    /**
     * There is no early return, so every permission that needs a rationale gets its preference
     * flag set to true.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity context, String[] permissions) {

        boolean showRequestPermission = false;
        if (isMNC())
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {

                    Log.i("Permission Util", permission);
                    showRequestPermission = true;
                    MySharedPreference.setPermission(permission, true);

                }

            }

        return showRequestPermission;
    }


}
