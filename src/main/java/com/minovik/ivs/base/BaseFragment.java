/*
 * Binds each fragment to its host BaseActivity. onAttach casts the host and takes its SDK object.
 * onCreateView inflates the subclass layout, binds annotated views, then calls initView and
 * initData. The permission helpers, jump and showToast all act through the host activity.
 */
package com.minovik.ivs.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.minovik.ivs.utils.PermissionUtils;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected BaseActivity mActivity;
    public String name;
    protected IscanMcSdk mcSdk;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) getActivity();
        mcSdk = mActivity.getIscanMcSdk();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(getLayoutID(), container, false);
        ViewUtils.inject(this, rootView);
        initView(savedInstanceState);
        initData();
        return rootView;
    }

    public abstract int getLayoutID();

    /**
     * Empty default, so overriding it is optional; it runs after initView, once the views are
     * bound.
     */
    public void initData(){


    }

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Works only after onCreateView has set rootView; it searches only this fragment's layout.
     */
    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    protected void jump(Class clazz) {
        Intent intent = new Intent();
        // Uses the host as the Context, so the new activity starts from the host's task.
        intent.setClass(mActivity, clazz);
        mActivity.startActivity(intent);
    }

    public PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
        }
    };

    public void showCamera(View view) {
        PermissionUtils.requestPermission(mActivity, 4, mPermissionGrant);
    }

    public void getAccounts(View view) {
        PermissionUtils.requestPermission(mActivity, 1, mPermissionGrant);
    }

    public void callPhone(View view) {
        PermissionUtils.requestPermission(mActivity, 3, mPermissionGrant);
    }

    public void readPhoneState(View view) {
        PermissionUtils.requestPermission(mActivity, 2, mPermissionGrant);
    }

    public void accessFineLocation(View view) {
        PermissionUtils.requestPermission(mActivity, 5, mPermissionGrant);
    }

    public void accessCoarseLocation(View view) {
        PermissionUtils.requestPermission(mActivity, 6, mPermissionGrant);
    }

    public void readExternalStorage(View view) {
        PermissionUtils.requestPermission(mActivity, 7, mPermissionGrant);
    }

    public void writeExternalStorage(View view) {
        PermissionUtils.requestPermission(mActivity, 8, mPermissionGrant);
    }

    public void recordAudio(View view) {
        PermissionUtils.requestPermission(mActivity, 0, mPermissionGrant);
    }

    protected void showToast(final String msg){
        // Posting through the host lets the method be called from background threads; on the UI
        // thread it runs at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity,msg,Toast.LENGTH_SHORT).show();
            }
        });

    }
}
