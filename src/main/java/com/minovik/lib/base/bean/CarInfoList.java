/*
 * Gson target for the device list response: code and msg report the outcome, total a count, and
 * data the CarInfo records; getTypeToken and getInterface give JsonReqUtil the type and request
 * path.
 */
package com.minovik.lib.base.bean;

import com.custom.util.jmvc.JsonReqUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 车辆信息
 */
public class CarInfoList implements JsonReqUtil.GsonObj, Serializable {
	@Expose
	public int code; /* 错误码 */
	@Expose
	public String msg;
	@Expose
	public int total;
	@Expose
	public List<CarInfo> data;

	@Override
	public Type getTypeToken() {
		return new TypeToken<CarInfoList>() {
		}.getType();
	}

	@Override
	public String getInterface() {
		return "vehicle/getDeviceList.dcw";
	}

}
