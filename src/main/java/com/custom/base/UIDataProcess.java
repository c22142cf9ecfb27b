/*
 * Runs one GET request through JsonReqUtil and reports its progress to a listener through
 * UIHelperUtil: start, then success or failure, then finish. When c is String.class, data is the
 * request argument; otherwise c is passed to the request, and a non-null data is stored in jru.obj
 * with useFieldSetEnable turned on.
 */
package com.custom.base;

import com.custom.util.jmvc.IResponseListener;
import com.custom.util.jmvc.JsonReqUtil;
import com.custom.util.jmvc.UIHelperUtil;

import java.util.Map;

import org.apache.http.Header;

public class UIDataProcess {

	public static String COOKIE_NAME = "Set-Cookie";
	public static Header COOKIE_HEADER;

	public static void reqData(Class c, Map<String, Object> params,
			final Object data, IResponseListener listener) {

		// 调用线程以及界面处理

		final UIHelperUtil uhu = UIHelperUtil.getUIHelperUtil(listener);

		final JsonReqUtil jru = new JsonReqUtil();
		jru.setRequstType(JsonReqUtil.REQUEST_GET);
		jru.setParams(params);
		if (c != String.class && data != null) {
			jru.useFieldSetEnable = true;
			jru.obj = data;
		}
		uhu.sendStartMessage();
		if (c == String.class) {

			jru.request((String) data, new JsonReqUtil.JsonCallBack() {
				@Override
				public void handler(Object resultData, Exception e) {

					// A null result with no exception is still reported as a failure, with e null.
					if (e != null || resultData == null) {

						uhu.sendFailureMessage(e);

					} else {
						uhu.sendSuccessMessage(resultData);

					}
					uhu.sendFinishMessage();
				}
			});

		} else {
			jru.request(c, new JsonReqUtil.JsonCallBack() {
				@Override
				public void handler(Object resultData, Exception e) {

					if (e != null || resultData == null) {

						uhu.sendFailureMessage(e);

					} else {
						uhu.sendSuccessMessage(resultData);

					}
					uhu.sendFinishMessage();

					// Static, so it is shared by all callers and overwritten after each
					// class-typed request; the String branch never updates it.
					COOKIE_HEADER = jru.getHeader(COOKIE_NAME);
				}
			});
		}

	}

}
