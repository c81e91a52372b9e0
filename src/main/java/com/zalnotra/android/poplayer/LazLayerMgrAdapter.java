/*
 * Keeps the layer-manager switches read from the layer-manager config namespace and passes that
 * namespace's other settings into OrangeConfigManager whenever the config updates. onConfigUpdate
 * runs in every process to store the two multi-process switches and mark the config as loaded,
 * which LazMultiProcessAdapter reads through getInstance. Only the main process then parses the
 * AB, activity, WindVane, crowd and increment settings through dealOtherConfig. It then calls
 * d().f() on the layer manager and logs and tracks the update with its configVersion.
 */
package com.zalnotra.android.poplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.zalnotra.android.poplayer.info.OrangeConfigManager;
import com.zalnotra.android.poplayer.track.LazTrackConfigManager;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * config 回调、orange namespace.
 */
public final class LazLayerMgrAdapter implements com.alibaba.poplayer.layermanager.b_2 {

    static final class EnableAbKeyListType
            extends com.alibaba.fastjson.TypeReference<ArrayList<String>> {
    }

    static final class WindvaneBlackListType
            extends com.alibaba.fastjson.TypeReference<ArrayList<String>> {
    }

    /**
     * Raw text of the multi-process switch, starting as "true" so the switch reads as enabled
     * before any config arrives; volatile so a value written in onConfigUpdate is visible to
     * readers on other threads.
     */
    private volatile String multiProcessSwitch = "true";

    private volatile String multiProcessBindSwitch = "true";

    /**
     * Stays false until the first onConfigUpdate, and until then
     * LazMultiProcessAdapter.isShouldBind refuses binding whatever the bind switch says.
     */
    private volatile boolean configLoaded = false;

    /**
     * Reads one key from the layer-manager namespace with an empty-string default, so callers test
     * the result with TextUtils.isEmpty rather than against null.
     */
    public final String getConfig4(String key) {
        return OrangeConfig.getInstance().getConfig("lazada_android_layermanager", key, "");
    }

