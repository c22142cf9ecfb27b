/*
 * Detail screen for one face-recognition alarm record, which arrives in the intent under
 * "faceinfo". initView binds every text and image view and fills them from the record, or finishes
 * at once when the record is absent. Both pictures load through Glide, and tapping either one
 * opens its path in a BigImgViewDialog that is held in the dialog field.
 */
package com.minovik.ivs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.custom.util.jmvc.DateUtil;
import com.minovik.ivs.R;
import com.minovik.ivs.base.BaseActivity;
import com.minovik.ivs.bean.AiAlarm;
import com.minovik.ivs.view.BigImgViewDialog;

public class FaceRecodDetailActivity extends BaseActivity {

    private ImageView iv_src;
    private ImageView iv_dst;
    private TextView tv_matched_degree;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_addr;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_high;
    private TextView tv_tmtz;
    private TextView tv_phone;
    private TextView tv_idcard;
    private TextView tv_location;
    private TextView tv_job;
    private TextView tv_mark;
    /**
     * The most recently opened enlarged image; it is replaced on each tap and cleared by
     * hideImgDialog.
     */
    private BigImgViewDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.layout_face_record_detail;
    }

    private AiAlarm aiAlarm;

    @Override
    public void initView(Bundle savedInstanceState) {
        iv_src = findViewById(R.id.iv_src);
        iv_dst = findViewById(R.id.iv_dst);
        tv_matched_degree = findViewById(R.id.tv_matched_degree);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_addr = findViewById(R.id.tv_addr);
        tv_sex = findViewById(R.id.tv_sex);
        tv_age = findViewById(R.id.tv_age);
        tv_high = findViewById(R.id.tv_high);
        tv_tmtz = findViewById(R.id.tv_tmtz);
        tv_phone = findViewById(R.id.tv_phone);
        tv_idcard = findViewById(R.id.tv_idcard);
        tv_location = findViewById(R.id.tv_location);
        tv_job = findViewById(R.id.tv_job);
        tv_mark = findViewById(R.id.tv_mark);
        // The key must match the one FaceRecogRecordsActivity puts in the intent; without a record
        // there is nothing to show, so the screen closes before any view is filled.
        aiAlarm = getIntent().getParcelableExtra("faceinfo");
        if (aiAlarm == null) {
            finish();
            return;
        }
        Glide.with(this).load(aiAlarm.getDstPath()).into(iv_dst);
        Glide.with(this).load(aiAlarm.getSrcPath()).into(iv_src);
        // The matched degree arrives as a string holding an integer, e.g. "87" is shown as "87%";
        // a string that is not an integer throws NumberFormatException.
        tv_matched_degree.setText(String.format("%d%%", Integer.parseInt(aiAlarm.getMatchedDegree())));
        tv_name.setText(aiAlarm.getName());
        // The datetime string is parsed as a long and formatted with DateUtil's year-to-seconds
        // pattern.
        tv_time.setText(DateUtil.getStringByFormat(Long.parseLong(aiAlarm.getDatetime()), DateUtil.dateFormatYMDHMS));
        tv_addr.setText(aiAlarm.getLocationDesc());
        // Only the value 1 shows male; any other value shows female.
        tv_sex.setText(aiAlarm.getSex() == 1 ? "男" : "女");
        // Appending an empty string keeps setText from treating the int age as a string resource
        // id.
        tv_age.setText(aiAlarm.getAge() + "");
        tv_high.setText(aiAlarm.getHeight());
        tv_tmtz.setText(aiAlarm.getFeature());
        tv_phone.setText(aiAlarm.getMobile());
        tv_idcard.setText(aiAlarm.getIdCardNumber());

        // Uses the address text when it is non-empty; otherwise it shows the raw coordinates, e.g.
        // latitude 22.5 and longitude 113.9 give "22.5,113.9".
        if (aiAlarm.getAddress() != null && !"".equals(aiAlarm.getAddress())) {
            tv_location.setText(aiAlarm.getAddress());
        } else {
            tv_location.setText(aiAlarm.getLatitude() + "," + aiAlarm.getLongitude());
        }

        tv_job.setText(aiAlarm.getJob());
        tv_mark.setText(aiAlarm.getRemarks());
        // The path fields are read at tap time, from the same record that filled the views.
        iv_dst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgDialog(aiAlarm.dstPath);
            }
        });
        iv_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgDialog(aiAlarm.srcPath);
            }
        });
    }

    /**
     * Creates a new dialog on each call; the earlier reference is overwritten, not dismissed.
     */
    private void showImgDialog(String imgPath) {
        dialog = new BigImgViewDialog(this, imgPath);
        dialog.show();
    }

    /**
     * Dismisses and cancels the current dialog, then drops it, so a second call does nothing.
     */
    private void hideImgDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }


    @Override
    public void getData() {

    }

    @Override
    public void initData() {

    }
}
