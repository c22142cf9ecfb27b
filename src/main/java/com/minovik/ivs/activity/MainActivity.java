/*
 * Runs the main screen. It loads an organization tree and a vehicle list through the SDK, turns
 * both into one flat MyNodeBean list with online/total car counts per organization node, and hands
 * that list to the two tab fragments. Control flows from initView to getOrganization, then
 * getCarList, then message 1 on mHandler, which fills mDatas, mTempDatas and finalDatas on the
 * main thread. The organization request must finish first because its parent list is an input to
 * the car request. A search box filters leaf nodes into an overlay list, and a timer posts message
 * 20 to rebuild everything periodically.
 */
package com.minovik.ivs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.minovik.ivs.R;
import com.minovik.ivs.adpater.SercthDiailogAdapter;
import com.minovik.ivs.adpater.TreeHelper;
import com.minovik.ivs.adpater.ViewpageAdapter;
import com.minovik.ivs.base.BaseActivity;
import com.minovik.ivs.base.BaseFragment;
import com.minovik.ivs.bean.Node;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.fragment.main.AllDeviceFragment;
import com.minovik.ivs.fragment.main.OnlineDeviceFragment;
import com.minovik.ivs.utils.AppManager;
import com.minovik.ivs.utils.CommUtils;
import com.minovik.lib.base.bean.CarInfo;
import com.minovik.lib.base.bean.CarInfoList;
import com.minovik.lib.base.bean.CarInfoTerm;
import com.minovik.lib.base.bean.MyNodeBean;
import com.minovik.lib.base.bean.Organization;
import com.minovik.lib.base.bean.SettingBean;
import com.minovik.lib.base.sdk.IscanMcSdkListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity built on BaseActivity, whose inherited mIscanMcSdk, showDialog/hideDialog, showToast,
 * jump and jumpForResult helpers it uses throughout.
 */
public class MainActivity extends BaseActivity {
    private TabLayout slideLayout;
    private ViewPager vpContent;
    private RelativeLayout vlin_list_view;
    private ViewpageAdapter mAdapter;
    /**
     * Index 0 must stay AllDeviceFragment and index 1 OnlineDeviceFragment, because message 1
     * casts by these positions.
     */
    private List<BaseFragment> fragments;
    private List<String> titles;
    private EditText etSearch;
    private ImageView ivSet;
    private ListView listView;
    private SercthDiailogAdapter adapter;
    /**
     * Rows of the search overlay; it is cleared and refilled in place, followed by
     * notifyDataSetChanged.
     */
    private List<Node> sercthNodes;
    /**
     * List handed to both fragments; message 1 refills this same object in place on every load.
     */
    private List<MyNodeBean> finalDatas;

    /**
     * Ids already collected by cycleLoadParentNum, so a node is added to its output list only
     * once; message 20 clears it.
     */
    private List<String> nodeIds = new ArrayList<>();
    /**
     * Nodes of the current load; cleared when organizations arrive and on message 20, then filled
     * by message 1.
     */
    private List<MyNodeBean> mDatas = new ArrayList<>();
    /**
     * Snapshot the search box filters; replaced wholesale on each message 1.
     */
    private List<MyNodeBean> mTempDatas = new ArrayList<>();
    /**
     * Static, so it is shared by every instance: true once message 1 has run, false again while
     * message 20 rebuilds the data; searching does nothing while false.
     */
    private static boolean isSuccess = false;
    /**
     * Server address and port read from the SDK settings in initData, kept static so they can be
     * read without an instance.
     */
    public static String ip;
    public static int port;
    private AlertDialog mExitDialog;

