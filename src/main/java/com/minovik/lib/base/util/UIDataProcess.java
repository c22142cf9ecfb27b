/*
 * Sends one JSON request with a host and port taken from preferences, and keeps a session cookie
 * in a static header shared by all calls. A request to the login endpoint clears that cookie. The
 * login response's Set-Cookie header is then saved, and later calls send its first segment as a
 * Cookie header. Progress is reported through UIHelperUtil as a start message, then a success or
 * failure message, then a finish message. If t is String, jsonUrl is the URL. Otherwise the
 * request is made by result type, with jsonUrl passed as the request object.
 */
package com.minovik.lib.base.util;

import android.content.Context;

import com.custom.util.jmvc.IResponseListener;
import com.custom.util.jmvc.JsonReqUtil;
import com.custom.util.jmvc.UIHelperUtil;
import com.custom.util.resoperate.PreferenceOperateUtils;
import com.lidroid.xutils.bitmap.download.DefaultDownloader;
import com.lidroid.xutils.http.RequestParams;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 连接公用的
 * 
 */
public class UIDataProcess {
	private static final String TAG = "UIDataProcess";
	public static String COOKIE_NAME = "Set-Cookie";// SET-COOKIE
	public static Context cxt;
	/**
	 * One static request type applies to every call until changed.
	 */
	public static int REQUEST_TYPE = JsonReqUtil.REQUEST_GET;
	/**
	 * Null means no session; it is shared by all requests in the process.
	 */
	public static Header COOKIE_HEADER = null;

	/**
	 * 
	 * @param t
	 *            返回结果的类型
	 * @param paramsMap
	 * @param jsonUrl
	 * @param handler
	 */
	public static void reqData(final Class t, Map<String, Object> paramsMap,
			final Object jsonUrl, IResponseListener handler) {
		final UIHelperUtil uiHelper = UIHelperUtil.getUIHelperUtil(handler);

		final JsonReqUtil jsonReq = new JsonReqUtil();

		PreferenceOperateUtils preferenceOperateUtils = new PreferenceOperateUtils("SettingFragment");
		// The fallbacks apply only when the preference keys are absent; a stored empty ip skips
		// the host override.
		String ip = preferenceOperateUtils.getString("ip", "203.0.113.10");
		String port = preferenceOperateUtils.getString("port", "52467");

		if (!"".equals(ip)) {
			jsonReq.hasSetIpAndPort = true;
			jsonReq.mIP = ip;
			jsonReq.mPORT = port;
			jsonReq.URL = jsonReq.getUrl(jsonReq.cxt);
		}

		jsonReq.setRequstType(REQUEST_TYPE);

		// 每次请求登录接口清除cookie
		if ("loginReturnJson.dcw".equals(jsonUrl)) {
			COOKIE_HEADER = null;
		}

		// 获取cookie
		if (COOKIE_HEADER != null) {
			String cookie = COOKIE_HEADER.getValue();

			// Keeps the text before the first semicolon, so "JSESSIONID=abc; Path=/" sends
			// "JSESSIONID=abc".
			String[] split = cookie.split(";");
			String sessionIdStr = split[0];

			Header requestCookie = new BasicHeader(
					"Cookie", sessionIdStr);

			jsonReq.setHeaders(new Header[] { COOKIE_HEADER, requestCookie });

			// Also stored in the static customHeader fields of RequestParams and
			// DefaultDownloader, so code reading those fields carries the same session.
			RequestParams.customHeader = requestCookie;
			DefaultDownloader.customHeader = requestCookie;
		}
		jsonReq.setParams(paramsMap);

		if (t != String.class && jsonUrl != null) {
			jsonReq.useFieldSetEnable = true;
			jsonReq.obj = jsonUrl;
		}

		uiHelper.sendStartMessage();

		if (t == String.class) {
			jsonReq.request((String) jsonUrl, new JsonReqUtil.JsonCallBack() {
				public void handler(Object resultData, Exception e) {
					// A null result counts as failure even without an exception, so the failure
					// message may carry a null exception.
					if (e != null || resultData == null) {
						uiHelper.sendFailureMessage(e);
					} else {
						uiHelper.sendSuccessMessage(resultData);
					}
					uiHelper.sendFinishMessage();

					// 设置cookie
					if (COOKIE_HEADER == null
							&& "loginReturnJson.dcw".equals(jsonUrl)) {
						COOKIE_HEADER = jsonReq.getHeader(COOKIE_NAME);
					}
				}
			});
		} else {
			jsonReq.request(t, new JsonReqUtil.JsonCallBack() {
				public void handler(Object resultData, Exception e) {
					if (e != null || resultData == null) {
						uiHelper.sendFailureMessage(e);
					} else {
						uiHelper.sendSuccessMessage(resultData);
					}
					uiHelper.sendFinishMessage();

					// 设置cookie
					if (COOKIE_HEADER == null
							&& "loginReturnJson.dcw".equals(jsonUrl)) {
						COOKIE_HEADER = jsonReq.getHeader(COOKIE_NAME);
					}

				}
			});
		}
	}

}
