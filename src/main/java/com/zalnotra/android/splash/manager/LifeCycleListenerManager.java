/*
 * Reacts to app foreground and background switches. When the app returns from the background, it
 * decides whether to restart the splash entry activity and whether to trigger a material sync.
 * onSwitchToBackground and onAppExit set isFromBackground; onSwitchToForeground acts only while
 * the flag is set and then clears it. The splash page starts only if four checks pass:
 * LifecycleManager lists tasks, the current country is enabled in SplashOrangeConfig, no activity
 * of the launch intent's class is already present, and AvailableMaterialInspectorImpl finds a
 * showable entry in localMaterials. The instance is a lazily created singleton, and
 * initLifeListener registers it with LifecycleManager.
 */
package com.zalnotra.android.splash.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.taobao.windvane.cache.MiscUtils;

import androidx.fragment.app.v_2;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.address.form.adapter.PlatformInfoProvider;
import com.zalnotra.android.adapter.AdapterHolder;
import com.zalnotra.android.adapter.impl.CutFollowImpl;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.lifecycle.ForegroundStateListener;
import com.zalnotra.android.splash.config.SplashOrangeConfig;
import com.zalnotra.android.splash.db.MaterialVO;

import java.util.List;

/**
 * 注册前后台切换监听器和同步物料监听管理类
 */
public class LifeCycleListenerManager implements ForegroundStateListener {
    private static final String TAG = "SPLASH_LIFE";
    /**
     * Assigned once, inside getInstance, under the class lock.
     */
    private static LifeCycleListenerManager INSTANCE;
    //从后台切换到前台的标识
    private boolean isFromBackground = false;
    private LocalMaterialInspectorImpl localMaterialInspector;
    private AvailableMaterialInspectorImpl localAvailableMaterialInspector;
    /**
     * Candidate list for checkHasAvailableMaterial; while it is null or empty, no splash page is
     * launched on return to the foreground.
     */
    private List<MaterialVO> localMaterials;
    //两次切换到前台的时间间隔大于此数才启动同步请求物料的线程
    private static final long MATERIAL_CHECK_INTERVAL = 20 * 1000L;
    //上次从后台切换到前台的时间
    private long lastBackGroundTime;


    private LifeCycleListenerManager() {
        localMaterialInspector = new LocalMaterialInspectorImpl();
        localAvailableMaterialInspector  = new AvailableMaterialInspectorImpl();
    }

    /**
     * The null check and the creation both run under the class monitor, so concurrent first calls
     * produce one instance. Every call takes the lock.
     */
    public static LifeCycleListenerManager getInstance() {
        synchronized (LifeCycleListenerManager.class) {
            if (INSTANCE == null) {
                INSTANCE = new LifeCycleListenerManager();
            }
        }
        return INSTANCE;
    }

    /**
     * 获取入口Activity类名
     */
    private String getLaunchClassName(){
        // Yields the class name of the component in the CutFollowImpl launch intent, or null when
        // either the adapter impl or the application is missing.
        CutFollowImpl impl = AdapterHolder.getInstance().getCutFollowImpl();
        if (impl != null && LazGlobal.application != null) {
            Intent intent = impl.getLaunchIntent(LazGlobal.application);
            return intent.getComponent().getClassName();
        }
        return null;
    }


