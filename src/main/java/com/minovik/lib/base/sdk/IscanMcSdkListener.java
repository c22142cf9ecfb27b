package com.minovik.lib.base.sdk;

/**
 * SDK的事件回调
 *
 */
public interface IscanMcSdkListener {
    /**
     * 成功时的回调
     *
     * @param obj
     */
    public void onSuccess(Object obj);

    /**
     * 失败的回调
     *
     * @param obj
     */
    public void onFailure(Object obj);
}
