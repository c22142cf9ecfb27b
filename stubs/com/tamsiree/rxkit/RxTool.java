// Stand-in for RxTool's RxTool (not served by any registry): keeps the application Context.
package com.tamsiree.rxkit;

import android.content.Context;

public final class RxTool {

    private static Context context;

    private RxTool() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
