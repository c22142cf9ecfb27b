// Stand-in for the patched xUtils 2's BitmapHelp (served nowhere): one BitmapUtils for the app.
package com.lidroid.xutils;

import android.content.Context;

public final class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    private BitmapHelp() {
    }

    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
        }
        return bitmapUtils;
    }
}
