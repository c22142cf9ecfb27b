// Stand-in for the map part of the AMap SDK (a native GL renderer; its served 3dmap lacks the privacy calls).
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.ServiceSettings;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) throws RemoteException {
    }

    /** Like AMap's combined SDK, the answer is handed on to the real location and search packages. */
    public static void updatePrivacyAgree(Context context, boolean agree) {
        AMapLocationClient.updatePrivacyAgree(context, agree);
        ServiceSettings.updatePrivacyAgree(context, agree);
    }

    public static void updatePrivacyShow(Context context, boolean show, boolean contains) {
        AMapLocationClient.updatePrivacyShow(context, show, contains);
        ServiceSettings.updatePrivacyShow(context, show, contains);
    }
}
