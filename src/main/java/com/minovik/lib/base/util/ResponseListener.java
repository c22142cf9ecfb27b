/*
 * Listener for requests that shows a progress dialog when a request starts and removes it when the
 * request finishes. The dialog uses id 0 on the owning activity and is built lazily. It comes from
 * the custom Application when the app is one, otherwise it is a plain ProgressDialog. The failure,
 * progress and success hooks do nothing here.
 */
package com.minovik.lib.base.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.custom.util.jmvc.Application;
import com.custom.util.jmvc.IResponseListener;
import com.custom.util.jmvc.StrUtil;

public class ResponseListener implements IResponseListener {
    private Activity act;
    public ProgressDialog mProgressDialog;
    public String mProgressMessage = "请稍后...";

    public ResponseListener(Activity act) {
        this.act = act;
    }

    public void onFinish() {
        removeProgressDialog();
    }

    public void removeProgressDialog() {
        // Id 0 matches the id passed to showDialog below.
        act.removeDialog(0);
    }

    public void onReqStart() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String mes) {
        // A null or empty message keeps the previous text, starting with the default.
        if (!StrUtil.isEmpty(mes)) {
            mProgressMessage = mes;
        }

        // Dialog calls are posted to the UI thread so this can be called from a background request
        // thread.
        act.runOnUiThread(new Runnable() {
            public void run() {
                // Skips showing when the activity is finishing, where a dialog could not be
                // attached.
                if (!act.isFinishing()) {
                    setProgressDialog();
                    act.showDialog(0);
                }
            }
        });

    }

    public void setProgressDialog() {
        // The dialog is built once, and its message is applied only then, so a later message
        // passed to showProgressDialog does not change an existing dialog.
        if (mProgressDialog == null) {
            if (act.getApplication() instanceof Application) {
                mProgressDialog = ((Application) act.getApplication())
                        .getProgressDialog(act);
            } else {
                mProgressDialog = new ProgressDialog(act);
            }
            mProgressDialog.setMessage(mProgressMessage);
        }
    }

    public void onFailure(Object error) {

    }

    public void onRuning(Object bytesRead) {
    }

    public void onSuccess(Object resultObj) {
    }
}
