/*
 * Shows only the online part of the device tree and opens the detail screen for a tapped device.
 * initView wires a tree adapter over an empty list in mode 1, unlike the all-devices list, which
 * uses mode 0. setDatas takes the complete bean list, keeps the online entries and hands that
 * filtered list to the adapter. Tapping a leaf node starts DeviceDetailActivity with the node's
 * CarInfo.
 */
package com.minovik.ivs.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.minovik.ivs.R;
import com.minovik.ivs.activity.DeviceDetailActivity;
import com.minovik.ivs.adpater.MyTreeListViewAdapter;
import com.minovik.ivs.adpater.TreeListViewAdapter;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.Node;
import com.minovik.lib.base.bean.CarInfo;
import com.minovik.lib.base.bean.MyNodeBean;

import java.util.ArrayList;
import java.util.List;

public class OnlineDeviceFragment extends BaseFragment {
    ListView lvContent;
    private List<MyNodeBean> mDatas;
    private MyTreeListViewAdapter<MyNodeBean> mAdapter;
    private Handler mHandler;
    private int onlinesize=0;

    public static OnlineDeviceFragment newInstance(Handler handler) {
        OnlineDeviceFragment fragment=new OnlineDeviceFragment();
        fragment.setmHandler(handler);
        return fragment;
    }

    @Override
    protected void initView(Bundle bundle) {
        lvContent=findView(R.id.lv_content);
        lvContent.setCacheColorHint(0);
        mDatas=new ArrayList<>();
        try {
            // The last argument 1 selects this list's adapter mode; the all-devices fragment
            // passes 0 for the same adapter type.
            mAdapter=new MyTreeListViewAdapter<>(lvContent, mActivity,mDatas, 1);
            lvContent.setAdapter(mAdapter);
            mAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {
                    // Group nodes only expand or collapse inside the adapter; only a leaf starts
                    // the detail screen, passing CarInfo under "data".
                    if(!node.isParent()){
                        CarInfo carInfo=node.getCarInfo();
                        Intent intent=new Intent();
                        intent.setClass(mActivity, DeviceDetailActivity.class);
                        intent.putExtra("data", carInfo);
                        startActivity(intent);
                    }
                }
            });

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_online_device;
    }

    /**
     * Before initView has run, mDatas is null and the call does nothing; nodeBeans must not be
     * null, because its size is read.
     */
    public void setDatas(List<MyNodeBean> nodeBeans){
        if(mDatas!=null) {
            mDatas.clear();
            // This local count shadows the field of the same name, so the field is never changed
            // here.
            int onlinesize=nodeBeans.size();
            List<MyNodeBean> onlineList=new ArrayList<>();
            for (int i=0;i<onlinesize;i++){
                MyNodeBean myNodeBean=nodeBeans.get(i);
                // A group node is kept when at least one of its cars is online. Any other bean,
                // including a group with zero online cars, is kept only if isOnlineTrue() is true.
                // For example, a group reporting 3 online cars stays, while a leaf whose
                // isOnlineTrue() is false is dropped.
                if (myNodeBean.isParent()&&myNodeBean.getOnlineCars()>0){
                    onlineList.add(myNodeBean);
                }
                else if (myNodeBean.isOnlineTrue()){
                    onlineList.add(myNodeBean);
                }
            }
            if(mAdapter!=null) {
                // The adapter receives the new filtered list, not mDatas, which was only cleared.
                mAdapter.updateData(onlineList);
            }
        }
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }
}
