/*
 * Stores the application context in JsonReqUtil.cxt at start-up, where PreferenceOperateUtils
 * reads it, and builds an indeterminate progress dialog that cannot be cancelled.
 */
package com.custom.util.jmvc;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 应用基类：请求公用的Context在启动时交给JsonReqUtil
 */
public class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		JsonReqUtil.cxt = getApplicationContext();
	}

	/**
	 * 请求时显示的进度框
	 */
	public ProgressDialog getProgressDialog(Activity act) {
		ProgressDialog dialog = new ProgressDialog(act);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
