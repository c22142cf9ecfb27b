/*
 * Gson target for a voice-call response, holding the stream address, upload and download URLs and
 * call ids; getInterface supplies its request path and getTypeToken the type to parse into.
 */
package com.minovik.lib.base.bean;

import com.custom.util.jmvc.JsonReqUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class CarTalkInfo implements JsonReqUtil.GsonObj, Serializable {
	@Expose
	public String errorCode; /* 错误码 */
	@Expose
	public String address; /* 播放通话的流地址 */
	@Expose
	public String talkId; /* 语音通话Id */
	@Expose
	public String url; /* 语音通话下载url */
	@Expose
	public String urlIn; /* 语音通话上传url */
	@Expose
	public String userId; /* 语音通话客户个人ID */
	@Expose
	public int records; /* 页面 */

	@Override
	public Type getTypeToken() {
		return new TypeToken<CarTalkInfo>() {
		}.getType();
	}

	@Override
	public String getInterface() {
		return "term/voiceCalls.dcw";
	}

}
