/*
 * Static helpers for homepage and device chores: turning a homepage network response into an
 * AriseHpBean while reporting each structural gap, copying bundled assets to disk, hashing the
 * device id into percentage buckets, setting analytics global properties, checking or starting the
 * messaging service for an account, and building divider specs and scaled bitmaps. The methods do
 * not call one another apart from the recursive file helpers. They share state only through
 * app-wide singletons such as LazGlobal.application and MrvLoginBarManager, which parseHpBean
 * updates as a side effect, and they need no call order.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.ab.AbTestHelper;
import com.alvavia.android.compat.utils.CompatLogger;
import com.alvavia.android.homepage.notice.AriseExploreBean;
import com.alvavia.android.homepage.notice.AriseNoticeBean;
import com.alvavia.android.homepage.notice.AriseSubscriptionpPopup;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.homepage.arise.AriseComponent;
import com.zalnotra.android.homepage.arise.AriseComponentFilterChain;
import com.zalnotra.android.homepage.arise.AriseGlobalBean;
import com.zalnotra.android.homepage.arise.AriseHpBean;
import com.zalnotra.android.homepage.arise.AriseJsonUtils;
import com.zalnotra.android.homepage.arise.AriseSearchBar;
import com.zalnotra.android.homepage.arise.MrvHomeTabInfo;
import com.zalnotra.android.homepage.core.spm.HomepageTracker;
import com.zalnotra.android.homepage.loginbar.MrvLoginBarManager;
import com.zalnotra.android.homepage.tracking.HomeNExpReporter;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.logistics.parcel.component.entity.DividerSpec;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.core.Config;
import com.zaldelio.android.R;
import com.taobao.alimama.lazada.ad.utils.AdUserTrack;
import com.taobao.alimama.lazada.ad.utils.TaoLog;
import com.taobao.message.kit.core.MessageServiceRegistry;
import com.taobao.message.msgboxtree.engine.ChainEngine;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.platform.MessageInitializer;
import com.ut.device.UTDevice;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomepageUtils {
    public static boolean adEnabled = true;
    public static boolean adInitFailed = false;
    public static boolean utEnabled = true;
    public static boolean messageEnabled = true;
    public static boolean hpLoaded = false;
    public static boolean assetsCopied = false;
    public static boolean splashShown = false;
    public static boolean hotlistReady = false;
    public static boolean sdkReady = true;
    private static final String HOTLIST_PREFIX = "20140772.homepage";

    /**
     * Builds "20140772.homepage.arisehotlist", appending ".<suffix>" when suffix is non-empty; for
     * suffix "abc" the key is "20140772.homepage.arisehotlist.abc". A null or empty suffix yields
     * the key without the suffix.
     */
    public static String getHotlistKey(String suffix) {
        String name = "arisehotlist";
        String key = "20140772.homepage";
        if (!TextUtils.isEmpty(name)) {
            StringBuilder sb = new StringBuilder();
            sb.append(HOTLIST_PREFIX);
            sb.append(".");
            sb.append(name);
            key = sb.toString();
            if (!TextUtils.isEmpty(suffix)) {
                StringBuilder suffixed = new StringBuilder();
                suffixed.append(key);
                suffixed.append(".");
                suffixed.append(suffix);
                return suffixed.toString();
            }
        }
        return key;
    }

    public static String bytesToHex(byte[] bytes) {
        String hex = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 turns a negative byte such as -1 into 255, so toHexString gives
            // "ff" instead of the sign-extended "ffffffff".
            String hexString = Integer.toHexString(bytes[i] & 255);
            // Bytes below 16, such as 10 giving "a", yield a single digit, and only those get a
            // "0" passed to the same call before the digit itself.
            if (hexString.length() == 1) {
                hex = android.taobao.windvane.embed.a_2.a(hex, "0");
            }
            hex = android.taobao.windvane.embed.a_2.a(hex, hexString);
        }
        return hex;
    }

    /**
     * Copies an asset path into a filesystem directory, recursing into subdirectories. An empty
     * assetPath means the asset root, where entries are opened by bare name. Every failure is
     * swallowed, so a partial copy is silent.
     */
    public static void copyAssetsDir(Context context, String assetPath, String targetDir) {
        String openPath;
        // A failure while listing or iterating this level is caught by the outer handler and ends
        // only this level; inside a recursive call, the parent then carries on with its next
        // entry.
        try {
            // list returns the names directly under assetPath; for an empty path these are the
            // top-level asset entries.
            String[] list = context.getAssets().list(assetPath);
            for (String name : list) {
                String targetPath = targetDir + File.separator + name;
                String childAssetPath = assetPath + File.separator + name;
                // At the root, childAssetPath would start with a separator (name "fonts" gives
                // "/fonts"), so the bare name is opened instead; the recursive call then receives
                // "fonts" and builds "fonts/a.ttf" below it.
                if (assetPath.equals("")) {
                    openPath = name;
                } else {
                    openPath = childAssetPath;
                }
                InputStream inputStream;
                OutputStream fileOutputStream;
                try {
                    inputStream = context.getAssets().open(openPath);
                    fileOutputStream = new FileOutputStream(targetPath);
                    // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (-1 == read) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
                catch (IOException e) {
                    // Opening a directory fails, so it is created and copied recursively
                    new File(targetPath).mkdir();
                    copyAssetsDir(context, openPath, targetPath);
                    continue;
                }
                // Each stream is closed in its own try, so an error while closing the input does
                // not skip closing the output.
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                }
                try {
                    fileOutputStream.close();
                }
                catch (IOException e) {
                }
            }
        }
        catch (Exception e) {
        }
    }


    /**
     * Maps the device's utdid to a stable bucket from 0 to 99 and returns the index of the first
     * threshold above it, so the thresholds act as ascending cumulative percentages; with
     * thresholds (10, 50), bucket 7 gives 0, bucket 30 gives 1 and bucket 70 gives -1. Passing no
     * thresholds or having a null utdid also gives -1.
     */
    public static int getUtdidHashIndex(int... thresholds) {
        if (thresholds.length == 0) {
            return -1;
        }
        String utdid = UTDevice.getUtdid(LazGlobal.application);
        if (utdid == null) {
            return -1;
        }
        int bucket = 0;
        // An empty utdid or a missing SHA-256 provider leaves bucket at 0, which selects the first
        // threshold greater than 0.
        if (!TextUtils.isEmpty(utdid)) {
            try {
                // The digest is read as a signed BigInteger, but BigInteger.mod always returns a
                // non-negative value, so the bucket stays in 0..99 even when the hash's top bit is
                // set; getBytes uses the platform default charset.
                bucket = new BigInteger(MessageDigest.getInstance("SHA-256").digest(utdid.getBytes())).mod(new BigInteger("100")).intValue();
            }
            catch (NoSuchAlgorithmException e) {
                CompatLogger.error("arise_compat", "MrvAbTest.getUtdidHashIndex", e);
            }
        }
        for (int i = 0; i < thresholds.length; i++) {
            if (bucket < thresholds[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True only when the experiment value for store_login_tab is "1" and the private preference
     * file records a prior login; a missing preference counts as not logged in.
     */
    public static boolean isStoreLoginTabActive() {
        if ("1".equals(AbTestHelper.getAbValue("login", "store_login_tab", "16762937131853", "login_store_tab", "1"))) {
            return LazGlobal.application.getSharedPreferences("arise_login_module_sp", Context.MODE_PRIVATE).getBoolean("key_have_logined", false);
        }
        return false;
    }

    /**
     * Returns null and reports a distinct code for each missing level: data "101", resultValue
     * "102", the resource id, or an empty data array. Only the first element of data[resourceId]
     * is parsed.
     */
    public static AriseHpBean parseHpBean(JSONObject response, String resourceId) {
        // A null response returns null without reporting anything.
        if (response == null) {
            return null;
        }
        JSONObject data = response.getJSONObject("data");
        // traceId stays empty for the "101" report and is taken from data for "102"; once
        // resultValue exists, its own traceId is used for every later report.
        String traceId = "";
        if (data == null) {
            HomeNExpReporter.reportMainDataExp("101", traceId);
            return null;
        }
        JSONObject resultValue = data.getJSONObject("resultValue");
        if (resultValue == null) {
            if (data.containsKey("traceId")) {
                traceId = data.getString("traceId");
            }
            HomeNExpReporter.reportMainDataExp("102", traceId);
            return null;
        }
        // resultValue is keyed by resource id, so one response can carry several resources and
        // this call extracts only the requested one.
        JSONObject resource = resultValue.getJSONObject(resourceId);
        if (resultValue.containsKey("traceId")) {
            traceId = resultValue.getString("traceId");
        }
        if (resource == null) {
            HomeNExpReporter.reportResourceIdRequest(resourceId, traceId);
            boolean debug = HomepageTracker.debug;
            try {
                // The monitoring report is skipped in test-entry builds; any exception while
                // reporting is logged and does not change the null result.
                if (!Config.TEST_ENTRY) {
                    ReportParams reportParams = new ReportParams();
                    reportParams.set("mtopResponseAppIdError", "1");
                    reportParams.set("mtopDynamicAppId", resourceId);
                    reportParams.set("launchType", LazGlobal.getLaunchType());
                    ReportSinks.getAppMonitorReporter().report(reportParams, "laz_hp_mtop_error", "hpMtopErrorMonitor");
                }
            }
            catch (Exception e) {
                AppLogger.error("AppMonitorReport", "report mtop resource id error");
            }
            return null;
        }
        JSONArray dataArray = resource.getJSONArray("data");
        if (dataArray == null || dataArray.size() == 0) {
            return null;
        }
        AriseHpBean ariseHpBean = new AriseHpBean();
        JSONObject pageData = dataArray.getJSONObject(0);
        AriseGlobalBean ariseGlobalBean = new AriseGlobalBean();
        AriseSearchBar ariseSearchBar = new AriseSearchBar();
        ariseSearchBar.defaultValue = AriseJsonUtils.getStringByPath(pageData, "global", "searchBar", "data", "item", "defaultText");
        ariseSearchBar.spm_c = AriseJsonUtils.getStringByPath(pageData, "global", "searchBar", "data", "userTrack", "spmc");
        ariseSearchBar.trackingParam = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "searchBar", "data", "userTrack", "trackingParam");
        ariseGlobalBean.ariseSearchBar = ariseSearchBar;
        MrvHomeTabInfo mrvHomeTabInfo = new MrvHomeTabInfo();
        // A missing level anywhere in global.ariseTopTab.data makes the chained getJSONObject
        // calls throw; the catch leaves mrvHomeTabInfo.data unset rather than failing the parse.
        try {
            mrvHomeTabInfo.data = pageData.getJSONObject("global").getJSONObject("ariseTopTab").getJSONObject("data");
        }
        catch (Exception e2) {
        }
        ariseGlobalBean.homeTabInfo = mrvHomeTabInfo;
        ariseGlobalBean.ariseHeader = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "ariseHeader");
        ariseGlobalBean.dailyNotice = JSON.parseObject(AriseJsonUtils.getStringByPath(pageData, "global", "ariseExploreEntry", "data", "item", "dailyNotice"), AriseNoticeBean.class);
        ariseGlobalBean.exploreEntrance = JSON.parseObject(AriseJsonUtils.getStringByPath(pageData, "global", "ariseExploreEntry", "data", "item", "exploreEntry"), AriseExploreBean.class);
        ariseGlobalBean.ariseHybridPopupObject = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "arisePopup", "data");
        ariseGlobalBean.ariseHybridPopupTemplate = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "arisePopup", "template");
        // The subscription popup bean is built only when arisePopup.data exists, reading item and
        // userTrack from under it.
        if (ariseGlobalBean.ariseHybridPopupObject != null) {
            AriseSubscriptionpPopup ariseSubscriptionpPopup = new AriseSubscriptionpPopup();
            ariseSubscriptionpPopup.ariseHybridPopupItem = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "arisePopup", "data", "item");
            ariseSubscriptionpPopup.ariseHybridPopupUserTrack = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "arisePopup", "data", "userTrack");
            ariseGlobalBean.ariseSubscriptionpPopup = ariseSubscriptionpPopup;
        }
        ariseGlobalBean.userUSP = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "userUSP");
        ariseGlobalBean.arisePointsEntry = AriseJsonUtils.getJSONObjectByPath(pageData, "global", "arisePointsEntry");
        // The login bar manager receives the page data before modules are checked, so it is
        // updated even when this method then returns null for missing modules.
        MrvLoginBarManager.getInstance().setData(pageData);
        ariseHpBean.global = ariseGlobalBean;
        JSONArray modules = pageData.getJSONArray("modules");
        // Missing or empty modules make the whole result null, discarding the global section
        // already built.
        if (modules != null && !modules.isEmpty()) {
            ArrayList components = new ArrayList();
            for (int i = 0; i < modules.size(); i++) {
                JSONObject module = modules.getJSONObject(i);
                // A module with no usable moduleId is reported with "unknown" for both the id and
                // the key, then skipped.
                if (module == null || !module.containsKey("moduleId") || TextUtils.isEmpty(module.getString("moduleId"))) {
                    HomeNExpReporter.reportStructureError("unknown", "unknown", traceId);
                } else {
                    String moduleId = module.getString("moduleId");
                    String missingKey = "data";
                    AriseComponent ariseComponent = null;
                    if (module.getJSONObject("data") == null) {
                        HomeNExpReporter.reportStructureError(moduleId, missingKey, traceId);
                    } else if (moduleId.equals("ariseJustForYou")) {
                        ariseComponent = new AriseComponent(module);
                    } else {
                        JSONObject template = module.getJSONObject("template");
                        if (template != null && !template.isEmpty() && !TextUtils.isEmpty(template.getString("url"))) {
                            ariseComponent = new AriseComponent(module);
                        } else {
                            HomeNExpReporter.reportStructureError(moduleId, "template", traceId);
                        }
                    }
                    if (ariseComponent != null) {
                        components.add(ariseComponent);
                    }
                }
            }
            components.size();
            ArrayList filteredComponents = new ArrayList();
            // Each surviving component passes through a filter chain bound to this resourceId, and
            // a null result from process removes it, so the bean can come back with an empty
            // component list even when modules were present.
            AriseComponentFilterChain ariseComponentFilterChain = new AriseComponentFilterChain(resourceId);
            Iterator it = components.iterator();
            while (it.hasNext()) {
                AriseComponent processed = ariseComponentFilterChain.process((AriseComponent) it.next());
                if (processed != null) {
                    filteredComponents.add(processed);
                }
            }
            ariseHpBean.components = filteredComponents;
            filteredComponents.size();
            return ariseHpBean;
        }
        return null;
    }

    /**
     * Maps each ExtendTool to an ExtendVO, carrying the tool's name over as the action; the list
     * is cast unchecked, so an element of another type fails with ClassCastException during
     * iteration.
     */
    public static ArrayList toExtendVOs(List list) {
        ArrayList arrayList = new ArrayList();
        for (ExtendTool extendTool : (List<ExtendTool>) list) {
            ExtendVO extendVO = new ExtendVO();
            extendVO.title = extendTool.title;
            extendVO.iconId = extendTool.iconId;
            extendVO.isShowNewIcon = extendTool.isShowNewIcon;
            extendVO.action = extendTool.name;
            arrayList.add(extendVO);
        }
        return arrayList;
    }

    public static void updateUtGlobalBasicInfo(Application application) {
        I18NMgt i18nMgt = I18NMgt.getInstance(application);
        try {
            UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
            // When a country is selected, venture and language become UT global properties;
            // otherwise venture is set to "unknown" and language is left untouched.
            if (i18nMgt.isSelected()) {
                StringBuilder sb = new StringBuilder();
                sb.append("updateUtGloalBasicInfo update country ");
                sb.append(i18nMgt.getENVCountry().getCode());
                sb.append(" ");
                sb.append(i18nMgt.getENVLanguage().getTag());
                AppLogger.info("UtInitHelper", sb.toString());
                String code = i18nMgt.getENVCountry().getCode();
                // The venture value is read from the I18NMgt instance for LazGlobal.application,
                // while language comes from the instance for the application argument.
                defaultTracker.setGlobalProperty("venture", I18NMgt.getInstance(LazGlobal.application).getEVNVenture());
                defaultTracker.setGlobalProperty("language", i18nMgt.getENVLanguage().getTag());
                // An empty country code is only logged, with a new Throwable to capture the call
                // stack; the properties above have already been set by then.
                if (TextUtils.isEmpty(code)) {
                    try {
                        AppLogger.warnWithThrowable("UtInitHelper", "verture is null", new Throwable());
                    }
                    catch (Throwable th) {
                    }
                }
            } else {
                defaultTracker.setGlobalProperty("venture", "unknown");
                AppLogger.warn("UtInitHelper", "updateUtGloalBasicInfo update country not select, use unknown.");
            }
            // The advertising id is set only when non-empty, so an earlier adid property is not
            // replaced by a blank.
            String googleAdid = DeviceIDTools.getGoogleAdid();
            if (!TextUtils.isEmpty(googleAdid)) {
                StringBuilder adidLog = new StringBuilder();
                adidLog.append("updateUtGloalBasicInfo update adid ");
                adidLog.append(googleAdid);
                AppLogger.info("UtInitHelper", adidLog.toString());
                defaultTracker.setGlobalProperty("adid", googleAdid);
            }
        }
        catch (Throwable t) {
            // Any Throwable, including one from the singleton lookups, is logged rather than
            // thrown, so properties set before the failure remain in place.
            AppLogger.errorWithThrowable("UtInitHelper", "updateUtGloalBasicInfo", t);
        }
    }

    /**
     * Ready means a ChainEngine service is registered for the account; a Throwable from the
     * registry counts as not ready.
     */
    public static boolean isMessageSdkReady(String accountId) {
        try {
            if (MessageServiceRegistry.getInstance().getService(ChainEngine.class, accountId) != null) {
                AppLogger.debug("MessageInit", "checkSdkInit Success ");
                return true;
            }
        }
        catch (Throwable th) {
        }
        AppLogger.debug("MessageInit", "checkSdkInit Error ");
        return false;
    }

    /**
     * Children are deleted before their directory because File.delete removes only empty
     * directories; a plain file skips the loop.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * Returns "" when the component is null or lacks a userTrack object or an scmd key.
     */
    public static String getScmd(JSONObject component) {
        if (component != null && component.containsKey("userTrack")) {
            JSONObject userTrack = component.getJSONObject("userTrack");
            if (userTrack != null && userTrack.containsKey("scmd")) {
                return userTrack.getString("scmd");
            }
        }
        return "";
    }

    /**
     * Height 10 with no side margins; the thin variant is height 1 with margins of 10 on each
     * side, both in the same divider colour.
     */
    public static DividerSpec buildThickDivider() {
        DividerSpec dividerSpec = new DividerSpec();
        dividerSpec.height = 10.0f;
        dividerSpec.bgResId = R.color.laz_logistics_divider;
        return dividerSpec;
    }

    public static DividerSpec buildThinDivider() {
        DividerSpec dividerSpec = new DividerSpec();
        dividerSpec.height = 1.0f;
        dividerSpec.bgResId = R.color.laz_logistics_divider;
        dividerSpec.leftMargin = 10;
        dividerSpec.rightMargin = 10;
        return dividerSpec;
    }

    /**
     * Returns the venture in lower case, falling back to "es" when it is empty or the lookup
     * throws.
     */
    public static String getVentureCode() {
        try {
            String evnVenture = I18NMgt.getInstance(LazGlobal.application).getEVNVenture();
            if (!TextUtils.isEmpty(evnVenture)) {
                return evnVenture.toLowerCase();
            }
        }
        catch (Exception e) {
        }
        return "es";
    }

    /**
     * Logs the step with the current thread name and a fixed version label, then commits
     * user-track event 9005 with the step and the comma-joined args; with no args the event gets
     * an empty string.
     */
    public static void logAdStep(String step, String... args) {
        TaoLog.Logi("LazadaAdSdk", String.format("[step=%s,th=%s,ver=%s] args: %s", new Object[]{step, Thread.currentThread().getName(), "1.0.4", TextUtils.join(",", args)}));
        int status = AdUserTrack.status;
        AdUserTrack.commitEvent(9005, step, args.length > 0 ? TextUtils.join(",", args) : "");
    }

    /**
     * Unlike isMessageSdkReady, this starts initialization for just this account when no
     * ChainEngine is registered, then checks once more; true means the service was present before
     * or after that single attempt. Exceptions from the registry or initializer propagate to the
     * caller.
     */
    public static boolean ensureMessageSdkInit(String accountId) {
        String logMessage;
        if (MessageServiceRegistry.getInstance().getService(ChainEngine.class, accountId) == null) {
            AppLogger.info("MessageInit", "init error");
            long currentTimeMillis = System.currentTimeMillis();
            ArrayList accounts = new ArrayList();
            accounts.add(accountId);
            MessageInitializer.initForAccounts(accounts);
            if (MessageServiceRegistry.getInstance().getService(ChainEngine.class, accountId) == null) {
                AppLogger.info("MessageInit", "reinit error");
                return false;
            }
            logMessage = "reinit success";
        } else {
            logMessage = "init success";
        }
        AppLogger.info("MessageInit", logMessage);
        return true;
    }


    /**
     * Scales to exactly targetWidth by targetHeight, ignoring aspect ratio; 200x100 to 100x100
     * gives scale factors 0.5 and 1.0. A zero width or height would produce infinite factors.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) targetWidth) / ((float) width), ((float) targetHeight) / ((float) height));
        // Passing filter as false skips bilinear filtering while applying the per-axis scale.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }
}
