/*
 * Render statistics for the order list page. It finds the previous page's spm value from the
 * activity stack and forwards bind-data events to the APM procedure helper under a fixed page
 * name. isTargetActivity decides which branch the spm lookup takes, and subclasses can override
 * it.
 */
package com.zalnotra.android.order_manager.core.statistics;

import android.app.Activity;

import com.zalnotra.android.apm.LazAPMProcedureHelper;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.order_manager.orderlist.LazOrderManagerActivity;
import com.ut.mini.UTPageHitHelper;

import java.util.List;

public class OMListRenderStatistics extends OMRenderStatistics {

    @Override
    protected String getPreviousSpmInfo() {
        try {
            List<Activity> activityTasks = LifecycleManager.getInstance().getActivityTasks();
            if (activityTasks == null || activityTasks.isEmpty()) {
                return null;
            }

            // The last task is the top activity. When it is the target page, the spm comes from
            // the activity below it. With only one activity the index is -1, so the get throws and
            // the catch returns null.
            Activity currentActivity = activityTasks.get(activityTasks.size() - 1);
            boolean isListPage = isTargetActivity(currentActivity);
            if (isListPage) {
                Activity previousMicroSite = activityTasks.get(activityTasks.size() - 2);
                if (previousMicroSite != null) {
                    UTPageHitHelper.UTPageStateObject object = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(previousMicroSite);
                    if (object == null) {
                        return null;
                    }
                    return object.mSpmCnt;
                }
            } else { // 当前页面不是订单列表，直接能拿到上一个页面的spm
                if (currentActivity != null) {
                    UTPageHitHelper.UTPageStateObject object = UTPageHitHelper.getInstance().getOrNewUTPageStateObject(currentActivity);
                    if (object == null) {
                        return null;
                    }
                    return object.mSpmCnt;
                }
            }
        }
        catch (Throwable e) {

        }
        return null;
    }

    /**
     * 具体目标界面可重写这个方法使用范围的类型
     *
     * @return 是否是目标activity
     */
    protected boolean isTargetActivity(Activity activity) {
        return activity instanceof LazOrderManagerActivity;
    }

    @Override
    protected void onCurrentProcedureEvent(String key, long param) {
        // The page name is fixed, so any subclass that reuses this method reports under the same
        // name.
        LazAPMProcedureHelper.addProcedureEvent(param, "LazOrderManagerActivity", key);
    }

    @Override
    protected void onRenderEnd(long time) {
        // Behaves exactly like the base method and records the finished step.
        super.onRenderEnd(time);
    }

}
