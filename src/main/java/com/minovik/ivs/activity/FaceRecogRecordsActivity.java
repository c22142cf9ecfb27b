/*
 * Lists the face-recognition alarm records received as a parcelable list under "list" and opens
 * FaceRecodDetailActivity for the tapped one. The same list backs both the adapter and the click
 * handler, so a row position indexes straight into it.
 */
package com.minovik.ivs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.minovik.ivs.R;
import com.minovik.ivs.adpater.FaceRecogRecordAdapter;
import com.minovik.ivs.base.BaseActivity;
import com.minovik.ivs.bean.AiAlarm;

import java.util.ArrayList;

public class FaceRecogRecordsActivity extends BaseActivity {

    private ListView mListView;
    private FaceRecogRecordAdapter mRecordAdapter;
    private ArrayList<AiAlarm> aiList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_reg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        aiList = getIntent().getParcelableArrayListExtra("list");
        mListView = findViewById(R.id.recycler);
        mRecordAdapter = new FaceRecogRecordAdapter(this, aiList);
        mListView.setAdapter(mRecordAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(FaceRecogRecordsActivity.this, FaceRecodDetailActivity.class);
                // Sent under "faceinfo", the key the detail screen reads; without it that screen
                // finishes at once.
                intent.putExtra("faceinfo", aiList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void initData() {

    }
}