    /**
     * 检查任务栈中是否存在launchActivity
     * @return true 代表存在   false 代表不存在
     */
    private boolean checkHasLaunchActivityTask(){
        String launchClassName = getLaunchClassName();
        List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
        // A blank launch class name or an empty task list counts as no launch activity present.
        if (MiscUtils.isBlankOrNullString(launchClassName) || MiscUtils.isEmptyCollection(activityTasks)) {
            return false;
        }

        for (Activity activity : activityTasks) {
            if(activity != null){
                String className = activity.getClass().getName();
                if(MiscUtils.equalsNullSafe(className, launchClassName)){//当前栈顶有一个launchActivity了
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 否存在可用的开屏资源
     * @return true 代表有可以展示的开屏
     */
    private boolean checkHasAvailableMaterial(){
        if(MiscUtils.isEmptyCollection(localMaterials)){
            return false;
        }

        // Goes through the same selection as a real splash, including last-shown rotation and the
        // offline id filter. A list whose only showable entry is offline therefore gives false.
        MaterialVO availableMaterial = localAvailableMaterialInspector.getAvailableMaterial(localMaterials, false);
        return availableMaterial != null ;
    }


    /**
     * 启动splash页面
     */
    private void launchSplashPage() {
        CutFollowImpl impl = AdapterHolder.getInstance().getCutFollowImpl();
        if (impl != null && LazGlobal.application != null) {
            Intent intent = impl.getLaunchIntent(LazGlobal.application);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // Application context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LazGlobal.application.startActivity(intent);
        }

    }


    /**
     * 返回值代表当前是否满足启动第一屏的条件
     */
    private boolean isNeedLaunchSplashPage() {
        a_2.n(TAG, "isNeedLaunchSplashPage");
        try {
            // The checks are ordered so that material selection runs only after the other
            // conditions pass. Any exception along the way is caught and treated as no launch.
            List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
            if (MiscUtils.isEmptyCollection(activityTasks)) {
                return false;
            }

            if(isSkipSplash()){
                return false;
            }

            //判断就是否存在launchActivity
            if(checkHasLaunchActivityTask()){
                return false;
            }

            //获取最近可用开屏信息
            if(checkHasAvailableMaterial()){
                return true;
            }
        } catch (Exception e) {
            v_2.c(e, com.ali.ha.fulltrace.a_2.a("start hot splash error: "), TAG);
        }
        return false;
    }


    /**
     * Skips when there is no application. If I18NMgt or its country is null, it does not skip and
     * leaves the decision to the later checks.
     */
    private boolean isSkipSplash(){
        Application application = LazGlobal.application;
        if(application == null){
            return true;
        }
        I18NMgt i18NMgt = I18NMgt.getInstance(application);
        if(i18NMgt != null && i18NMgt.getENVCountry() != null) {
            String countryCode = i18NMgt.getENVCountry().getCode();
            // 当前国家没有配置, 不走开屏逻辑
            if (!SplashOrangeConfig.isSplashEnabled(countryCode, false, false)) {
                PlatformInfoProvider.logMessage("isSkipSplash.OrangeConfig,  country: ", countryCode, TAG);
                return true;
            }
        }
        return false;
    }

    public void initLifeListener() {
        LifecycleManager.getInstance().removeSwitchListener(this);
        LifecycleManager.getInstance().addSwitchListener(this, false, false);
    }


    @Override
    public void onSwitchToForeground() {
        a_2.x(TAG, com.ali.ha.fulltrace.a_2.a("onSwitchToForeground: ").append(isFromBackground).toString());
        //从后台切换到了前台
        if(isFromBackground){
            try {
                // Exceptions from the launch decision or the sync check are swallowed, so the flag
                // is still cleared below.
                boolean isNeedLaunchSplashPage = isNeedLaunchSplashPage();
                a_2.x(TAG, "isNeedLaunchSplashPage: " + isNeedLaunchSplashPage);
                if(isNeedLaunchSplashPage){
                    launchSplashPage();
                }
                //检查同步请求物料线程
                checkAndStartSyncThread();
            }catch (Exception e){

            }
        }
        // Cleared on every foreground switch, so a foreground event with no background or exit
        // event before it does nothing.
        isFromBackground = false;

    }

    /**
     * 检查并启动同步请求物料线程
     */
    private void checkAndStartSyncThread() {
        // Sync runs on the first check (lastBackGroundTime 0) or when more than 20 seconds passed
        // since the previous check. The timestamp is refreshed even when sync is skipped: returns
        // at t, t+15s and t+40s sync at t and t+40s, because the last gap is 25s.
        if(lastBackGroundTime <= 0 || (System.currentTimeMillis() - lastBackGroundTime) > MATERIAL_CHECK_INTERVAL){
            SplashMaterialManager.getInstance().checkAndSyncMaterial(500L, "AvailableMaterialInspectorImpl");
        }
        lastBackGroundTime = System.currentTimeMillis();
    }

    @Override
    public void onSwitchToBackground() {
        a_2.x(TAG, "onSwitchToBackground");
        isFromBackground = true;
    }

    @Override
    public void onAppExit() {
        a_2.x(TAG, "onAppExit");
        // Exit sets the same flag as a background switch, so the next foreground event is handled
        // as a return from the background.
        isFromBackground = true;
    }
}
