/*
 * Application subclass that sets up process-wide state before any screen runs. A static block
 * registers default pull-to-refresh header and footer builders, and attachBaseContext installs
 * MultiDex. onCreate stores the context statically, initialises the toolkit, the SDK context and
 * the Baidu and AMap map SDKs, then normalises the saved language and applies it. It then
 * localises the refresh header texts, starts crash reporting, builds a pending intent for the
 * login screen and installs CrashHandler as the default uncaught-exception handler. restartApp and
 * the handler field use that intent to relaunch the login screen a second after the app exits.
 */
package com.minovik.ivs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.RemoteException;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import com.amap.api.maps.MapsInitializer;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.custom.util.jmvc.Application;
import com.minovik.ivs.activity.LoginActivity;
import com.minovik.ivs.db.SpHelper;
import com.minovik.ivs.utils.AppManager;
import com.minovik.ivs.utils.crash.CrashHandler;
import com.minovik.lib.base.sdk.IscanMcSdk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tamsiree.rxkit.RxTool;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Locale;

public class App extends Application {


    /**
     * Static copy of the application, set in onCreate; getContext returns null until onCreate has
     * run.
     */
    private static Context context;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs for each refresh layout that has no header of its own, giving it the white
                // and darker_gray colour pair.
                layout.setPrimaryColorsId(R.color.white, android.R.color.darker_gray);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            // The footer builder likewise runs per layout; the classic footer's icon size is set
            // to 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls so that the restart intent built further down, which
        // reads context, sees a non-null value.
        context = this;
        RxTool.init(this);
        IscanMcSdk.context = getApplicationContext();
        // Privacy consent is recorded before initialize is called; a BaiduMapSDKException is only
        // printed, and startup continues.
        SDKInitializer.setAgreePrivacy(this,true);
        try{
            //初始化百度地图
            SDKInitializer.initialize(this);
        }catch (BaiduMapSDKException e){
            e.printStackTrace();
        }
        // All three AMap calls share one try block, so a RemoteException from initialize also
        // skips both privacy updates.
        try {
            //高德地图初始化
            MapsInitializer.initialize(this);
            MapsInitializer.updatePrivacyAgree(this, true);
            MapsInitializer.updatePrivacyShow(this, true,true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A stored value of "no" is rewritten to "TW" before changeAppLanguage reads it, so that
        // case shows Traditional Chinese.
        String language = SpHelper.getLanguagType(this);
        if ("no".equals(language)) {
            SpHelper.setLanguageType(this, "TW");
        }
        //初始化语言
        changeAppLanguage();
        // Set after changeAppLanguage so that getString resolves these texts in the chosen locale;
        // the fields are static, so they apply to every ClassicsHeader.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.status_pull_to_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.status_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.status_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.status_release_to_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.status_refresh_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.status_refresh_failed);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
        // Prepared during startup so that restartApp can use it later; it opens the login screen,
        // with request code 0 and the immutable flag.
        restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Applies to every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    PendingIntent restartIntent;

    /**
     * Schedules restartIntent on wall-clock time one second from now with an exact alarm that is
     * allowed to fire while idle, then exits through AppManager; restartIntent is null if onCreate
     * has not run.
     */
    private void restartApp(){
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
        AppManager.getAppManager().AppExit(context);
    }

    /**
     * Uncaught-exception handler whose only action is restartApp.
     */
    private final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // 当应用崩溃时，重启应用
            restartApp();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // for the rest of startup.
        MultiDex.install(base);
    }

    /**
     * 切换语言
     */
    public void changeAppLanguage() {
        // Maps the stored code to a locale: "CN" gives Simplified Chinese, "TW" gives Traditional
        // Chinese and "en" gives English. Any other value, null included, becomes Traditional
        // Chinese, and "TW" is saved back.
        String languagType = SpHelper.getLanguagType(this);

        Locale myLocale = null;
        if ("CN".equals(languagType)) {
            myLocale = Locale.SIMPLIFIED_CHINESE;
        } else if ("TW".equals(languagType)) {
            myLocale = Locale.TRADITIONAL_CHINESE;
        } else if ("en".equals(languagType)) {
            myLocale = Locale.ENGLISH;
        } else {
            myLocale =Locale.TRADITIONAL_CHINESE;
            SpHelper.setLanguageType(this,"TW");
        }
        Resources resources = getResources();            //获得res资源对象
        DisplayMetrics dm = resources.getDisplayMetrics();              //获得屏幕参数：主要是分辨率，像素等。
        Configuration config = resources.getConfiguration();           //获得设置对象
        // Overwrites the locale in the resources' configuration and pushes it back, so later
        // getString calls on this context use the chosen language.
        config.locale = myLocale;

        resources.updateConfiguration(config, dm);
    }

    public static Context getContext() {
        return context;
    }
}
