/*
 * Wraps one private SharedPreferences file chosen by name. It reads through typed getters with
 * defaults and writes one key at a time with apply, which saves to disk in the background.
 */
package com.custom.util.resoperate;

import android.content.Context;
import android.content.SharedPreferences;

import com.custom.util.jmvc.JsonReqUtil;

/**
 * 读写以名字指定的偏好文件，用应用的Context
 */
public class PreferenceOperateUtils {

	private final SharedPreferences sp;

	public PreferenceOperateUtils(String name) {
		// Needs JsonReqUtil.cxt, which Application.onCreate sets, so it cannot be built before
		// that runs.
		sp = JsonReqUtil.cxt.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}
}
