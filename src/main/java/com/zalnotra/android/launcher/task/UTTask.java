/*
 * Sets up UT analytics for the running process and keeps per-process global properties in line
 * with the app's country and language. The first run in a process initializes UtHelper, wires the
 * i18n relay and sets launch global properties. It also initializes UTDebugMgr by reflection when
 * that class is present. Later runs only refresh the launch properties, as the static sInit flag
 * records. Language changes travel from the main process, where i18nSender listens on
 * LocalBroadcastManager, to other processes as a package-scoped system broadcast that i18nReceiver
 * applies to I18NMgt.
 */
package com.zalnotra.android.launcher.task;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.diagnosis.base.HomepageUtils;
import com.alvavia.android.review.core.network.LazUserMtopUtils;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.launcher.procedure.Procedure;
import com.zalnotra.android.launcher.procedure.ProcedureManager;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.ut.UtHelper;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.lang.reflect.Method;

import mtopsdk.mtop.domain.EnvModeEnum;

import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.launcher.usertrack.TaskTracker;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Insert;
import me.ele.lancet.base.annotations.TargetClass;
public class UTTask extends BaseLauncherTask {

    private static final String TAG = "UTTask";

    /**
     * The flag is static, so it is shared by every UTTask instance in the process. It is set
     * before initialization starts, so an init that throws partway is not retried.
     */
    private static boolean sInit = false;

    private final String LAUCNH_PROCEDURE_PATH = "launchproc";
    private final String LAUCNH_TYPE = "lazlaunch";
    private final String NEXP_SESSION_ID = "nexpsid";
    private final String EXTRA_LANGUAGE = "language";

    /**
     * Acts only in the main process on the local i18n-changed action. It re-sends the same action
     * as a system broadcast limited to this package, carrying the current venture and language
     * name. It is registered only on the local manager, so it does not receive its own system
     * broadcast.
     */
    private final BroadcastReceiver i18nSender = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (!LazGlobal.isMainProcess()) {
                    return;
                }
                if (!TextUtils.equals("com.zalnotra.anroid.action.I18N_CHANGED_ACTION", intent.getAction())) {
                    return;
                }
                Intent inent = new Intent("com.zalnotra.anroid.action.I18N_CHANGED_ACTION");
                inent.setPackage(context.getPackageName());
                inent.putExtra("venture", I18NMgt.getInstance(application).getEVNVenture());
                inent.putExtra(EXTRA_LANGUAGE, I18NMgt.getInstance(application).getENVLanguage().name());
                context.sendBroadcast(inent);
            } catch (Throwable e) {

            }
        }
    };

    /**
     * Counterpart in the other processes: it reads the venture and language names from the relay,
     * converts them with valueOf and applies them to I18NMgt, then refreshes the UT global info.
     * Any failure, including a missing or unknown name, is swallowed.
     */
    private final BroadcastReceiver i18nReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (LazGlobal.isMainProcess()) {
                    return;
                }
                if (!TextUtils.equals("com.zalnotra.anroid.action.I18N_CHANGED_ACTION", intent.getAction())) {
                    return;
                }
                String ventureName = intent.getStringExtra("venture");
                String languageName = intent.getStringExtra(EXTRA_LANGUAGE);
                Country venture = Country.valueOf(ventureName);
                Language language = Language.valueOf(languageName);
                if (venture != null && language != null) {
                    I18NMgt.getInstance(context).fix(venture, language, LazGlobal.application);
                    HomepageUtils.updateUtGlobalBasicInfo(LazGlobal.application);
                }
            } catch (Throwable e) {

            }
        }
    };

    public UTTask() {
        super("s_ut");
    }

    /**
     * The launch type is set whenever a default tracker exists. The procedure name and NExp
     * session id are set only when a procedure is also present.
     */
    private void fillLaunchPath() {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        if (tracker != null) {
            tracker.setGlobalProperty(LAUCNH_TYPE, LazGlobal.getLaunchType());
        }

        Procedure procedure = ProcedureManager.getProcedure();
        if (tracker != null && procedure != null) {
            tracker.setGlobalProperty(LAUCNH_PROCEDURE_PATH, procedure.getProcedureName());
            tracker.setGlobalProperty(NEXP_SESSION_ID, NExpManager.getInstance().getSession().getSessionId());
        }
    }

    final void run$___twin___() {
        if (sInit) {
            fillLaunchPath();
        } else {
            sInit = true;
            UtHelper.init(application);

            fillGlobalInfoForBgProcesses();

            fillLaunchPath();

            EnvModeEnum envMode = LazUserMtopUtils.getEnvMode();
            try {
                // The class is looked up by name, so the debug manager is initialized only when it
                // is present, and any reflection failure is ignored. The arguments are the
                // application, the alternate app key, the version name and the mtop environment
                // mode as a string.
                Class cls = Class.forName("com.ut.mini.debug.UTDebugMgr");
                Method method = cls.getMethod("init", new Class[]{Context.class, String.class, String.class, String.class});
                method.invoke(null, new Object[]{application, OrangeServerConfig.appKeyAlt, Config.VERSION_NAME, String.valueOf(envMode.getEnvMode())});
            } catch (Exception e) {
            }
        }
    }

    /**
     * Mini-app processes get no i18n wiring at all.
     */
    private boolean isIgnoredProcess() {
        return MiniAppUtils.checkMiniAppProcess();
    }

    private void fillGlobalInfoForBgProcesses() {
        try {
            if (isIgnoredProcess()) {
                return;
            }

            // The main process relays changes. Every other process fetches the basic info once now
            // and then waits for relayed changes.
            if (LazGlobal.isMainProcess()) {
                LocalBroadcastManager.getInstance(application).registerReceiver(
                        i18nSender,
                        new IntentFilter("com.zalnotra.anroid.action.I18N_CHANGED_ACTION"));
            } else {
                HomepageUtils.updateUtGlobalBasicInfo(application);

                IntentFilter i18nFilter = new IntentFilter();
                i18nFilter.addAction("com.zalnotra.anroid.action.I18N_CHANGED_ACTION");
                // The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33, so
                // older versions use the plain form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    application.registerReceiver(i18nReceiver, i18nFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    application.registerReceiver(i18nReceiver, i18nFilter);
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void run() {
        _lancet.com_zalnotra_launcher_usertrack_TaskLancet_run(this);
    }

    static class _lancet {
      private _lancet() {
      }

      @Insert("run")
      @TargetClass(scope = Scope.ALL, value = "com.zalnotra.android.task.Task")
      static void com_zalnotra_launcher_usertrack_TaskLancet_run(UTTask _this) {
        long _startTime = System.currentTimeMillis();
        _this.run$___twin___();
        try {
          TaskTracker.trackTask(_startTime, _this, 0);
        } catch (Throwable t) {
          MrvLogger.reportException("launcher", "TaskLancet.run", t);
        }
      }
    }
}
