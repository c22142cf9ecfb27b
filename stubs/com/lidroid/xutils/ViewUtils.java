// Stand-in for xUtils 2's ViewUtils (the patched xUtils the code needs is served nowhere). The project
// declares no xUtils view annotations, so there is nothing for inject to fill.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
    }

    public static void inject(Object handler, View view) {
    }
}
