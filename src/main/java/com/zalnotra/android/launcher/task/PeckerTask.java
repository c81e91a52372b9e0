/*
 * Launcher task "task_pecker_SubmitAoneBug" that registers an activity lifecycle callback on
 * LazGlobal.application. On each activity resume, that callback removes any earlier WoodPecker
 * instance and starts a new one for the resumed activity. WoodPecker is reached only by reflection
 * on com.uc.woodpecker.WoodPeckerWrapper, so without that class ClassNotFoundException is caught
 * and nothing happens. initPecker stores the class and instance in fields that destroyWoodpecker
 * and changeVisibility reuse. run goes through _lancet.trackRun for timing and reporting.
 */
package com.zalnotra.android.launcher.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.core.Config;
import com.ut.device.UTDevice;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class PeckerTask extends BaseLauncherTask {
    public PeckerTask() {
        super("task_pecker_SubmitAoneBug");
    }

    final void runOriginal() {
        // Any Throwable from registration is dropped, so the task is tracked even if registration
        // fails.
        try {
            registerActivityLifecycleCallbacks();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void run() {
        _lancet.trackRun(this);
    }

    private void registerActivityLifecycleCallbacks() {
        // Each call registers a new callback object, so running the task twice yields two
        // callbacks with separate fields.
        LazGlobal.application.registerActivityLifecycleCallbacks(new MyActivityLifecycleCallbacks());
    }

    private class MyActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        /**
         * Both fields stay null until initPecker fills them, and while either is null the
         * visibility and remove calls do nothing; destroyWoodpecker does not clear them.
         */
        private Object woodPeckerWrapper = null;
        private Class woodPeckerWrapperClass = null;

        private void initPecker(Activity activity) {
            String utdid = UTDevice.getUtdid(activity.getApplicationContext());
            String release = Build.VERSION.RELEASE;
            int apiLevel = Build.VERSION.SDK_INT;
            String versionInfo = String.format("%s (API %s)", release, apiLevel);
            String appVersion = String.format("%s (%s)", Config.VERSION_NAME, Config.VERSION_CODE);
            String accountId = LazAccountProvider.getInstance().getId();
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            String country = CountryUtils.getCountryCode(LazGlobal.application);

            // add user defined items
            LinkedHashMap<String, String> userDefineMap = new LinkedHashMap<>();
            userDefineMap.put("user_uid", accountId);
            userDefineMap.put("k3_project", "lazada-pecker");
            userDefineMap.put("appVersion", Config.VERSION_NAME);
            // Concatenating with "" turns the int code into text, e.g. 1234 becomes "1234".
            userDefineMap.put("mtlBuildNo", "" + Config.VERSION_CODE);
            userDefineMap.put("country", country);
            // Height comes first, so a 1080 by 2400 portrait screen gives "2400*1080".
            userDefineMap.put("display", height + "*" + width);
            userDefineMap.put("utdid", utdid);
            userDefineMap.put("isShowInnerFeature", "0");
            userDefineMap.put("isPeckerCheckUid", "1");
            userDefineMap.put("isShowSwitch", "0");
            userDefineMap.put("isShowSwitch", "0");

            try {
                Method method;
                woodPeckerWrapperClass = Class.forName("com.uc.woodpecker.WoodPeckerWrapper");
                method = woodPeckerWrapperClass.getDeclaredMethod("getWoodPeckerWrapperInstance");
                method.setAccessible(true);
                woodPeckerWrapper = method.invoke(woodPeckerWrapperClass);
                // getDeclaredMethod matches parameter types exactly, so a target not declaring
                // Context, LinkedHashMap, int, boolean throws NoSuchMethodException, which is
                // ignored and leaves the obtained instance uninitialised.
                method = woodPeckerWrapperClass.getDeclaredMethod("initWoodPecker", Context.class, LinkedHashMap.class, int.class, boolean.class);
                method.setAccessible(true);
                method.invoke(woodPeckerWrapper, activity, userDefineMap, 2, true);
            } catch (ClassNotFoundException ignore) {
            } catch (NoSuchMethodException ignore) {
            } catch (InvocationTargetException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }

        private void changeVisibility(boolean isVisible) {
            try {
                if (null != woodPeckerWrapperClass && null != woodPeckerWrapper) {
                    Method method = woodPeckerWrapperClass.getDeclaredMethod("changeWoodPeckerVisibility", boolean.class);
                    method.setAccessible(true);
                    method.invoke(woodPeckerWrapper, isVisible);
                }
            } catch (NoSuchMethodException ignore) {
            } catch (InvocationTargetException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }

        private void destroyWoodpecker() {
            try {
                if (null != woodPeckerWrapperClass && null != woodPeckerWrapper) {
                    Method method = woodPeckerWrapperClass.getDeclaredMethod("removeWoodPecker");
                    method.setAccessible(true);
                    method.invoke(woodPeckerWrapper);
                }
            } catch (NoSuchMethodException ignore) {
            } catch (InvocationTargetException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Removal runs first so an instance built for an earlier activity is dropped before
            // one is made for this one; on the first resume the fields are null and removal is
            // skipped.
            destroyWoodpecker();
            initPecker(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    static class _lancet {
      private _lancet() {}

      @Insert("run")
      @TargetClass(scope=Scope.ALL, value="com.zalnotra.android.task.Task")
      static void trackRun(PeckerTask task) {
        long startTime = System.currentTimeMillis();
        // runOriginal only registers the callback, so the measured time covers registration, not
        // later WoodPecker work.
        task.runOriginal();
        try {
          TaskTracker.trackTask(startTime,task,0);
        } catch (Throwable e) {
          MrvLogger.reportException("launcher", "TaskLancet.run", e);
        }
      }
    }
}
