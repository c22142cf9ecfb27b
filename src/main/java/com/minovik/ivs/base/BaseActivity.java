/*
 * Gives every screen a fixed startup order. onCreate installs the crash handler, sets the subclass
 * layout, tints the status bar and binds annotated views. It then creates the SDK object and the
 * loading dialog, registers the activity with AppManager, and calls initView, initData and getData
 * in that order. Subclasses supply those four abstract methods. The loading dialog's view, image
 * and tip text are shared by showDialog, hideDialog and isShowing. jump and jumpForResult copy a
 * map of extras into an explicit Intent.
 */
package com.minovik.ivs.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minovik.ivs.R;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.utils.AppManager;
import com.minovik.ivs.utils.PermissionUtils;
import com.minovik.ivs.utils.crash.CrashHandler;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.githang.statusbar.StatusBarCompat;
import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this before initView runs; switchFragment commits only when it is non-null.
     */
    protected BaseActivity mActivity;
    /**
     * Created once per activity in onCreate; fragments fetch it through getIscanMcSdk when they
     * attach.
     */
    protected IscanMcSdk mIscanMcSdk;
    protected AlertDialog loadingDialog;
    /**
     * Inflated from dialog_load with no parent; showDialog and hideDialog look up the image and
     * tip in it lazily and cache them in ivLoad and tvTip.
     */
    private View dialogView;
    private ImageView ivLoad;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set so crashes during setup reach CrashHandler; the handler is
        // process-wide and is replaced each time any subclass is created.
        setupDefaultUncaughtException();
        setContentView(getLayoutId());
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorAccent));
        // Follows setContentView so annotated fields can be bound to views of the layout just set.
        ViewUtils.inject(this);
        mIscanMcSdk = new IscanMcSdk(this);
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_load, null);
        // Built once here but not shown; showDialog and hideDialog reuse this instance.
        loadingDialog = new AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogView).create();
        mActivity = this;
        // Paired with finishActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // The hooks run after the SDK, dialog and mActivity exist, so subclasses may call
        // showDialog or switchFragment from them.
        initView(savedInstanceState);
        initData();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 获取布局的ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化布局
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 获取数据
     */
    public abstract void getData();

    /**
     * The type is unchecked. A wrong target type throws ClassCastException where the result is
     * assigned.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Builds an explicit Intent and copies each map entry as an extra by the first matching type.
     * String is tested before Serializable and Parcelable before Serializable, so objects of both
     * kinds take the earlier branch. Values matching no branch, including null and Boolean, are
     * skipped. Example: {"id": "7"} becomes the String extra id = "7". A null map starts the
     * activity with no extras.
     */
    public void jump(Class clazz, HashMap<String, Object> map) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = map.get(key);
                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (Float) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                }
            }
        }
        startActivity(intent);
    }

    private void setupDefaultUncaughtException() {
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

    }

    /**
     * Shared by every permission helper below; its callback is empty, so reacting to a grant needs
     * a different instance assigned to this public field.
     */
    public PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    /**
     * The View parameter gives the android:onClick handler signature. Like each helper below, this
     * passes a fixed request code and mPermissionGrant to PermissionUtils.
     */
    public void showCamera(View view) {
        PermissionUtils.requestPermission(this, 4, mPermissionGrant);
    }

    public void getAccounts(View view) {
        PermissionUtils.requestPermission(this, 1, mPermissionGrant);
    }

    public void callPhone(View view) {
        PermissionUtils.requestPermission(this, 3, mPermissionGrant);
    }

    public void readPhoneState(View view) {
        PermissionUtils.requestPermission(this, 2, mPermissionGrant);
    }

    public void accessFineLocation(View view) {
        PermissionUtils.requestPermission(this, 5, mPermissionGrant);
    }

    public void accessCoarseLocation(View view) {
        PermissionUtils.requestPermission(this, 6, mPermissionGrant);
    }

    public void readExternalStorage(View view) {
        PermissionUtils.requestPermission(this, 7, mPermissionGrant);
    }

    public void writeExternalStorage(View view) {
        PermissionUtils.requestPermission(this, 8, mPermissionGrant);
    }

    public void recordAudio(View view) {
        PermissionUtils.requestPermission(this, 0, mPermissionGrant);
    }

    /**
     * Copies extras exactly as jump does, then starts for a result, so the result comes back to
     * onActivityResult tagged with requstCode.
     */
    public void jumpForResult(Class clazz, HashMap<String, Object> map, int requstCode) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);

        if (map != null) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = map.get(key);

                if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (Float) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                }
            }
        }

        startActivityForResult(intent, requstCode);
    }

    public void jump(Class clazz) {
        jump(clazz, null);
    }

    /**
     * Starts the target before finishing, so this screen closes only after the new one is
     * requested.
     */
    public void jump(Class clazz, boolean isClose) {
        jump(clazz, null);
        if (isClose) {
            finish();
        }
    }

    public void jumpForResult(Class clazz, int requstCode) {
        jumpForResult(clazz, null, requstCode);
    }

    /**
     * The tip text is set on every call, so calling again while showing just updates the message.
     * The animation starts and the dialog shows only when it is not already showing. The cast
     * needs the iv_load image to hold an AnimationDrawable.
     */
    protected void showDialog(String msg) {
        if (ivLoad == null)
            ivLoad = dialogView.findViewById(R.id.iv_load);
        if (tvTip == null)
            tvTip = dialogView.findViewById(R.id.tv_tips);
        tvTip.setText(msg);

        if (!loadingDialog.isShowing()) {
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivLoad
                    .getDrawable();
            mAnimationDrawable.start();
            loadingDialog.show();
        }
    }

    public void showDialog() {
        showDialog("");
    }

    public void hideDialog() {
        // Dismissing a dialog that isn't showing does nothing. The animation stops after every
        // show; the image is looked up in dialogView, as showDialog does, so it exists even when
        // the dialog never showed.
        loadingDialog.dismiss();
        if (ivLoad == null) {
            ivLoad = dialogView.findViewById(R.id.iv_load);
        }
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) ivLoad
                .getDrawable();
        mAnimationDrawable.stop();
    }

    protected void hideKeyboard(View v) {
        // A null view leaves the keyboard as it is.
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 2);
        }
    }

    protected void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //判断加载对话框是否正在显示
    protected boolean isShowing(){
        // Returns false instead of throwing if no dialog exists.
        if (loadingDialog==null){
            return false;
        }
        return loadingDialog.isShowing();
    }

    /**
     * Example: with A shown and B never added, this hides A, adds B under toTag into layoutId and
     * shows B. With from null, it only adds and shows to. A null to returns before anything is
     * committed. commitAllowingStateLoss lets the commit happen even after the state has been
     * saved.
     */
    protected void switchFragment(int layoutId, Fragment from, Fragment to, String toTag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (to == null) return;
        if (from == null) {
            if (!to.isAdded()) {
                transaction.add(layoutId, to, toTag);
            }
            transaction.show(to);
        } else {
            if (from.isAdded()) {
                transaction.hide(from);
            }
            if (!to.isAdded()) {
                transaction.add(layoutId, to, toTag);
            }
            transaction.show(to);
        }
        if (mActivity != null) {
            transaction.commitAllowingStateLoss();
        }
    }

    public IscanMcSdk getIscanMcSdk() {
        return mIscanMcSdk;
    }

    /**
     * "CN" maps to simplified Chinese, "TW" to traditional, and any other value, null included, to
     * English. The shared Resources configuration is updated in place, so only resources loaded
     * after the call use the new locale.
     */
    public void changeAppLanguage() {
        String languagType = SpHelper.getLanguagType(this);
        Locale locale;
        if ("CN".equals(languagType)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if ("TW".equals(languagType)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }
}