    private Timer myTimer;
    /**
     * True while the activity is resumed; message 3 reloads only when it is set.
     */
    private boolean isLoop = false;
    private ReloadTask timerTask;
    public static String localIp;
    private int totalDataCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etSearch = findViewById(R.id.et_search);
        slideLayout = findViewById(R.id.sliding_tabs);
        vpContent = findViewById(R.id.viewpager);
        vlin_list_view = findViewById(R.id.lin_list_view);
        ivSet = findViewById(R.id.iv_set);
        listView = findViewById(R.id.list_view);

        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        // The order of these two adds fixes the indexes used in handleMessage.
        fragments.add(AllDeviceFragment.newInstance(mHandler));
        fragments.add(OnlineDeviceFragment.newInstance(mHandler));

        finalDatas = new ArrayList<>();

        titles.add(getString(R.string.label_all_devices));
        titles.add(getString(R.string.label_online_devices));

        mAdapter = new ViewpageAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 2 keeps both pages alive while off screen, so each fragment keeps the data
        // set on it.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setAdapter(mAdapter);

        sercthNodes = new ArrayList<>();
        adapter = new SercthDiailogAdapter(this, sercthNodes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, DeviceDetailActivity.class);
                // The click position indexes sercthNodes, the list the overlay shows; a node
                // without CarInfo shows a short toast and opens nothing.
                CarInfo carInfo = sercthNodes.get(position).getCarInfo();
                if (null == carInfo) {
                    Toast.makeText(MainActivity.this, "请选择设备", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.putExtra("data", carInfo);
                startActivity(intent);
            }
        });

        slideLayout.setTabMode(TabLayout.MODE_FIXED);
        slideLayout.setTabTextColors(ContextCompat.getColor(this, R.color.gray_400),
                ContextCompat.getColor(this, R.color.colorAccent));
        slideLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
        ViewCompat.setElevation(slideLayout, 10);
        slideLayout.setupWithViewPager(vpContent);

        // The progress dialog stays up until message 1 runs, the organization list comes back
        // empty, or the organization request fails.
        showDialog(getString(R.string.status_getting_data));
        isLoop = true;
        String userName = SpHelper.getUserName(this);

        // Starts the first load; the timer below only begins reloading 20 s later.
        getOrganization(userName);
        listView.setVisibility(View.GONE);
        vlin_list_view.setVisibility(View.VISIBLE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text brings back the tabs and hides the search list, even before any data
                // has loaded.
                if (TextUtils.isEmpty(editable.toString())) {
                    listView.setVisibility(View.GONE);
                    vlin_list_view.setVisibility(View.VISIBLE);
                    return;
                }

                // Until the first load finishes there is nothing to search, so input is ignored.
                if (!isSuccess) {
                    return;
                }

                String s = etSearch.getText().toString();

                if(TextUtils.isEmpty(s)){
                    return;
                }
                if (mTempDatas.isEmpty()) {
                    return;
                }
                // Case-sensitive substring match over leaf nodes only. For example, "12" matches
                // "Car 12" and "Car 120", but no organization node, whose names also carry a count
                // suffix.
                List<MyNodeBean> mTemp = mTempDatas;
                int size = mTemp.size();
                List<MyNodeBean> nodeBeans = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    boolean parent = mTemp.get(i).isParent();
                    if (!parent) {
                        String name = mTemp.get(i).getName();
                        if (name != null && name.contains(s)) {
                            nodeBeans.add(mTemp.get(i));
                        }
                    }
                }
                listView.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the tab area's layout space while the overlay
                // is shown.
                vlin_list_view.setVisibility(View.INVISIBLE);
                sercthNodes.clear();
                // TreeHelper converts the matched beans into Node objects, which carry the CarInfo
                // used by the click handler.
                sercthNodes.addAll(TreeHelper.convertData2Nodes(nodeBeans));
                adapter.notifyDataSetChanged();
            }
        });

        ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 200 is checked in onActivityResult.
                jumpForResult(SettingsActivity.class, 200);
            }
        });
        // The Timer runs on its own thread, so ReloadTask only posts message 20 and the reload
        // work happens in handleMessage. The first run comes 20000 ms after start, then every
        // 10000 ms.
        myTimer = new Timer();
        timerTask = new ReloadTask();
        myTimer.schedule(timerTask, 20000, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Settings returning result 200 for request 200 closes this screen and opens
        // LoginActivity.
        if (requestCode == 200 && resultCode == 200) {
            finish();
            jump(LoginActivity.class);
        }
    }

    @Override
    public void initData() {
        SettingBean settingInfo = mIscanMcSdk.getSettingInfo();
        ip = settingInfo.getIp();
        port = settingInfo.getPort();
        // Device IP address found by CommUtils, stored statically and logged.
        localIp = CommUtils.getIPAddress(this);
        Log.e("dcw", localIp);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the text fires afterTextChanged with empty input, which restores the tab view
        // on return.
        etSearch.setText("");
        if (!isLoop) {
            isLoop = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks message 3 reloads while paused; message 20 from the timer is not gated by this
        // flag.
        isLoop = false;
    }

    /**
     * Flattens at most three levels: top entries whose pId is not "0", their children, and their
     * grandchildren. Parents are always appended before their children, an order the second pass
     * in getCarList depends on. A top entry with pId "0" is skipped together with its whole
     * subtree.
     */
    private void getOrganization(String userName) {
        mIscanMcSdk.getOrganization(userName, new IscanMcSdkListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object info) {
                // Cleared here so that message 1 adds to an empty list for this load.
                mDatas.clear();
                ArrayList<Organization> organizations = (ArrayList<Organization>) info;
                List<MyNodeBean> parentlist = new ArrayList<>();
                if (organizations != null) {
                    if (organizations.size() > 0) {
                        HashMap<String, MyNodeBean> keyValuelist = new HashMap<>();
                        for (Organization e : organizations) {
                            boolean hasChildren = false;
                            if (!"0".equals(e.pId)) {
                                if (e.children != null && e.children.length > 0) {
                                    hasChildren = true;
                                }
                                // Every kept top entry is given parent id "1", whatever its own
                                // pId is.
                                MyNodeBean parentBean = new MyNodeBean(e.id, "1", e.name, hasChildren);
                                keyValuelist.put(e.id, parentBean);
                                parentlist.add(parentBean);
                                if (hasChildren) {
                                    for (Organization child : e.children) {
                                        boolean hasChild = false;
                                        if (child.children != null && child.children.length > 0) {
                                            hasChild = true;
                                        }
                                        MyNodeBean childBean = new MyNodeBean(child.id, child.pId, child.name, hasChild);
                                        keyValuelist.put(child.id, childBean);
                                        parentlist.add(childBean);

                                        if (hasChild) {
                                            for (Organization grandchild : child.children) {
                                                // Grandchildren are always marked childless, so
                                                // levels below them are not read.
                                                MyNodeBean grandchildBean = new MyNodeBean(grandchild.id, grandchild.pId, grandchild.name, false);
                                                keyValuelist.put(grandchild.id, grandchildBean);
                                                parentlist.add(grandchildBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The car request starts only after the organization nodes exist, since it
                        // counts cars against them.
                        getCarList(SpHelper.getUserName(MainActivity.this), parentlist);
                    } else {
                        // An empty organization list hides the dialog without sending message 1,
                        // so the fragments keep their previous data.
                        hideDialog();
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                showToast(error.toString());
                hideDialog();
            }
        });
    }


    /**
     * 获取车载终端列表
     */
    protected void getCarList(final String userName, final List<MyNodeBean> parentlist) {
        // Turns each CarInfo into a leaf node whose pid is its department id. It then adds car
        // counts to the organization nodes and posts the combined list as message 1.
        mIscanMcSdk.getCarList(userName, new IscanMcSdkListener() {
            @Override
            public void onSuccess(Object info) {
                CarInfoList carInfoList = (CarInfoList) info;
                List<MyNodeBean> carBeans = new ArrayList<>();
                if (carInfoList != null && carInfoList.data != null) {
                    List<CarInfo> data = carInfoList.data;
                    for (int i = 0, length = data.size(); i < length; i++) {
                        int locationImg = 0;
                        boolean isOnline = false;
                        String onlineStr;
                        int onlineStatusImg = 0;
                        CarInfo carInfo = data.get(i);
                        // An empty entry in the list is no vehicle: it gets no row.
                        if (carInfo == null) {
                            // A null entry in the list is skipped and gets no row.
                            continue;
                        }
                        // Online means getOnline() == 1. Status 1 picks the location icon and
                        // text, and any other status picks the plain online icon; both use the
                        // same 4G-online image. Anything else counts as offline.
                        if (carInfo != null && 1 == carInfo.getOnline()) {
                            isOnline = true;
                            int status = carInfo.getStatus();

                            if (status == 1) {
                                locationImg = R.drawable.location_online;
                                onlineStr = getString(R.string.status_location);
                                onlineStatusImg = R.drawable.online_4g;
                            } else {
                                locationImg = R.drawable.online_on;
                                onlineStr = getString(R.string.status_online);
                                onlineStatusImg = R.drawable.online_4g;
                            }
                        } else {
                            onlineStr = getString(R.string.status_offline);
                            onlineStatusImg = R.drawable.offline_4g;
                            locationImg = R.drawable.online_off;
                        }

                        // The department id is converted to a string so it can be compared with
                        // organization ids in the counting passes.
                        MyNodeBean carBean = new MyNodeBean(carInfo.getBindingId(), "" + carInfo.getDepId(),
                                carInfo.getBindingName(), false, locationImg, onlineStr, onlineStatusImg, carInfo.termSn);
                        carBean.setCarInfo(carInfo);
                        carBean.setOnlineTrue(isOnline);
                        carBeans.add(carBean);
                    }

                    // First pass counts only cars attached directly to each node. For example,
                    // node "7" with three cars whose pid is "7", two of them online, becomes
                    // "East(2/3)" with onlineCars 2 and totalCars 3.
                    for (int i = 0; i < parentlist.size(); i++) {

                        MyNodeBean root = parentlist.get(i);
                        String rootid = root.getId();
                        int hasOnlineCars = 0;
                        int hasCars = 0;
                        for (int c = 0; c < carBeans.size(); c++) {
                            if (rootid.equals(carBeans.get(c).getPid())) {
                                hasCars++;
                                if (carBeans.get(c).isOnlineTrue()) {
                                    hasOnlineCars++;
                                }
                            }
                        }
                        root.setName(root.getName() + "(" + hasOnlineCars + "/" + hasCars + ")");
                        root.setOnlineCars(hasOnlineCars);
                        root.setTotalCars(hasCars);
                    }

                    // Second pass: each node with children adds the counts of its direct children
                    // (pid equals its id) to its own. parentlist lists parents before their
                    // children, so going backwards gives each child its rolled-up counts first.
                    for (int i = parentlist.size() - 1; i >= 0; i--) {

                        // For example, grandchild G with direct counts 1/2, child C with 0/1 and
                        // parent P with 2/3: G has no children and is skipped, C becomes 1/3, then
                        // P adds C to reach 3/6.
                        MyNodeBean root = parentlist.get(i);
                        String rootid = root.getId();
                        int hasOnlineCars = root.getOnlineCars();
                        int hasCars = root.getTotalCars();
                        boolean hasChildren = root.isHaschildren();
                        if (hasChildren) {
                            for (int c = 0; c < parentlist.size(); c++) {
                                MyNodeBean child = parentlist.get(c);
                                int hasOnlineCarsTmp = child.getOnlineCars();
                                int hasCarsTmp = child.getTotalCars();

                                if (rootid.equals(child.getPid())) {
                                    hasOnlineCars = hasOnlineCars + hasOnlineCarsTmp;
                                    hasCars = hasCars + hasCarsTmp;
                                }
                            }

                            // Only the text before the first "(" is kept before the new suffix is
                            // added, so the first-pass suffix is replaced rather than repeated.
                            root.setName(root.getName().split("\\(")[0] + "(" + hasOnlineCars + "/" + hasCars + ")");
                            root.setOnlineCars(hasOnlineCars);
                            root.setTotalCars(hasCars);
                        }
                    }

                    // Cars come first in the posted list, followed by all organization nodes.
                    carBeans.addAll(parentlist);

                    // The list goes through mHandler so that the shared lists and fragments are
                    // updated inside handleMessage.
                    Message mMessage = Message.obtain();
                    mMessage.what = 1;
                    mMessage.obj = carBeans;
                    mHandler.sendMessage(mMessage);
                }
            }

            @Override
            public void onFailure(Object error) {
                Log.e(getPackageName(), error.toString());

                // Even on failure an empty list is posted, so message 1 still runs, hides the
                // dialog and sets isSuccess.
                List<MyNodeBean> list = new ArrayList<MyNodeBean>();
                Message mMessage = Message.obtain();
                mMessage.what = 1;
                mMessage.obj = list;
                mHandler.sendMessage(mMessage);
            }
        });
    }

    /**
     * Created as a field initializer, so it is bound to the thread that constructs the activity.
     * Message 1 installs a loaded list, 20 resets and reloads unconditionally, and 3 reloads only
     * while resumed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<MyNodeBean> list = (List<MyNodeBean>) msg.obj;
                // Appends to mDatas, which the organization callback or message 20 has already
                // emptied, so it holds just this load.
                mDatas.addAll(list);

                isSuccess = true;
                hideDialog();
                // Both copies are refilled from mDatas: the search snapshot and the list that both
                // fragments share.
                mTempDatas.clear();
                mTempDatas.addAll(mDatas);
                finalDatas.clear();
                finalDatas.addAll(mDatas);
                ((AllDeviceFragment) (fragments.get(0))).setDatas(finalDatas);
                ((OnlineDeviceFragment) (fragments.get(1))).setDatas(finalDatas);
            } else if (msg.what == 20) {
                // Search is turned off until the next message 1, and collected ids are forgotten
                // before the tree is fetched again.
                isSuccess = false;
                mDatas.clear();
                nodeIds.clear();
                String userName = SpHelper.getUserName(MainActivity.this);
                getOrganization(userName);
            } else if (msg.what == 3) {
                if (isLoop) {
                    String userName = SpHelper.getUserName(MainActivity.this);
                    getOrganization(userName);
                }
            }
        }
    };

    /**
     * Returns the last entry with termType "3", otherwise the last with "2", otherwise the last
     * entry; an empty list gives null. For example, types [2, 1, 3] return the "3" entry, [1, 2,
     * 1] the "2" entry, and [1, 1] the second entry.
     */
    public static CarInfoTerm getState(List<CarInfoTerm> carList) {
        CarInfoTerm off = null;
        CarInfoTerm online = null;
        CarInfoTerm position = null;
        for (CarInfoTerm car : carList) {
            if ("3".equals(car.termType)) {
                position = car;
            }
            if ("2".equals(car.termType)) {
                online = car;
            }
            off = car;
        }
        if (position != null) {
            return position;
        }
        if (online != null) {
            return online;
        }
        return off;
    }

    /**
     * Adds root to the output list once per id, tracked through nodeIds. It then adds root's
     * counts to its direct parent and rebuilds the parent's name from getSourceName. For example,
     * a parent at 1/4 and a root at 2/3 make the parent "Name(3/7)". Only one level upward is
     * updated per call.
     */
    private void cycleLoadParentNum(MyNodeBean root, List<MyNodeBean> mNodeBeans1) {
        if (!nodeIds.contains(root.getId())) {
            nodeIds.add(root.getId());
            mNodeBeans1.add(root);
        }
        MyNodeBean parentNode = root.getParentNode();
        if (parentNode != null) {
            parentNode.setName(parentNode.getSourceName() + "(" + (parentNode.getOnlineCars() + root.getOnlineCars()) + "/" + (parentNode.getTotalCars() + root.getTotalCars()) + ")");
            parentNode.setOnlineCars(parentNode.getOnlineCars() + root.getOnlineCars());
            parentNode.setTotalCars(parentNode.getTotalCars() + root.getTotalCars());
        }
    }

    private void loadParentNodes(MyNodeBean root, int hasOnlineCars, int hasCars, List<MyNodeBean> mNodeBeans1) {
        // The suffix is added to the current name, and any online car also marks the node itself
        // as online before it is passed upward.
        root.setName(root.getName() + "(" + hasOnlineCars + "/" + hasCars + ")");
        root.setOnlineCars(hasOnlineCars);
        root.setTotalCars(hasCars);
        if (hasOnlineCars > 0) {
            root.setOnlineTrue(true);
        }
        cycleLoadParentNum(root, mNodeBeans1);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog is built once, on first use, and reused afterwards. "No" just cancels it; "yes"
     * cancels it and asks AppManager to exit the app.
     */
    public void showExitDialog() {
        if (mExitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
            builder.setView(view);
            mExitDialog = builder.create();
            TextView tv_yes = view.findViewById(R.id.tv_yes);
            TextView tv_no = view.findViewById(R.id.tv_no);
            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExitDialog != null && mExitDialog.isShowing()) {
                        mExitDialog.cancel();
                    }
                }
            });

            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mExitDialog != null && mExitDialog.isShowing()) {
                        mExitDialog.cancel();
                    }
                    AppManager.getAppManager().AppExit(MainActivity.this);
                }
            });
        }
        // Avoids calling show on a dialog that is already visible.
        if (!mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    @Override
    public void getData() {


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message-3 reloads so none run after destruction.
        mHandler.removeMessages(3);
        // Stop the periodic refresh once the activity is gone
        if (myTimer != null) {
            myTimer.cancel();
        }
    }

    class ReloadTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread; only the message is posted from here, and the handler does
            // the rebuild.
            mHandler.sendEmptyMessage(20);
            Log.e("dcw", "mHandler.sendEmptyMessage(2)");
        }
    }

    private void recycleData(List<MyNodeBean> mNodeBeans) {
        List<MyNodeBean> mNodeBeans1 = new ArrayList<>();
        for (int i = 0; i < mNodeBeans.size(); i++) {
            MyNodeBean root = mNodeBeans.get(i);
            boolean isParentVideo = root.isParent();

        }
    }

    /**
     * 过滤掉重复树结构
     */
    private List<MyNodeBean> duplicateData(List<MyNodeBean> mNodeBeans) {
        // Keeps the first bean for each id-and-name pair and preserves input order, comparing each
        // bean with every bean kept so far. For example, ids and names [(1,A), (2,B), (1,A),
        // (1,C)] give [(1,A), (2,B), (1,C)].
        List<MyNodeBean> mNodeBeans1 = new ArrayList<>();
        for (int i = 0, length = mNodeBeans.size(); i < length; i++) {
            MyNodeBean bean = mNodeBeans.get(i);
            boolean isSame = false;
            for (int j = 0, lengthj = mNodeBeans1.size(); j < lengthj; j++) {
                if (mynodeBeanEqual(bean, mNodeBeans1.get(j))) {
                    isSame = true;
                }
            }
            if (!isSame) {
                mNodeBeans1.add(bean);
            }
        }
        return mNodeBeans1;
    }

    private boolean mynodeBeanEqual(MyNodeBean mynodeBean, MyNodeBean mynodeBean1) {

        // Beans are equal only when both id and name match; the first bean's id and name must be
        // non-null for this comparison.
        if (mynodeBean.getId().equals(mynodeBean1.getId()) && mynodeBean.getName().equals(mynodeBean1.getName())) {
            return true;
        }
        return false;
    }
}
