/*
 * Shows and saves the app's connection and display settings. initView binds the views, fills the
 * address, port and capture fields from the SDK's current setting info, marks the stored map,
 * language and network choices, and wires every listener. Network, map, language and receive
 * choices are written to SpHelper as soon as they are tapped, while the address, port and capture
 * values reach the SDK only when OK passes its checks. The values read at open (addip, addport,
 * currenttype, currentLanguageType) are kept so OK can tell the caller, through result code 200,
 * whether any of them changed.
 */
package com.minovik.ivs.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.minovik.ivs.R;
import com.minovik.ivs.base.BaseActivity;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.utils.CommUtils;

public class SettingsActivity extends BaseActivity {

    private EditText etServerAddress;
    private EditText etPort;
    private EditText etCaptureCount;
    private EditText etCaptureInterval;
    private Button btnOk;
    private Toolbar mToolBar;
    private TextView tvSelectNetType;
    private LinearLayout llNets;
    private ImageView ivNetsetdown;
    private TextView tvCtcc;
    private TextView tvCucc;
    private TextView tvCmcc;
    private TextView tvSelectLanguageType;
    private LinearLayout llLanguages;
    private ImageView ivLanguagesetdown;
    private TextView tvSelectMapType;
    private LinearLayout llMaps;
    private ImageView ivMapsetdown;
    private TextView tvGdMap;
    private TextView tvGoogleMap;
    private TextView tvBdMap;
    private TextView tvEng;
    private TextView tvSimpleChinese;
    private TextView tvFanChinese;
    private TextView tv_accept;
    private RelativeLayout rlNetSet;
    private RelativeLayout rlLanguageSet;
    private RelativeLayout rlMapSet;

    /**
     * Network choice 1 to 3, set only by setNetTypeSelect and sent to the SDK on OK; it stays 0 if
     * the SDK reports none of those codes.
     */
    private int netType;//网络类型;
    /**
     * Language code read from SpHelper at open. Language taps write SpHelper but never this field,
     * so the OK handler compares the two to see whether a new language was picked.
     */
    private String languageType;//语言类型
    /**
     * Also the code read at open, used only in the result-code check on OK.
     */
    private String currentLanguageType;

    /**
     * Address and port as text, exactly as loaded from the SDK, so OK can compare them with the
     * edited fields.
     */
    private String addip;
    private String addport;
    /**
     * Network type the SDK reported when the screen opened.
     */
    private int currenttype;

    private TextView mVersionName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mToolBar = findViewById(R.id.top_bar);
        ivNetsetdown = findViewById(R.id.iv_netsetdown);
        llNets = findViewById(R.id.ll_nets);
        llMaps = findViewById(R.id.ll_maps);
        llLanguages = findViewById(R.id.ll_languages);
        ivMapsetdown = findViewById(R.id.iv_mapsetdown);
        ivLanguagesetdown = findViewById(R.id.iv_setdown);
        btnOk = findViewById(R.id.btn_ok);
        tvCtcc = findViewById(R.id.tv_ctcc);
        tvCucc = findViewById(R.id.tv_cucc);
        tvCmcc = findViewById(R.id.tv_cmcc);
        tvGdMap = findViewById(R.id.tv_gdmap);
        tvGoogleMap = findViewById(R.id.tv_googlemap);
        tvBdMap = findViewById(R.id.tv_bdmap);
        tvEng = findViewById(R.id.tv_eng);
        tvSimpleChinese = findViewById(R.id.tv_simplechinese);
        tvFanChinese = findViewById(R.id.tv_fanchinese);
        etServerAddress = findViewById(R.id.et_address);
        etPort = findViewById(R.id.et_port);
        etCaptureCount = findViewById(R.id.et_capcount);
        etCaptureInterval = findViewById(R.id.et_capinterval);
        tvSelectNetType = findViewById(R.id.tv_selctnettype);
        tvSelectLanguageType = findViewById(R.id.tv_selctlanguagetype);
        tvSelectMapType = findViewById(R.id.tv_selctmaptype);
        rlMapSet = findViewById(R.id.rl_mapset);
        rlNetSet = findViewById(R.id.rl_netset);
        tv_accept = findViewById(R.id.accept);
        rlLanguageSet = findViewById(R.id.rl_languageset);
        mVersionName = findViewById(R.id.version_name);
        // The back arrow closes without saving the text fields, but choices already written to
        // SpHelper by taps stay stored.
        mToolBar.setNavigationIcon(R.drawable.back);
        mToolBar.setNavigationOnClickListener(v -> finish());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order and stop at the first failure, so only one prompt
                // shows per tap and nothing is saved until every check passes. A number field
                // that is empty or too long for an int is refused alike.
                if (TextUtils.isEmpty(etServerAddress.getText().toString())) {
                    showToast(getString(R.string.prompt_enter_ip_or_address));
                    return;
                } else if (!isInt(etPort)) {
                    showToast(getString(R.string.prompt_enter_port_number));
                    return;
                } else if (!isInt(etCaptureCount)) {
                    showToast(getString(R.string.prompt_enter_snapshot_count));
                    return;
                } else if (!isInt(etCaptureInterval)) {
                    showToast(getString(R.string.prompt_enter_snapshot_interval));
                    return;
                } else if (!CommUtils.isIP(etServerAddress.getText().toString())) {
                    showToast(getString(R.string.prompt_enter_valid_ip_or_address));
                    return;
                }

