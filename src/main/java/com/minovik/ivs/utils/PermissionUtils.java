/*
 * Asks for one runtime permission at a time, using its index in PERMISSIONS as the request code.
 * requestPermission calls the grant callback at once if the permission is held and otherwise asks
 * the system. The activity should pass its result to requestPermissionsResult, which calls the
 * grant only when the first result is granted.
 */
package com.minovik.ivs.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限，请求码即下标
 */
public class PermissionUtils {

    /**
     * Reordering these entries changes which permission each request code means.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestPermission(Activity activity, int requestCode, PermissionGrant grant) {
        // requestCode must be 0 to 8, or the lookup throws.
        String permission = PERMISSIONS[requestCode];
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant grant) {
        // A denial, or an empty result from a cancelled request, calls nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
