/*
 * UIHelperUtil invokes all of these but onRuning, always on the main thread.
 */
package com.custom.util.jmvc;

/**
 * 请求各阶段的回调
 */
public interface IResponseListener {

	void onReqStart();

	void onSuccess(Object resultObj);

	void onFailure(Object error);

	void onRuning(Object bytesRead);

	void onFinish();
}
