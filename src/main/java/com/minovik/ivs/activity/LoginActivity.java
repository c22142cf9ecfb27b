/*
 * Login screen that checks the form, then signs in through two IscanMcSdk calls started together:
 * a signed system login and a web API login. Each success callback sets its own flag and calls
 * jumpIfNeeded, which opens MainActivity and closes this screen once both flags are true; either
 * failure hides the loading dialog and shows the error. The saved user name, password and remember
 * choice come from SpHelper in onCreate and are written back after the system login succeeds. The
 * language is reapplied in onResume and after the settings screen returns, and the activity is
 * recreated when it changed.
 */
package com.minovik.ivs.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.minovik.ivs.R;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.utils.CmdUtil;
import com.minovik.ivs.utils.MD5Util;
import com.minovik.ivs.utils.PermissionHelper;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.minovik.lib.base.sdk.IscanMcSdkListener;
import com.githang.statusbar.StatusBarCompat;

import java.util.Locale;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";
    private EditText etUsername;
    private EditText etPassword;
    private Button btnLogin;
    private TextView tvSet;
    private ImageView ivShow;
    private CheckBox cbRemberpsw;
    private boolean isShowPsw = false;
    /**
     * Set by the two login callbacks and reset for each attempt; both must be true before
     * jumpIfNeeded leaves this screen.
     */
    private boolean isApiLoggedIn = false;
    private boolean isWebApiLoggedIn = false;


    protected IscanMcSdk mIscanMcSdk;
    protected AlertDialog loadingDialog;
    private ImageView ivLoad;
    private View dialogView;
    /**
     * The language code this activity's resources were last set to; changeAppLanguage and
     * onActivityResult compare against it and update it.
     */
    private String languageType;
    private ImageView ivTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarCompat.setTranslucent(getWindow(), true);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        tvSet = findViewById(R.id.tv_set);
        ivTop = findViewById(R.id.iv_top);
        ivShow = findViewById(R.id.iv_show);
        cbRemberpsw = findViewById(R.id.cb_remberpsw);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // Content is laid out under the status bar, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for the transparent status bar colour to take effect.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        etUsername.setText(SpHelper.getUserName(this));
        // The user name is always restored, but the password field is filled only when the
        // remember flag is set.
        if (SpHelper.getRemberPsw(this)) {
            etPassword.setText(SpHelper.getUserPsw(this));
        }
        cbRemberpsw.setChecked(SpHelper.getRemberPsw(this));