                // Parsing cannot throw here because isInt already passed for all three number
                // fields. Address, port, capture count, interval and the current network choice go
                // to the SDK in one call.
                mIscanMcSdk.setSettingInfo(etServerAddress.getText().toString(), Integer.parseInt(etPort.getText().toString()),
                        Integer.parseInt(etCaptureCount.getText().toString()), Integer.parseInt(etCaptureInterval.getText().toString()), netType);

                // Language taps have already written SpHelper, so a mismatch with the value read
                // at open means a new language was picked; changeAppLanguage applies it and
                // recreate rebuilds the views in that language.
                if (!languageType.equals(SpHelper.getLanguagType(mActivity))) {
                    changeAppLanguage();
                    recreate();
                }
                showToast(getString(R.string.prompt_save_success));

                // Result 200 is set only when address, port, network type or language differ from
                // the values read at open; changes to capture count, interval, map or receive
                // alone leave the result unset. The compare is on text: a port loaded as 8080 and
                // retyped as 08080 counts as changed, though both parse to 8080.
                if (!etServerAddress.getText().toString().equals(addip) || !etPort.getText().toString().equals(addport)
                        || currenttype != netType || !currentLanguageType.equals(SpHelper.getLanguagType(mActivity))) {
                    setResult(200);
                }
                finish();
            }
        });

        //设置地图类型选中
        setMapTypeSelect(SpHelper.getMapType(mActivity));

        //设置语言类型选中
        languageType = SpHelper.getLanguagType(mActivity);
        // Holds the same value as languageType at this point; neither field changes afterwards.
        currentLanguageType = SpHelper.getLanguagType(mActivity);
        setLanguageTypeSelect(currentLanguageType);
        // The version label is a fixed literal here, not read from package info.
        mVersionName.setText("1.1.6");

        // The arrow and the whole row toggle the same list, so a tap on either opens it when
        // hidden and closes it when shown.
        ivNetsetdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llNets.getVisibility() == View.VISIBLE) {
                    llNets.setVisibility(View.GONE);
                } else {
                    llNets.setVisibility(View.VISIBLE);
                }
            }
        });
        rlNetSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llNets.getVisibility() == View.VISIBLE) {
                    llNets.setVisibility(View.GONE);
                } else {
                    llNets.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each network entry updates netType and the selected row, closes the list and stores the
        // code at once; codes 1, 2 and 3 match setNetTypeSelect and the SDK value read below.
        tvCtcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetTypeSelect(1);
                llNets.setVisibility(View.GONE);
                SpHelper.setNetType(mActivity, 1);
            }
        });
        tvCucc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetTypeSelect(2);
                llNets.setVisibility(View.GONE);
                SpHelper.setNetType(mActivity, 2);
            }
        });
        tvCmcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetTypeSelect(3);
                llNets.setVisibility(View.GONE);
                SpHelper.setNetType(mActivity, 3);
            }
        });
        // Same open and close toggle as the network list, for the map list.
        ivMapsetdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llMaps.getVisibility() == View.VISIBLE) {
                    llMaps.setVisibility(View.GONE);
                } else {
                    llMaps.setVisibility(View.VISIBLE);
                }
            }
        });
        rlMapSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llMaps.getVisibility() == View.VISIBLE) {
                    llMaps.setVisibility(View.GONE);
                } else {
                    llMaps.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same open and close toggle, for the language list.
        ivLanguagesetdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llLanguages.getVisibility() == View.VISIBLE) {
                    llLanguages.setVisibility(View.GONE);
                } else {
                    llLanguages.setVisibility(View.VISIBLE);
                }
            }
        });
        rlLanguageSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llLanguages.getVisibility() == View.VISIBLE) {
                    llLanguages.setVisibility(View.GONE);
                } else {
                    llLanguages.setVisibility(View.VISIBLE);
                }
            }
        });
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the stored flag, then reads it back so the label shows the value actually
                // stored.
                if (SpHelper.getFaceAccept(SettingsActivity.this)) {
                    SpHelper.setFaceAccept(SettingsActivity.this, false);
                } else {
                    SpHelper.setFaceAccept(SettingsActivity.this, true);
                }
                boolean accept = SpHelper.getFaceAccept(SettingsActivity.this);
                Log.e("dcw", "accept--->   " + accept);
                if (accept)
                    tv_accept.setText(getString(R.string.label_receive));
                else
                    tv_accept.setText(getString(R.string.label_not_receive));
            }
        });
        // Only codes 1 to 3 mark a row; any other value leaves netType at 0 with no row selected,
        // and OK would then send 0 to the SDK.
        currenttype = mIscanMcSdk.getSettingInfo().getNetType();
        switch (currenttype) {
            case 1:
                setNetTypeSelect(1);
                break;
            case 2:
                setNetTypeSelect(2);
                break;
            case 3:
                setNetTypeSelect(3);
                break;
        }
        // Same label logic as the toggle above, run once so the label shows the stored flag when
        // the screen opens.
        boolean accept = SpHelper.getFaceAccept(SettingsActivity.this);
        Log.e("dcw", "accept--->   " + accept);
        if (accept)
            tv_accept.setText(getString(R.string.label_receive));
        else
            tv_accept.setText(getString(R.string.label_not_receive));

        // The port is kept as text so the OK handler can compare it with the field as strings.
        addip = mIscanMcSdk.getSettingInfo().getIp();
        addport = String.valueOf(mIscanMcSdk.getSettingInfo().getPort());
        // Appending an empty string turns the int into text; passing the int to setText directly
        // would make TextView treat it as a string resource id.
        etCaptureCount.setText(mIscanMcSdk.getSettingInfo().getNumbers() + "");
        etPort.setText(addport);
        etCaptureInterval.setText(mIscanMcSdk.getSettingInfo().getInterval() + "");
        etServerAddress.setText(addip);

        // Map codes 0, 1 and 2 are stored in SpHelper at once and matched by setMapTypeSelect; the
        // OK handler neither reads nor compares them.
        tvBdMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setMapType(mActivity, 0);
                setMapTypeSelect(0);
                llMaps.setVisibility(View.GONE);
            }
        });
        tvGdMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setMapType(mActivity, 1);
                setMapTypeSelect(1);
                llMaps.setVisibility(View.GONE);
            }
        });
        tvGoogleMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setMapType(mActivity, 2);
                setMapTypeSelect(2);
                llMaps.setVisibility(View.GONE);
            }
        });
        // Codes en, CN and TW must match the cases in setLanguageTypeSelect; the new language is
        // applied only when OK is pressed, by comparing against languageType.
        tvEng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setLanguageType(mActivity, "en");
                setLanguageTypeSelect("en");
                llLanguages.setVisibility(View.GONE);
            }
        });
        tvSimpleChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setLanguageType(mActivity, "CN");
                setLanguageTypeSelect("CN");
                llLanguages.setVisibility(View.GONE);
            }
        });
        tvFanChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SpHelper.setLanguageType(mActivity, "TW");
                setLanguageTypeSelect("TW");
                llLanguages.setVisibility(View.GONE);
            }
        });

        // Moves each cursor to the end of its prefilled text, so typing appends rather than
        // inserting at the start.
        etServerAddress.setSelection(etServerAddress.getText().toString().length());
        etPort.setSelection(etPort.getText().toString().length());
        etCaptureInterval.setSelection(etCaptureInterval.getText().toString().length());
        etCaptureCount.setSelection(etCaptureCount.getText().toString().length());

        etServerAddress.setFocusable(true);
    }

    /**
     * Nothing to do here; all setup happens in initView.
     */
    @Override
    public void initData() {
    }

    @Override
    public void getData() {
    }

    /**
     * Selects exactly one of the three language rows and sets the summary label; an unknown code
     * matches no case, so rows and label keep their previous state.
     */
    private void setLanguageTypeSelect(String languageCode) {
        switch (languageCode) {
            case "en":
                tvEng.setSelected(true);
                tvSimpleChinese.setSelected(false);
                tvFanChinese.setSelected(false);
                tvSelectLanguageType.setText(getString(R.string.label_english));
                break;
            case "CN":
                tvEng.setSelected(false);
                tvSimpleChinese.setSelected(true);
                tvFanChinese.setSelected(false);
                tvSelectLanguageType.setText(getString(R.string.label_simplified_chinese));
                break;
            case "TW":
                tvEng.setSelected(false);
                tvSimpleChinese.setSelected(false);
                tvFanChinese.setSelected(true);
                tvSelectLanguageType.setText(getString(R.string.label_traditional_chinese));
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the map and language selectors, this one also records the choice in netType, which OK
     * sends to the SDK and compares with currenttype. A value outside 1 to 3 is still stored but
     * marks no row.
     */
    private void setNetTypeSelect(int netType) {
        this.netType = netType;
        switch (netType) {
            case 1:
                tvCtcc.setSelected(true);
                tvCucc.setSelected(false);
                tvCmcc.setSelected(false);
                tvSelectNetType.setText(getString(R.string.label_ctcc));
                break;
            case 2:
                tvCtcc.setSelected(false);
                tvCucc.setSelected(true);
                tvCmcc.setSelected(false);
                tvSelectNetType.setText(getString(R.string.label_cucc));
                break;
            case 3:
                tvCtcc.setSelected(false);
                tvCucc.setSelected(false);
                tvCmcc.setSelected(true);
                tvSelectNetType.setText(getString(R.string.label_cmcc));
                break;
        }
    }

    /**
     * Code 0, 1 or 2 selects one map row and sets the summary label; any other code leaves the
     * views unchanged.
     */
    private void setMapTypeSelect(int type) {
        switch (type) {
            case 0:
                tvBdMap.setSelected(true);
                tvGdMap.setSelected(false);
                tvGoogleMap.setSelected(false);
                tvSelectMapType.setText(getString(R.string.label_baidu_map));
                break;
            case 1:
                tvBdMap.setSelected(false);
                tvGdMap.setSelected(true);
                tvGoogleMap.setSelected(false);
                tvSelectMapType.setText(getString(R.string.label_amap));
                break;
            case 2:
                tvBdMap.setSelected(false);
                tvGdMap.setSelected(false);
                tvGoogleMap.setSelected(true);
                tvSelectMapType.setText(getString(R.string.label_google_map));
                break;
        }
    }

    /** Whether the field holds a whole number that fits an int, as the settings store it. */
    private static boolean isInt(EditText field) {
        // Example: "-1" passes because parseInt accepts a leading sign, while "", "12a" and
        // "2147483648" (one past the int maximum) throw and give false.
        try {
            Integer.parseInt(field.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
