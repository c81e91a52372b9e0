/*
 * Maps the CrashReportProxy calls onto the TCrashAdapter stack. init must run first. It forwards
 * the option map, then records startup time, app identity, channel, process name and version in a
 * c_2 config built on the Application. It initializes SendService with the same identity, creates
 * the adapter from that config and keeps its n_2 crash manager. Later calls that need crashManager
 * or config do nothing while those are still null.
 */
package com.alibaba.motu.crashreporter3;

import android.app.Application;
import android.content.Context;

import androidx.preference.f_2;

import com.alibaba.motu.crashreporter.CrashReportProxy;
import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.alibaba.motu.crashreporter.Options;
import com.alibaba.motu.crashreporter.Propertys$Property;
import com.alibaba.motu.crashreporter.ProxyOptions;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.motu.tbrest.utils.ProcessUtils;
import com.taobao.android.tcrash.TCrashAdapter;
import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.UncaughtCrashType;
import com.taobao.android.tcrash.config.a_2;
import com.taobao.android.tcrash.config.c_2;
import com.taobao.android.tcrash.core.n_2;
import com.ut.mini.crashhandler.UTCrashHandlerWapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TCrashProxy implements CrashReportProxy {

    private c_2 config;
    private TCrashAdapter adapter;
    private String processName = null;
    private n_2 crashManager;


    @Override
    public void init(Context context, String appId, String appKey, String appVersion, String channel, ProxyOptions options) {
        // options must not be null here. Entries whose key or value is null are skipped, and the
        // rest go to a_2.e().a as value, then key.
        Map<String, Options.Option> option = options.getOptions();
        if (option != null) {
            Set<Map.Entry<String, Options.Option>> entries = option.entrySet();
            for (Map.Entry<String, Options.Option> entry : entries) {
                String key = entry.getKey();
                Options.Option value = entry.getValue();
                if (value != null && key != null) {
                    a_2.e().a(value.value, key);
                }
            }
        }
        HashMap<String, Object> info = new HashMap<String, Object>();
        processName = ProcessUtils.getProcessName(context);
        info.put("PROCESS_NAME", processName);
        // An Application context is used directly. Any other context is replaced by its
        // application context, which the cast requires to be an Application.
        Application application = null;
        if (context instanceof Application) {
            application = (Application) context;
        } else {
            application = (Application) context.getApplicationContext();
        }
        // config gets every identity value before it reaches TCrashAdapter.i and adapter.k.
        config = new c_2(application);
        config.a(System.currentTimeMillis(), "STARTUP_TIME");
        config.a(appId, "APP_ID");
        config.a(appKey, "APP_KEY");
        config.a(channel, "CHANNEL");
        config.a(processName, "PROCESS_NAME");
        config.a(appVersion, "APP_VERSION");
        SendService.getInstance().init(application, appId, appKey, appVersion, channel, "");
        a_2.e().b("Configuration.enableSecuritySDK", true);
        adapter = TCrashAdapter.i(config);
        adapter.k(config);
        // putNativeInfo, enable and setCrashCaughtListener all work through this manager.
        crashManager = adapter.j();
        crashManager.d().a("core sdk", "tcrash");

    }

    @Override
    public void setAppVersion(String version) {
        // Goes to f_2.e instead of config and has no init check.
        f_2.e("refreshAppVersion", version);
    }

    @Override
    public String getProcessName() {
        return processName;
    }

    @Override
    public void putNativeInfo(String key, String value) {
        // Values go to the NATIVE_ONLY part of the manager; calls made before init are dropped.
        if (crashManager != null) {
            crashManager.e(UncaughtCrashType.NATIVE_ONLY).a(key, value);
        }
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void enable() {
        // Only a manager of the core a_2 type gets enabled; with any other type this does nothing.
        if (crashManager instanceof com.taobao.android.tcrash.core.a_2) {
            ((com.taobao.android.tcrash.core.a_2) crashManager).enable();
        }
    }

    @Override
    public void setAdashxServerHost(String domain) {
        a_2.e().a(domain, "Configuration.adashxServerHost");
    }

    @Override
    public void flush() {
    }

    @Override
    public List<?> getAllUncaughtExceptionLinster() {
        // Returns a new empty list on every call.
        return new ArrayList<>();
    }

    @Override
    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        // The listener is wrapped in a CrashCaughtCallbackAdapter before it is registered; nothing
        // is registered before init.
        if (crashManager != null) {
            CrashCaughtCallbackAdapter adapter = new CrashCaughtCallbackAdapter(listener);
            crashManager.a(adapter);
        }
    }

    @Override
    public void setCrashCaughtListener(UTCrashHandlerWapper listener) {
    }

    @Override
    public void setProperty(Propertys$Property property) {
        // property.name is the key and property.value the value, passed value first, as in init.
        if (config != null) {
            String key = property.name;
            String value = property.value;
            config.a(value, key);
        }
    }

    /**
     * This getter and getAdapter return null until init has run.
     */
    public UncaughtCrashManager getManager() {
        return crashManager;
    }

    public TCrashAdapter getAdapter() {
        return adapter;
    }
}
