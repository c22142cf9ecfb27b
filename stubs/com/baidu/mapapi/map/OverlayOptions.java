// Stand-in for the Baidu map SDK (a native renderer served by no registry).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay create(BaiduMap map);
}
