// Stand-in for the Baidu location SDK (served by no registry): the phone position comes from the platform LocationManager.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