//        加载层
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_load, null);
        // Built once and reused; showDialog and hideDialog only show and dismiss it.
        loadingDialog = new AlertDialog.Builder(this, R.style.CustomDialog).setView(dialogView).create();


        languageType = SpHelper.getLanguagType(this);

        mIscanMcSdk = new IscanMcSdk(this);

        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SettingsActivity.class);
                // Request code 300 is checked in onActivityResult, which acts only when the
                // settings screen returns result 200.
                startActivityForResult(intent, 300);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etUsername.getText().toString())) {
                    showToast(getString(R.string.prompt_enter_username));
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    showToast(getString(R.string.prompt_enter_password));
                } else {
                    // The server address comes from the SDK's saved settings; when it is null or
                    // empty, no login is tried.
                    String ip = mIscanMcSdk.getSettingInfo().ip;
                    if (ip == null || ip.equals(""))
                        showToast(getString(R.string.prompt_enter_ip_in_advanced_settings));
                    else {
                        showDialog(getString(R.string.status_logging_in));

                        final String username = etUsername.getText().toString();
                        final String password = etPassword.getText().toString();
                        // Each attempt starts with neither login done, so an earlier attempt's
                        // web login does not open the main screen for this one.
                        isApiLoggedIn = false;
                        isWebApiLoggedIn = false;

                        // Signature over the user, password, API version 1.0.2 and app version
                        // 1.1.6. For example, user "admin" and password "123" give
                        // "user=admin&pwd=123&apiv=1.0.2&appv=1.1.6&dcw" followed by the key,
                        // which is then MD5-hashed. loginSystem receives the same version
                        // literals, so both places must change together.
                        final String md5Str = MD5Util.getMD5String("user=" + username + "&pwd=" + password + "&apiv=1.0.2&appv=1.1.6&dcw" + "YOUR_SIGN_KEY");
                        mIscanMcSdk.loginSystem(username, password, "1.0.2", "1.1.6", md5Str, new IscanMcSdkListener() {
                            @Override
                            public void onSuccess(Object result) {
                                hideDialog();
                                // The name and remember flag are always saved, but the password
                                // only when the box is checked. With the box cleared, onCreate no
                                // longer loads the saved password.
                                SpHelper.setRemberPsw(LoginActivity.this, cbRemberpsw.isChecked());
                                SpHelper.setUserName(LoginActivity.this, etUsername.getText().toString());
                                if (cbRemberpsw.isChecked()) {
                                    SpHelper.setUserPsw(LoginActivity.this, etPassword.getText().toString());
                                }
                                CmdUtil.Login_Name = username;
                                isApiLoggedIn = true;
                                jumpIfNeeded();
                            }

                            @Override
                            public void onFailure(Object error) {
                                isApiLoggedIn = false;
                                hideDialog();
                                showToast(error.toString());
                            }
                        });
                        // Runs alongside loginSystem, not after it. Its success does not hide the
                        // loading dialog, so if it finishes first the dialog stays up until the
                        // system login answers.
                        mIscanMcSdk.webApiLogin(username, password, new IscanMcSdkListener() {
                            @Override
                            public void onSuccess(Object result) {
                                isWebApiLoggedIn = true;
                                jumpIfNeeded();
                            }

                            @Override
                            public void onFailure(Object error) {
                                // Each failing call shows its own toast, so two messages appear
                                // when both fail.
                                isWebApiLoggedIn = false;
                                hideDialog();
                                showToast(error.toString());
                            }
                        });
                    }

                }
            }
        });

        // 显示或隐藏密码
        ivShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HideReturnsTransformationMethod shows the password as plain text, and the icon
                // switches to the opposite action.
                if (!isShowPsw) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    ivShow.setImageResource(R.drawable.btn_hide_password);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    ivShow.setImageResource(R.drawable.btn_check_password);
                }
                isShowPsw = !isShowPsw;
            }
        });
        PermissionHelper.checkPermission(this);
    }


    /**
     * Starts the target with a plain intent; callers finish this activity themselves.
     */
    private void jump(Class toTarget) {
        Intent intent = new Intent(this, toTarget);
        startActivity(intent);
    }

    // 两个登录都成功后才进入主界面
    private void jumpIfNeeded() {
        // Called from both success callbacks; whichever arrives second opens the main screen, and
        // finish keeps Back from returning to login.
        if (isApiLoggedIn && isWebApiLoggedIn) {
            jump(MainActivity.class);
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reached when the settings screen returns 200 for request 300; here, any code other than
        // "CN" or "TW" means English.
        if (requestCode == 300 && resultCode == 200) {
            String newLan = SpHelper.getLanguagType(LoginActivity.this);
            Locale mylocale = null;
            Resources resources = getResources();            //获得res资源对象
            DisplayMetrics dm = resources.getDisplayMetrics();              //获得屏幕参数：主要是分辨率，像素等。
            Configuration config = resources.getConfiguration();           //获得设置对象

            if ("CN".equals(newLan)) {
                mylocale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(newLan)) {
                mylocale = Locale.TRADITIONAL_CHINESE;
            } else {
                mylocale = Locale.ENGLISH;
            }

            // Stores the new code and locale, then recreate rebuilds the screen so that its layout
            // picks up the new strings.
            languageType = newLan;
            config.locale = mylocale;

            resources.updateConfiguration(config, dm);
            recreate();
        }
    }

    protected void showToast(final String msg) {
        // Posted to the UI thread so that the SDK callbacks can call it from any thread.
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


    protected void showDialog(String message) {
        if (ivLoad == null) {
            ivLoad = dialogView.findViewById(R.id.iv_load);
        }

        // The guard keeps a second call from restarting the frame animation or showing the dialog
        // twice. The image must hold an AnimationDrawable, or the cast throws ClassCastException.
        if (!loadingDialog.isShowing()) {
            // 通过Drawable获取动画实例
            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoad.getDrawable();
            animationDrawable.start();
            loadingDialog.show();
        }
    }

    public void showDialog() {
        showDialog("");
    }

    public void hideDialog() {
        loadingDialog.dismiss();
        // The animation stops after every show; the image is looked up in dialogView, as
        // showDialog does, so it exists even when the dialog never showed.
        if (ivLoad == null) {
            ivLoad = dialogView.findViewById(R.id.iv_load);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoad.getDrawable();
        animationDrawable.stop();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved language each time the screen comes back to the front.
        changeAppLanguage();
    }

    public void changeAppLanguage() {
        String language = SpHelper.getLanguagType(this);
        Resources resources = getResources();            //获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();              //获得屏幕参数：主要是分辨率，像素等。
        Configuration config = resources.getConfiguration();           //获得设置对象
        Locale mylocale = null;

        // Acts only when the current locale matches languageType neither by country nor as a whole
        // string: zh_CN gives "CN", zh_TW gives "TW" and English gives "en". For example,
        // languageType "TW" with locale zh_TW is skipped, which stops recreate from looping
        // through onResume.
        if (!config.locale.getCountry().equals(languageType) && !config.locale.toString().equals(languageType)) {
            if ("CN".equals(language)) {
                mylocale = Locale.SIMPLIFIED_CHINESE;
            } else if ("TW".equals(language)) {
                mylocale = Locale.TRADITIONAL_CHINESE;
            } else {
                // Unlike App.changeAppLanguage, which falls back to Traditional Chinese, any code
                // other than "CN" or "TW" maps to English here.
                mylocale = Locale.ENGLISH;

            }
            config.locale = mylocale;
            languageType = language;
            resources.updateConfiguration(config, dm);
            recreate();
        }
    }
}
