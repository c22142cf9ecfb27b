// Stand-in for xUtils 2's BitmapUtils (served nowhere): keeps its default images.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    protected final Context context;
    protected int loadingImage;
    protected int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }
}
