/*
 * Finds a storage volume root to write to. Volumes are listed through reflection on the platform's
 * StorageManager and StorageVolume, and getStoragePath picks one by its removable flag.
 * getMountedStoragePath calls it first for a removable volume, then for built-in storage. A
 * mounted, writable root is returned as is. A mounted but read-only root is narrowed to the app's
 * own Android/data folder on it, and an unmounted one gives way to PathUtils' external storage
 * path.
 */
package com.minovik.ivs.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.minovik.ivs.App;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class StorageUtils {

    /**
     * Returns the path of the first volume whose isRemovable equals onlyFindRemoveStorage. If none
     * matches, path still holds the last volume read, so the result is that volume's path and not
     * an empty string. With no volumes, or after a reflection failure, it is whatever was read
     * before that point, which starts out empty.
     */
    public static String getStoragePath(Context context, boolean onlyFindRemoveStorage) {
        String path = "";
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> cls = Class.forName("android.os.storage.StorageVolume");
            Method storageList = storageManager.getClass().getMethod("getVolumeList");
            Method storagePath = cls.getMethod("getPath");
            Method removable = cls.getMethod("isRemovable");
            Object result = storageList.invoke(storageManager);
            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                //此处将内置sdcard也遍历出
                path = (String) storagePath.invoke(storageVolumeElement);
                boolean removableResult = (boolean) removable.invoke(storageVolumeElement);
                //removableResult : true 为外置SD卡    false 为内置机身存储,onlyFindRemoveStorage为true的话则过滤到内置SD卡
                if (removableResult == onlyFindRemoveStorage) {
                    return path;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return path;
    }

    public static String getMountedStoragePath() {
        // 如果有外置sd 优先返回外置sd
        //遍历获取不到外置sd 则返回内置sd
        String externalSdPath = StorageUtils.getStoragePath(App.getContext(), true);
        if (TextUtils.isEmpty(externalSdPath) ||!new File(externalSdPath).exists()) {
            externalSdPath = StorageUtils.getStoragePath(App.getContext(), false);
        }
        if (TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState(new File(externalSdPath)))) {
            if (new File(externalSdPath).canWrite()) {
                return externalSdPath;
            } else {
                // The parent of the app's external files folder is its per-app folder. Only the
                // part from the first "Android" (or lowercase "android") onward is kept, and it is
                // joined to the chosen volume.
                String appFilesExternalPath = App.getContext().getExternalFilesDir(null).getParentFile().getAbsolutePath();
                String appExternalPath = "Android/data/" + AppUtils.getAppPackageName();
                // The app's own folder on the chosen volume, which the app may write, such as
                // <volume>/Android/data/<package>.
                if (appFilesExternalPath.contains("Android")) {
                    appExternalPath = appFilesExternalPath.substring(appFilesExternalPath.indexOf("Android"));
                } else if (appFilesExternalPath.contains("android")) {
                    appExternalPath = appFilesExternalPath.substring(appFilesExternalPath.indexOf("android"));
                }
                return new File(externalSdPath, appExternalPath).getAbsolutePath();
            }
        } else {
            return PathUtils.getExternalStoragePath();
        }
    }

}
