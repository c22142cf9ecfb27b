/*
 * Wraps one listener and runs its start, success, failure and finish callbacks on the main thread.
 * A call made on the main thread runs at once; a call from another thread is posted through one
 * shared main-looper Handler.
 */
package com.custom.util.jmvc;

import android.os.Handler;
import android.os.Looper;

/**
 * 把请求线程的结果交给主线程的监听
 */
public class UIHelperUtil {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final IResponseListener listener;

	private UIHelperUtil(IResponseListener listener) {
		this.listener = listener;
	}

	public static UIHelperUtil getUIHelperUtil(IResponseListener listener) {
		return new UIHelperUtil(listener);
	}

	private void post(Runnable r) {
		// A null listener turns every send into a no-op.
		if (listener == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	public void sendStartMessage() {
		post(new Runnable() {
			public void run() {
				listener.onReqStart();
			}
		});
	}

	public void sendSuccessMessage(final Object result) {
		post(new Runnable() {
			public void run() {
				listener.onSuccess(result);
			}
		});
	}

	public void sendFailureMessage(final Exception e) {
		post(new Runnable() {
			public void run() {
				listener.onFailure(e);
			}
		});
	}

	public void sendFinishMessage() {
		post(new Runnable() {
			public void run() {
				listener.onFinish();
			}
		});
	}
}
