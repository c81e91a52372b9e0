/*
 * Decides whether named speed switches are on, persisting its inputs in SharedPreferences and
 * caching them in static fields. loadConfig fills the cache once per process from stored values
 * and two marker files, and the public paths call initContext and loadConfig before reading it.
 * activateAbTest pulls variations from UTABTest, saves them, registers an Orange listener and
 * pushes the edition and track id into UTAnalytics and SendService. Only the main process writes,
 * and it mirrors each value it reads into a second file that other processes read instead.
 */
package com.taobao.android.alispeed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.motu.tbrest.SendService;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.UTAnalytics;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class SpeedSwitchManager {

    private static final String ALI_SPEED = "ali_speed";
    private static final String ALI_SUB_EDITION = "ali_sub_edition";
    private static final String ALI_SPEED_GRAY = "ali_speed_gray";
    private static final String ALI_SPEED_OPEN = "ali_speed_open";
    private static final String ALI_SPEED_DESC = "ali_speed_desc";
    private static final String ALI_SPEED_UTDID = "ali_speed_utdid";
    private static final String ALI_SPEED_DATA_TRACK = "ali_speed_data_track";
    private static final String ALI_SPEED_CONFIG_SETTED = "ali_speed_config_setted";
    private static final String ALI_SPEED_SWITCH_ENABLE = "ali_speed_switch_enable";
    private static final String ALI_SPEED_TOP_LEVEL = "ali_speed_top_level";
    private static final String STANDARD_EDITION = "standard_-2";
    private static final String SPEED_EDITION = "speed_-2";
    private static final String SPEED_EDITION_PLUS1 = "speed_-1";
    /**
     * Stays null until SpeedSwitchFacade.initialize sets it; while null, activateAbTest does
     * nothing.
     */
    protected static String abTestKey = null;
    /**
     * Consulted by isSwitchOn only when the stored biz map lacks the name; null means no defaults.
     */
    protected static HashSet defaultSwitches = null;
    /**
     * Lets the loadConfig body run once per process, so values saved afterwards reach the cache
     * only through direct field updates or a later process.
     */
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds the first context given to initContext; while it is null the read helpers return their
     * defaults and the save helpers do nothing.
     */
    private static final AtomicReference<Context> contextRef = new AtomicReference<Context>(null);

    /**
     * Master switch from preferences, replaced by the Orange isSpeedEnable value; when false,
     * tracking properties are removed and isSwitchOn returns false unless topLevel or configSetted
     * decides first.
     */
    private static boolean switchEnable = true;

    private static boolean speedOpen = false;
    private static boolean speedEnabled;
    private static boolean grayEnabled;
    private static String dataTrackId;
    private static Map<String, Boolean> bizSwitchMap;
    private static String edition;
    private static final String ALI_SPEED_OPEN_BLACKLIST = "ali_speed_open_blacklist";
    private static String subEdition;

    private static OConfigListener configListener;
    private static boolean configSetted;
    private static String blacklist;
    private static String processName;

    /**
     * 1 forces every switch on, 2 forces every switch off, and any other value, such as the
     * default 3, leaves the decision to the stored config.
     */
    private static int topLevel;

    private static HashSet blacklistSet;



    static {
        processName = null;
        grayEnabled = false;
        topLevel = 3;
        configSetted = false;
    }

    /**
     * The switchEnable and speedOpen checks run before loadConfig, so a first call sees their
     * defaults. The result is the cached track id, which is the empty default when nothing was
     * stored or no context is held.
     */
    protected static String getDataTrack(Application application) {
        if (!switchEnable) {
            return null;
        }

        if (speedOpen) {// 全量时不返回TrackId

            return null;

        } else {
            //尝试获取一次
            try {
                initContext(application);
                loadConfig();
            } catch (Throwable e) {

            }

            return dataTrackId;
        }

    }



    /**
     * Reads preferences in a fixed order; each early return leaves the fields after it at their
     * defaults, so a forced level, a disabled switch, full rollout or gray mode hides the settings
     * read later.
     */
    private static void loadConfig() {
        if (initialized.compareAndSet(false, true)) {
            readString(ALI_SPEED_DESC, "");
            dataTrackId = readString(ALI_SPEED_DATA_TRACK, "");
            // A stored value that is not a number makes parseInt throw; callers catch it, and
            // since initialized is already true, every field read after this stays at its default.
            topLevel = Integer.parseInt(readString(ALI_SPEED_TOP_LEVEL, String.valueOf(3)));
            // The on marker is checked first, so if both files exist topLevel becomes 1.
            if (new File("/data/local/tmp/", ".abspeed_switcher_on").exists()) topLevel = 1;
            else if (new File("/data/local/tmp/", ".abspeed_switcher_off").exists()) topLevel = 2;
            configSetted = readBoolean(ALI_SPEED_CONFIG_SETTED, false);
            if (topLevel == 1){
                edition = SPEED_EDITION_PLUS1;
                return;
            } else if (topLevel == 2) {
                edition = "";
                return;
            }
            // A stored false clears the edition and skips blacklist, rollout, gray and biz map
            // loading.
            switchEnable = readBoolean(ALI_SPEED_SWITCH_ENABLE, true);
            if (!switchEnable) {
                edition = "";
                return;
            }
            blacklist = readString(ALI_SPEED_OPEN_BLACKLIST, "");
            if (!TextUtils.isEmpty(blacklist)){
                // A stored "a,b" gives the set {a, b}; parts are not trimmed, so "a, b" would hold
                // " b".
                blacklistSet = new HashSet(Arrays.asList(blacklist.split(",")));
            }
            speedOpen = readBoolean(ALI_SPEED_OPEN, false);
            // Full rollout turns every non-blacklisted switch on and skips the gray and biz map
            // reads.
            if (speedOpen) {
                speedEnabled = true;
            } else {
                grayEnabled = readBoolean(ALI_SPEED_GRAY, false);
                if (grayEnabled) {
                    String utdid = readString(ALI_SPEED_UTDID, "");
                    // The utdid fixes a stable half of devices: hashCode 97 gives 97 % 100 = 97,
                    // not below 50, so standard; hashCode -123 gives -23, absolute 23, so speed.
                    // An empty utdid always gives standard.
                    speedEnabled = !TextUtils.isEmpty(utdid) && Math.abs(utdid.hashCode() % 100) < 50;
                    edition =  speedEnabled ? SPEED_EDITION : STANDARD_EDITION;
                    return;
                }
                subEdition = edition = readString(ALI_SUB_EDITION, "");
                try {
                    String jsonStr = readString(ALI_SPEED_BIZ_MAP, "");
                    if (TextUtils.isEmpty(jsonStr)) {
                        return;
                    }

                    // Expects a JSON object of names to booleans such as {"x":true}; a parse
                    // failure is swallowed and bizSwitchMap stays null.
                    bizSwitchMap = JSON.parseObject(jsonStr,
                            new TypeReference<Map<String, Boolean>>() {
                            });
                } catch (Throwable e) {
                    //ignore;
                }
            }
        }

    }

    /**
     * Order of decision: forced topLevel, the configSetted map rule, master switch, blacklist,
     * speedEnabled, stored biz map, then defaultSwitches. Load failures are ignored, so the checks
     * run on whatever is cached.
     */
    protected static boolean isSwitchOn(Application application, String switchName) {
        try {
            //尝试获取一次
            initContext(application);
            loadConfig();
        } catch (Throwable e) {

        }

        if (topLevel == 1) return true;
        if (topLevel == 2) return false;

        boolean isOn = false;
        if (configSetted) {
            if (bizSwitchMap != null) {
                if (bizSwitchMap.containsKey(switchName)) {
                    isOn = bizSwitchMap.get(switchName).booleanValue();
                } else {
                    // A missing name is on only if no entry is true: with {a:false} an unknown c
                    // is on, with {a:true} it is off.
                    isOn = !bizSwitchMap.containsValue(true);
                }
            } else {
                isOn = false;
            }
            return isOn;
        }

        if (!switchEnable) {// 总开关收起，服务器不生效
            return false;
        }
        // Checked before speedEnabled, so a listed name stays off even under full rollout or in
        // the speed gray half.
        if (blacklistSet != null && blacklistSet.contains(switchName)){
            return false;
        }


        if (speedEnabled) {
            return true;
        }

        // An explicit entry wins over the defaults: {x:false} keeps x off even if defaultSwitches
        // contains x.
        if (bizSwitchMap != null && bizSwitchMap.containsKey(switchName)) {
            isOn = bizSwitchMap.get(switchName).booleanValue();
        }else{
            isOn = defaultSwitches == null ? false : defaultSwitches.contains(switchName);
            if (isOn) String.format("[%s]Default Switch check.", switchName);
        }

        return isOn;
    }


    /**
     * Synchronized so activations run one at a time. Skips when the master switch is off, the
     * stored config flag is set or no test key exists; otherwise saves the variations, loads
     * config, registers the Orange listener, persists the biz map and sub edition, refreshes
     * tracking properties and stores the activation track id.
     */
    protected static synchronized void activateAbTest(Context context) {
        if (!switchEnable) {
            return;
        }
        if (configSetted) return;

        if (abTestKey == null) return;

        try {
            Map<String, Boolean> biz2Switches = new HashMap<String, Boolean>();

            initContext(context);

            PackageManager packageManager = context.getPackageManager();
            // Kept when the package lookup fails.
            String versionName = "0.0.0";
            try{
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            }catch (PackageManager.NameNotFoundException e){

            }
            versionName = versionName.replace('.', '_');

            // Version 1.2.3 becomes "androidmodule1_2_3".
            String version = String.format("%s%s", "androidmodule", versionName);
            VariationSet variationSet = UTABTest.activate( abTestKey ,  version);
            String subEdition = "";
            // desc and subEdition are saved as strings; every other variation becomes a switch
            // entry, with false as its fallback value.
            for (Variation var : variationSet ) {
                String name = var.getName();
                if ("desc".equals(name)){
                    String desc = var.getValueAsString("");
                    saveString(ALI_SPEED_DESC, desc);
                }else if ("subEdition".equals(name)) {
                    subEdition = var.getValueAsString("");
                    saveString(ALI_SUB_EDITION, subEdition);
                }else{
                    biz2Switches.put(name, var.getValueAsBoolean(false));
                }
            }

            // On the first load in this process this reads the desc and sub edition saved just
            // above; otherwise it does nothing.
            loadConfig();

            //注册orange监听
            registerOrangeListener();

            // With firstGetOrange false the map and sub edition are persisted, but the cached
            // edition, biz map and speedEnabled stay as loaded.
            updateConfig(subEdition, biz2Switches, false);
            updateTrackProperties(context);

            String dat = UTABTest.getAppActivateTrackId();
            // A non-empty variation set without a track id leaves the stored id alone; otherwise a
            // missing id becomes empty, and it is written only when it differs from the cached
            // dataTrackId.
            if (variationSet.size() > 0 && TextUtils.isEmpty(dat)) {
                return;
            }

            if (dat == null) dat = "";
            if (!dat.equals(dataTrackId)) {
                saveString(ALI_SPEED_DATA_TRACK, dat);
            }
        } catch (Throwable e) {
            //ignore;
        }

    }

    /**
     * Publishes the edition as the x-v-s global property and the track id in the aliab field
     * reached through SendService.a(), removing or emptying each when blank. Under full rollout it
     * returns before touching either, so earlier values stay.
     */
    protected  static void updateTrackProperties(Context context) {
        if (!switchEnable) {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("x-v-s");
            SendService.a().aliab = "";
            return;
        }

        if (speedOpen) {// 全量
            return;

        } else {

            try {
                //尝试获取一次
                initContext(context);
                loadConfig();
            } catch (Throwable e) {

            }
        }

        if (!TextUtils.isEmpty(edition)) {

            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("x-v-s", edition);
        } else {

            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty("x-v-s");
        }

        if (!TextUtils.isEmpty(dataTrackId)) {

            SendService.a().aliab = dataTrackId;
        } else {

            SendService.a().aliab = "";
        }
    }

    /**
     * Writes only the primary file and only in the main process; other processes see the value
     * after the main process next reads and mirrors it.
     */
    static void saveBoolean(String key, boolean value) {
        Context context = contextRef.get();
        if (context == null || !isMainProcess(context)) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    ALI_SPEED,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            editor.commit();
        } catch (Throwable e) {
        }
    }

    @SuppressLint("ApplySharedPref")
    private static boolean readBoolean(String key, boolean defaultValue) {
        Context context = contextRef.get();
        if (context == null) {
            return defaultValue;
        }
        try {
            boolean value;
            if (isMainProcess(context)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        ALI_SPEED,
                        Context.MODE_PRIVATE);
                value = sharedPreferences.getBoolean(key, defaultValue);
                SharedPreferences otherProcessSP = context.getSharedPreferences(
                        ALI_SPEED + "_other_process", Context.MODE_PRIVATE);
                // A key absent from both files yields equal defaults, so nothing is written.
                if (otherProcessSP.getBoolean(key, defaultValue) != value) {
                    SharedPreferences.Editor editor = otherProcessSP.edit();
                    editor.putBoolean(key, value);
                    editor.commit();
                }

            } else {
                SharedPreferences otherProcessSP = context.getSharedPreferences(
                        ALI_SPEED + "_other_process", Context.MODE_PRIVATE);
                value = otherProcessSP.getBoolean(key, defaultValue);
            }
            return value;
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    @SuppressLint("ApplySharedPref")
    private static String readString(String key, String defaultValue) {
        Context context = contextRef.get();
        if (context == null) {
            return defaultValue;
        }
        try {
            String value;
            if (isMainProcess(context)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        ALI_SPEED,
                        Context.MODE_PRIVATE);
                value = sharedPreferences.getString(key, defaultValue);
                SharedPreferences otherProcessSP = context.getSharedPreferences(
                        ALI_SPEED + "_other_process", Context.MODE_PRIVATE);
                final String otherProcessValue = otherProcessSP.getString(key, defaultValue);
                if (value != null && !value.equals(otherProcessValue)) {
                    SharedPreferences.Editor editor = otherProcessSP.edit();
                    editor.putString(key, value);
                    editor.commit();
                }
            } else {
                SharedPreferences otherProcessSP = context.getSharedPreferences(
                        ALI_SPEED + "_other_process", Context.MODE_PRIVATE);
                value = otherProcessSP.getString(key, defaultValue);
            }
            return value;
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    /**
     * Stores the application context once; later calls return at once, and a non-Application
     * context is replaced by its application context.
     */
    private static void initContext(Context context) {
        AtomicReference<Context> reference = contextRef;
        if (reference.get() != null) {
            return;
        }
        if (!(context instanceof Application)) {
            if (context != null) {
                context = context.getApplicationContext();
            } else {
                context = null;
            }
        }
        // Ends when this compareAndSet wins or another thread has stored a context; storing null
        // succeeds and leaves the reference empty for the next caller.
        while (!reference.compareAndSet(null, context)) {
            if (reference.get() != null) {
                break;
            }
        }
    }

    /**
     * Runs only in the main process and only while configListener is null, so the listener is
     * registered at most once per process.
     */
    private static void registerOrangeListener() {
        if (!isMainProcess(contextRef.get())) {
            return;
        }
        try {
            if (configListener == null) {
                configListener = new OConfigListener() {
                    @Override
                    public final void onConfigUpdate(String configName, Map<String, String> configs) {
                        Map<String, String> globalConfig = OrangeConfig.getInstance().getConfigs(configName);
                        String ENABLE_STRING = globalConfig == null ? "" : globalConfig.get("isSpeedEnable");
                        // A missing or empty value counts as enabled; any other value except true,
                        // case ignored, such as "0", turns the master switch off.
                        boolean enable = TextUtils.isEmpty(ENABLE_STRING) || Boolean.parseBoolean(ENABLE_STRING);
                        if (switchEnable != enable) {
                            saveBoolean(ALI_SPEED_SWITCH_ENABLE, enable);
                            switchEnable = enable;
                            // A change applies in memory at once; with firstGetOrange true,
                            // updateConfig also refreshes tracking properties if the sub edition
                            // changes.
                            updateConfig(subEdition, bizSwitchMap, true);
                        }

                        String per = globalConfig == null ? "" : globalConfig.get("speedOpen");
                        boolean isOpen = TextUtils.isEmpty(per) ? false : Boolean.parseBoolean(per);
                        // This and the gray and blacklist values are only saved; their cached
                        // fields change when loadConfig runs in a later process.
                        if (speedOpen != isOpen) {
                            saveBoolean(ALI_SPEED_OPEN, isOpen);
                        }
                        per = globalConfig == null ? "" : globalConfig.get("speedGray");
                        Boolean grayOpen = TextUtils.isEmpty(per) ? false : Boolean.valueOf(per);
                        if (grayEnabled != grayOpen) {
                            saveBoolean(ALI_SPEED_GRAY, grayOpen.booleanValue());
                        }
                        per = globalConfig == null ? "" : globalConfig.get("speedBlackList");
                        if (!TextUtils.equals(per, blacklist)){
                            saveString(ALI_SPEED_OPEN_BLACKLIST, per);
                        }
                    }
                };
                OrangeConfig.getInstance().registerListener(new String[]{ALI_SPEED}, configListener, true);

                // The current value sets switchEnable directly, without saving it or calling
                // updateConfig.
                Map<String, String> globalConfig =
                        OrangeConfig.getInstance().getConfigs(ALI_SPEED);
                String ENABLE_STRING = globalConfig == null ? "" : globalConfig.get("isSpeedEnable");
                switchEnable = TextUtils.isEmpty(ENABLE_STRING) || Boolean.parseBoolean(ENABLE_STRING);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Looks up this process's name once from the running process list and caches it; the process
     * is main when that name equals the package name.
     */
    private static boolean isMainProcess(Context context) {
        if (TextUtils.isEmpty(processName)) {
            int curPid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            if (am != null) {
                try {
                    List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                    if (list != null) {
                        Iterator<ActivityManager.RunningAppProcessInfo> it = list.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ActivityManager.RunningAppProcessInfo appProcess = it.next();
                            if (appProcess.pid == curPid) {
                                processName = appProcess.processName;
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
        // If no name is found, as when the list is null or lacks this pid, the process counts as
        // main and writes still happen.
        if (TextUtils.isEmpty(processName) || TextUtils.equals(context.getPackageName(), processName)) {
            return true;
        }
        return false;
    }

    private static final String ALI_SPEED_BIZ_MAP = "ali_speed_biz_map";

    @SuppressLint("ApplySharedPref")
    private static void saveString(String key, String value) {
        Context context = contextRef.get();
        if (context == null || !isMainProcess(context)) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    ALI_SPEED,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing under cached full rollout or gray mode. firstGetOrange is true only from the
     * Orange listener; it also applies the values to the cached edition, map and speedEnabled and
     * refreshes tracking properties.
     */
    private static synchronized void updateConfig(String subEdition, Map<String, Boolean> newBizSwitchMap, boolean firstGetOrange) {
        if (speedOpen || grayEnabled) {
            return;
        }
        String bizStr = "";
        if (!switchEnable) {
            subEdition = "";
            if (newBizSwitchMap != null) {
                // Uses a new empty map, leaving the caller's map untouched; with the switch off, an empty map is stored.
                newBizSwitchMap = new HashMap<String, Boolean>();
            }
        }
        if (newBizSwitchMap != null) {
            // Maps compare by entries, so an unchanged map is not rewritten, while a null cached
            // map always differs.
            if (!newBizSwitchMap.equals(bizSwitchMap)) {
                bizStr = JSON.toJSONString(newBizSwitchMap);
                saveString(ALI_SPEED_BIZ_MAP, bizStr);
            }
        } else {
            // The empty string is what loadConfig treats as no biz map.
            saveString(ALI_SPEED_BIZ_MAP, bizStr);
        }
        // Compared with the cached sub edition: turning the switch off with cached "speed_-1"
        // saves "" and, from the listener, clears the edition.
        if (!TextUtils.equals(subEdition, SpeedSwitchManager.subEdition)) {
            SpeedSwitchManager.subEdition = subEdition;
            saveString(ALI_SUB_EDITION, subEdition);
            if (firstGetOrange) {
                SpeedSwitchManager.edition = subEdition;
                SpeedSwitchManager.bizSwitchMap = newBizSwitchMap;

                // True only for the exact sub edition "speed_-1".
                speedEnabled = TextUtils.equals(subEdition, SPEED_EDITION_PLUS1);
                updateTrackProperties(contextRef.get());
            }
        }
    }




}
