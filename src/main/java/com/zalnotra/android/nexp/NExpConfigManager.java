/*
 * Singleton that holds the parsed monitoring config of each named module in a shared map. init
 * registers for remote updates, then loads each module from OrangeConfig and falls back to the
 * copy cached in shared preferences. When an update arrives, refreshAll reloads every module from
 * RemoteConfigSys, writes the raw string back to preferences and replaces the map entry. The map
 * is locked on itself for every read and write, and getModule returns null for any module that has
 * not loaded.
 */
package com.zalnotra.android.nexp;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.nexp.apm.PageLoadConfig;
import com.zalnotra.android.nexp.apm.StartupConfig;
import com.zalnotra.android.nexp.container.ContainerConfig;
import com.zalnotra.android.nexp.crash.CrashConfig;
import com.zalnotra.android.nexp.image.ImageConfig;
import com.zalnotra.android.nexp.memory.NExpMemConfig;
import com.zalnotra.android.nexp.mtop.NExpMtopConfig;
import com.zalnotra.android.nexp.report.NExpReportConfig;
import com.zalnotra.android.nexp.whitepage.NExpWhitePageConfig;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;

/*
NExp监控配置管理器,所有的监控配置统一在此初始化
 */
public final class NExpConfigManager {
    public static final int DEFAULT_CODE = 0;

    //存放模块配置文件的Map，共享
    private static final HashMap moduleCache = new HashMap();

    /**
     * One preferences file, named after the remote group, stores each module's last good raw JSON
     * under the module name.
     */
    private SharedPrefUtil prefs = new SharedPrefUtil(LazGlobal.application, "nexp_orange_swtich");

    /**
     * Package-private so that instances come through getInstance.
     */
    NExpConfigManager() {

    }

    /**
     * The holder class is initialised on first call, which creates the single instance lazily
     * under the JVM's class-init locking.
     */
    public static NExpConfigManager getInstance() {
        return NExpConfigManager.SingletonHolder.instance;
    }

    /*
     初始化所有模块的配置
     */
    public final void init() {
        //1.监听远程配置
        try {
            // The listener is registered before the local loads. If registration fails, local
            // loading still goes ahead and later updates are simply not received.
            RemoteConfigSys.getInstance().registerListener(new String[]{"nexp_orange_swtich"},
                    new OrangeSwitchListener(this));
        } catch (Exception e) {

        }

        //加载各模块配置
        loadModule("image");
        loadModule("startup");
        loadModule("pageload");
        loadModule("mtop");
        loadModule("stab");
        loadModule("report");
        loadModule("whitepage");
        loadModule("container");
        loadModule("memory");
    }


    /*
   加载远程配置文件
    */
    static void refreshAll(NExpConfigManager manager) {
        // Uses the same module names as init. Adding a module means updating init, this list and
        // createModuleConfig together.
        manager.loadRemoteModule("image");
        manager.loadRemoteModule("startup");
        manager.loadRemoteModule("pageload");
        manager.loadRemoteModule("mtop");
        manager.loadRemoteModule("stab");
        manager.loadRemoteModule("report");
        manager.loadRemoteModule("whitepage");
        manager.loadRemoteModule("container");
        manager.loadRemoteModule("memory");
    }

    /*
    按模块名创建配置
     */
    private static NExpBaseConfig createModuleConfig(JSONObject jsonObject, String module) {
        // Unknown names return null, and callers then skip caching them.
        switch (module) {
            case "image":
                return new ImageConfig(jsonObject);
            case "startup":
                return new StartupConfig(jsonObject);
            case "pageload":
                return new PageLoadConfig(jsonObject);
            case "mtop":
                return new NExpMtopConfig(jsonObject);
            case "report":
                return new NExpReportConfig(jsonObject);
            // The "stab" module is backed by CrashConfig.
            case "stab":
                return new CrashConfig(jsonObject);
            case "whitepage":
                return new NExpWhitePageConfig(jsonObject);
            case "container":
                return new ContainerConfig(jsonObject);
            case "memory":
                return new NExpMemConfig(jsonObject);
        }
        return null;
    }

    /*
    获取模块配置模块
     */
    public NExpBaseConfig getModule(String key) {
        // Locked on the map itself, the same lock every put uses.
        synchronized (moduleCache) {
            if (moduleCache.containsKey(key)) {
                return (NExpBaseConfig) moduleCache.get(key);
            } else {
                return null;
            }
        }
    }

    //解析本地配置
    private void loadModule(String module) {
        String configString = null;
        JSONObject jsonObject = null;
        try {
            //从OrangeConfig中获取配置
            configString = OrangeConfig.getInstance().getConfig("nexp_orange_swtich", module, "");
            // An empty or missing remote value falls through to the preferences cache.
            if (!TextUtils.isEmpty(configString)) {
                jsonObject = JSON.parseObject(configString);
            }

            //如果云端拉取的配置为空，那么久拿缓存的试一下
            if (jsonObject == null) {
                configString = prefs.getString(module);
                if (!TextUtils.isEmpty(configString)) {
                    jsonObject = JSON.parseObject(configString);
                }
            }
        } catch (Exception e) {

        }

        // When neither source yields JSON, any entry already in the map is left as it is.
        if (jsonObject == null) return;


        //创建模块配置
        NExpBaseConfig config = createModuleConfig(jsonObject, module);
        if (config != null) {
            // parseConfig returns the config itself, so the cached object is the parsed module
            // config.
            Object parsed = config.parseConfig();
            synchronized (moduleCache) {
                moduleCache.put(module, parsed);
            }
        }
    }


    //解析远程配置，并缓存到本地
    private void loadRemoteModule(String module) {
        //1.云端配置
        String configString = RemoteConfigSys.getInstance().getString("nexp_orange_swtich", module, "");

        //2.获取配置，并且缓存。
        if (!TextUtils.isEmpty(configString)) {
            JSONObject jsonObject;
            try {
                jsonObject = JSON.parseObject(configString);
            } catch (Exception e) {
                // Unparsable remote text returns early, before the preferences write, so the
                // previous cached string survives.
                return;
            }

            if (jsonObject == null) return;

            // Written only after a successful parse, so the fallback read in loadModule finds JSON
            // that already parsed once.
            prefs.putString(module, configString);

            NExpBaseConfig config = createModuleConfig(jsonObject, module);
            if (config != null) {
                Object parsed = config.parseConfig();
                synchronized (moduleCache) {
                    moduleCache.put(module, parsed);
                }
            }
        }
    }

    /*
    懒加载
     */
    private static final class SingletonHolder {
        static final NExpConfigManager instance = new NExpConfigManager();
    }
}