    // 未配置时默认为true
    final boolean isMultiProcessBindEnabled() {
        // Only an empty value or the exact text "true" counts as enabled; "TRUE", "1" or "false"
        // all disable binding.
        if (TextUtils.isEmpty(multiProcessBindSwitch)
                || multiProcessBindSwitch.equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as the bind switch; when this returns false, LazMultiProcessAdapter.isSubProcess
     * reports false for every process.
     */
    final boolean isMultiProcessEnabled() {
        if (TextUtils.isEmpty(multiProcessSwitch)
                || multiProcessSwitch.equals("true")) {
            return true;
        }
        return false;
    }

    final boolean isConfigLoaded() {
        return configLoaded;
    }

    /**
     * 配置更新回调，进行各类变量初始化.
     */
    public static void onConfigUpdate(final LazLayerMgrAdapter layerMgrAdapter, final com.alibaba.poplayer.layermanager.f_2 layerManager, Map<String, String> map) {
        // The whole body sits in one try, so any failure is logged instead of being thrown back
        // into the config callback.
        try {
            // 下面的配置，无论多进程开关，均关注
            layerMgrAdapter.multiProcessSwitch = layerMgrAdapter.getConfig4("multiProcessSwitch");
            layerMgrAdapter.multiProcessBindSwitch = layerMgrAdapter.getConfig4("multiProcessBindSwitch");
            // Set after both switches are written; with volatile fields, a reader that sees true
            // also sees the new switch values.
            layerMgrAdapter.configLoaded = true;

            //多进程下，只由主进程处理以下配置
            if (!PopLayer.getReference().isMainProcess()) {
                // Sub processes stop here and keep only the two switches and the loaded flag.
                return;
            }

            String version = "";
            //读取version
            if (null != map && map.containsKey("configVersion")) {
                // A key that is present but maps to null or "" still yields "", so the log and
                // tracking never carry null.
                version = map.get("configVersion");
                if (TextUtils.isEmpty(version)) {
                    version = "";
                }
            }

            //处理其他的配置
            layerMgrAdapter.dealOtherConfig();

            layerManager.d().f();

            //打点
            com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("configUpdate", "", "configGroup=%s.configVersion=%s.",
                    "lazada_android_layermanager", version);

            //进行埋点上报
            HashMap extera = new HashMap<>();
            extera.put("orangeUpdateVersion", version);
            extera.put("orangeNamespace", "lazada_android_layermanager");
            // The tracking event carries the config version and the namespace name in its extra
            // map.
            com.alibaba.poplayer.track.c_2.a().d("configUpdate", "", null, extera);
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazLayerMgrAdapter.onConfigUpdate error", e);
        }
    }

    /**
     * 解析其他配置，例如子进程是否可以弹框、InvalidActivity等.
     */
    private void dealOtherConfig() {
        // Each numbered step has its own try, so one malformed key is logged and the later steps
        // still run; the outer catch covers anything left.
        try {
            try {
                //1、 更新子进程是否可以弹出
                OrangeConfigManager.getInstance().setSubProcessShouldPop(getConfig4("subProcessHit"));
            } catch (Throwable e2) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.updateSubProcessShouldPop.error", e2);
            }


            try {
                //2、AB配置
                String abConfig = getConfig4("abConfig");
                // When parsing yields no object, the AB flag and key list keep their previous
                // values.
                JSONObject jsonObject = JSON.parseObject(abConfig);
                if (null != jsonObject) {
                    Boolean enableAB = jsonObject.getBoolean("enableAB");
                    // A missing or null enableAB means AB is off.
                    OrangeConfigManager.getInstance().setIsAbEnable(null != enableAB && enableAB);

                    // getString returns the array as JSON text, e.g.
                    // {"enableABKeyList":["k1","k2"]} gives "[\"k1\",\"k2\"]", which the next line
                    // parses into a two-element list.
                    String enableABKeyList = jsonObject.getString("enableABKeyList");
                    List<String> enableABKeys = JSON.parseObject(enableABKeyList,
                            new EnableAbKeyListType().getType());
                    OrangeConfigManager.getInstance().setEnableABConfigKey(new CopyOnWriteArrayList<>(enableABKeys));
                }
            } catch (Throwable e3) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.abConfig.error", e3);
            }

            try {
                //3、刷新配置
                LazTrackConfigManager.getInstance();
                OrangeConfigManager.getInstance().refreshConfig();
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.updateConfig.error", e);
            }

            try {
                //4、处理无效Activity及WindVane接口黑名单.
                String inValidActivitiesStr = getConfig4("invalid_activity");
                if (!TextUtils.isEmpty(inValidActivitiesStr)) {
                    // Split on bare commas with no trimming, so "A, B" yields "A" and " B"; an
                    // empty value skips the update and keeps the previous list.
                    String tempInvalidActivities[] = inValidActivitiesStr.split(",");
                    List<String> inValidActivities = Arrays.asList(tempInvalidActivities);
                    OrangeConfigManager.getInstance().setInValidActivities(new CopyOnWriteArrayList<>(inValidActivities));
                }

                String invalidWindVaneMethodsJson = getConfig4("windvaneApiBlackList");
                if (!TextUtils.isEmpty(invalidWindVaneMethodsJson)) {
                    // Expects a JSON array of "service.method" strings, which WVJSAPIPageAuth.a
                    // compares exactly against each bridge call.
                    List<String> inValidWindVaneMethodsWindvaneBlackList = JSON.parseObject(invalidWindVaneMethodsJson
                            , new WindvaneBlackListType().getType());
                    OrangeConfigManager.getInstance().setInValidWindvaneMethods(new CopyOnWriteArrayList<>(inValidWindVaneMethodsWindvaneBlackList));
                }

            } catch (Throwable e) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.inValidActivitiesJson invalidWindVaneMethods.error", e);
            }

            try {
                //5、设置人群Token.
                String crowdToken = getConfig4("crowdToken");
                if (!TextUtils.isEmpty(crowdToken)) {
                    OrangeConfigManager.getInstance().setCrowdToken(crowdToken);
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.setCrowdToken.error", e);
            }

            try {
                //6、设置人群Timeout
                String crowdTimeoutStr = getConfig4("crowdTimeout");
                if (!TextUtils.isEmpty(crowdTimeoutStr)) {
                    // The 5000 fallback applies only to a non-numeric value: "3000" sets 3000,
                    // "3s" sets 5000, and an empty value leaves the timeout unchanged.
                    long crowdTimeout = 5000;
                    try {
                        crowdTimeout = Long.parseLong(crowdTimeoutStr);
                    } catch (Throwable ignore) {
                        //不处理
                    }
                    OrangeConfigManager.getInstance().setCrowdTimeout(crowdTimeout);
                }
            } catch (Throwable e) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.setCrowdTimeout.error", e);
            }

            try {
                //7、增量数据相关
                String isAllowInIncrement;
                try {
                    isAllowInIncrement = getConfig4("accsPushConfig");
                } catch (Throwable e) {
                    com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.setCrowdTimeout.error", e);
                    return;
                }
                if (!TextUtils.isEmpty(isAllowInIncrement)) {
                    JSONObject jsonObject = JSON.parseObject(isAllowInIncrement);
                    boolean enable = false;
                    // getLongValue gives 0 when the key is missing.
                    long maxEffectTime = jsonObject.getLongValue("maxEffectTime");
                    Boolean enableTmp = jsonObject.getBoolean("enable");
                    // enable is true when the key is missing or true, so only an explicit false
                    // turns increments off.
                    if (null == enableTmp || enableTmp.equals(true)) {
                        enable = true;
                    }
                    OrangeConfigManager.getInstance().setIncrementEnable(enable);
                    //maxEffectTime需>0，否则视为不限
                    maxEffectTime = maxEffectTime > 0 ? maxEffectTime : Long.MAX_VALUE;
                    OrangeConfigManager.getInstance().setIncrementMaxEffectTime(maxEffectTime);
                }
            } catch (Throwable ignore) {
                //不处理
            }
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LayerMgrAdapter.dealOtherConfig.error.", e);
        }
    }


    //*******************下面是单例********************

    public static LazLayerMgrAdapter getInstance() {
        // The holder class is initialized on the first call, so the instance is created lazily,
        // and JVM class initialization creates it once.
        return LayerMgrAdapterHolder.instance;
    }

    /**
     * 单例生成.
     */
    static final class LayerMgrAdapterHolder {
        static LazLayerMgrAdapter instance = new LazLayerMgrAdapter();
    }

    public LazLayerMgrAdapter() {
        new ArrayList<>();
        new ArrayList<>();
        new Handler(Looper.getMainLooper());
    }
}
