/*
 * Saves a bitmap as a quality-90 JPEG in a per-folder directory under the mounted storage path,
 * creating missing directories. It returns the file, or null if the directory can't be made or
 * writing throws; an existing file of that name is overwritten.
 */
package com.minovik.ivs.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 抓拍图片存到应用存储下 iVS100/Pictures/<folder>/<fileName>
 */
public class SDCardImageSaver {

    public static File saveImage(Context context, Bitmap bitmap, String folder, String fileName) {
        File dir = new File(StorageUtils.getMountedStoragePath(), "iVS100/Pictures/" + folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
