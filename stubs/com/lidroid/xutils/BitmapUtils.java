// Stand-in for xUtils 2's BitmapUtils (served nowhere): the app only configures its default images, and no
// screen loads one through it.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        return this;
    }
}
