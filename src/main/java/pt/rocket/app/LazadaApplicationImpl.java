/*
 * Runs the earliest startup work from attachBaseContext: a device-specific ART workaround, the
 * pre-launcher, safe-mode registration with LazSafeModeCallback and, unless the safe-mode check
 * returns true, the thread-ignore and repeat-crash handlers. It then disables and initializes
 * ApmTimer, hooks task statistics, optionally allows app tracing and records the process id in the
 * main process. The reflective helpers catch their failures and report them through MrvLogger
 * instead of aborting startup.
 */
package pt.rocket.app;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.alibaba.android.dingtalk.anrcanary.base.utils.AppUtils;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.android.adapter.AdapterHolder;
import com.zalnotra.android.adapter.OrganAccessor;
import com.zalnotra.android.adapter.impl.CutFollowImpl;
import com.zalnotra.android.adapter.impl.LauncherRouterAdapterImpl;
import com.zalnotra.android.adapter.impl.ShopServiceAdapterImpl;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.NExpManager;
import com.zalnotra.android.search.SearchUrlFilter;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.ReflectUtils;
import com.zalnotra.core.Config;
import com.taobao.android.dex.interpret.ARTUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

public class LazadaApplicationImpl {
    private static final String TAG = "LazadaApplicationImpl";

    protected static void attachBaseContext(Context context) {
        // Comes first so safe mode and the crash handlers are registered before any other step of
        // this method runs.
        initPreLauncher(context);
        ApmTimer.enabled = false;
        ApmTimer.init();
        TaskExecutor.setStatisticListener(new AppUtils());
        configSysTrace();
        if (LazGlobal.isMainProcess()) {
            NExpManager.getInstance().getSession().setProcessId(android.os.Process.myPid());
        }
    }

    private static void closeCrashReporter() {
    }

    private static void configSysTrace() {
        try {
            // Only with APM logging on; setAppTracingAllowed is a hidden android.os.Trace method,
            // so it is found by reflection and invoked statically with true.
            if (Config.SHOW_APMLOG) {
                Class.forName("android.os.Trace").getDeclaredMethod("setAppTracingAllowed", new Class[]{Boolean.TYPE}).invoke((Object) null, new Object[]{true});
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            MrvLogger.reportException("launcher", "LazadaApplicationImpl.configSysTrace", e);
        }
    }

    // Reads the current process name from /proc/self/cmdline
    private static String getCurProcess() {
        FileInputStream fileInputStream = null;
        try {
            // cmdline holds NUL-separated arguments, so stopping at the first zero byte keeps just
            // the process name.
            fileInputStream = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int i = 0;
            while (true) {
                int read = fileInputStream.read();
                // read() gives 0 at a NUL, -1 at end of file and 1..255 otherwise, so read <= 0
                // ends the name, and the 256-byte cap cuts longer ones; bytes "app:push\0x" yield
                // "app:push".
                if (read <= 0 || i >= 256) {
                    break;
                }
                buffer[i] = (byte) read;
                i++;
            }
            // Nothing read yields null.
            if (i <= 0) {
                return null;
            }
            return new String(buffer, 0, i, "UTF-8");
        } catch (Throwable th) {
            MrvLogger.reportException("launcher", "LazadaApplicationImpl.getCurProcess", th);
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    MrvLogger.reportException("launcher", "LazadaApplicationImpl.getCurProcess", e);
                }
            }
        }
    }

    private static void initAdapterImpl(LazadaApplication lazadaApplication) {
        AdapterHolder instance = AdapterHolder.getInstance();
        // getClass() throws if the holder is null, failing before any adapter is built.
        instance.getClass();
        new ShopServiceAdapterImpl();
        instance.setCutFollowImpl(new CutFollowImpl());
        new LauncherRouterAdapterImpl();
        // Both answers come from the SearchUrlFilter of the global application; isPassToSearch is
        // the inverse of shouldIgnoreUri.
        instance.setOrganAccessor(new OrganAccessor() {
            @Override
            public boolean isOrganAllowed() {
                return SearchUrlFilter.getInstance(LazGlobal.application).isSwitchOn();
            }

            @Override
            public boolean isPassToSearch(Uri uri) {
                return !SearchUrlFilter.getInstance(LazGlobal.application).shouldIgnoreUri(uri);
            }
        });
    }

    private static void initPreLauncher(Context context) {
        // Only device models whose name starts with SM- on API 21, 22 or 23 get ART verification
        // turned off; errors there are reported and startup continues.
        if (Build.MODEL.startsWith("SM-")) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1 || sdk == Build.VERSION_CODES.M) {
                try {
                    ARTUtils.init(context);
                    ARTUtils.setVerificationEnabled(false);
                } catch (Throwable th) {
                    MrvLogger.reportException("launcher", "LazadaApplicationImpl.initPreLauncher", th);
                }
            }
        }
        // The pre-launcher runs before safe-mode setup, whether or not the workaround above
        // applied.
        LazPreLauncher.init(context);
        try {
            com.uc.sdk.safemode.a_2.a_3 builder = new com.uc.sdk.safemode.a_2.a_3(LazGlobal.application);
            builder.f(LazGlobal.application.getPackageName());
            builder.b();
            builder.d();
            builder.e(new LazSafeModeCallback());
            com.uc.sdk.safemode.a_2.b(builder.a()).d();
            // When this check returns true the method stops here, so the thread-ignore and
            // repeat-crash handlers below are not installed; if safe-mode setup throws, the
            // failure is reported and they are installed anyway.
            if (com.uc.sdk.safemode.a_2.e().a()) {
                return;
            }
        } catch (Throwable th2) {
            MrvLogger.reportException("launcher", "LazadaApplicationImpl.initPreLauncher", th2);
        }
        ThreadIgnoreHandler instance = ThreadIgnoreHandler.getInstance();
        instance.handleThreadIgnore(context);
        RepeatCrashHandler instance2 = RepeatCrashHandler.getInstance();
        instance2.handleRepeatCrash();
        // The repeat-crash handler is registered as a listener on the thread-ignore handler after
        // both have done their own setup.
        instance.addExceptionHandlerListener(instance2);
    }

    private static void runTelescope(@NonNull Application application) {
        try {
            // Looked up by name at runtime; if the class or its static init(Application) cannot be
            // found or invoked, the exception is reported and startup continues.
            Class.forName("com.zalnotra.android.test.TelescopeEntry").getMethod("init", new Class[]{Application.class}).invoke((Object) null, new Object[]{application});
        } catch (Exception e) {
            MrvLogger.reportException("launcher", "LazadaApplicationImpl.runTelescope", e);
        }
    }

    private static void startVpn(LazadaApplication lazadaApplication) {
        // The monitor is reached by reflection: its singleton is fetched, then startMonitor gets
        // the application, the background handler and the current process name.
        if (Config.OPEN_VPN) {
            try {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("appstartVpn", "startVpn start");
                Object monitor = ReflectUtils.forName("com.zalnotra.android.monitor.LazMonitorCompat").getMethod("getInstance").invoke(null);
                ReflectUtils.forName("com.zalnotra.android.monitor.LazMonitorCompat").getMethod("startMonitor", Application.class, Handler.class, String.class).invoke(monitor, lazadaApplication, TaskExecutor.getBgHandler(), LazGlobal.getCurrProcessName());
            } catch (Exception e) {
                MrvLogger.reportException("launcher", "LazadaApplicationImpl.startVpn", e);
            }
        }
    }
}
