/*
 * Gathers each permission from PermissionUtils.PERMISSIONS that the activity doesn't hold and asks
 * for all of them in one request; nothing is asked when all are held.
 */
package com.minovik.ivs.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时一次请求应用用到的权限
 */
public class PermissionHelper {

    public static void checkPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : PermissionUtils.PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // The request code is the list length, 9, which no single-permission index reaches.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), PermissionUtils.PERMISSIONS.length);
        }
    }
}
