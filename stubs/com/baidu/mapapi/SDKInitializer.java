// Stand-in for Baidu's map SDK initializer (not served by any registry).
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.mapapi.common.BaiduMapSDKException;

public final class SDKInitializer {

    private static boolean agreed;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    /** Like Baidu's SDK, initializing before the privacy terms are agreed fails. */
    public static void initialize(Context context) throws BaiduMapSDKException {
        if (!agreed) {
            throw new BaiduMapSDKException("privacy terms not agreed");
        }
    }
}
