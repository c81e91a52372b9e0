/*
 * Reloads the page-control list into PopPageControlManager when the page-manager config updates,
 * then logs the namespace and configVersion. Only the main process acts. Parse errors are logged
 * and never thrown.
 */
package com.zalnotra.android.poplayer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.pageControll.PopPageControlManager;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面控制配置的Orange监听.
 */
final class LazPageControlConfigListener implements OConfigListener {

    /**
     * A TypeReference subclass keeps the generic element type, so fastjson builds PageControlInfo
     * objects rather than plain maps.
     */
    static final class PageControlListType
            extends com.alibaba.fastjson.TypeReference<ArrayList<PopPageControlManager.PageControlInfo>> {
    }

    @Override
    public final void onConfigUpdate(final String namespace, final Map<String, String> pop_page_control) {
        try {
            //非主进程则直接return.
            if (!PopLayer.getReference().isMainProcess()) {
                return;
            }

            //读取version
            String version = "";
            // A configVersion that is present but null or empty becomes "", so the log line never
            // shows null.
            if (null != pop_page_control && pop_page_control.containsKey("configVersion")) {
                version = pop_page_control.get("configVersion");
                if (TextUtils.isEmpty(version)) {
                    version = "";
                }
            }

            //更新配置.
            final String pageControlJson = OrangeConfig.getInstance().
                    getConfig("poplayer_page_manager", "pageControl", "");
            // The pageControl key is always read from "poplayer_page_manager", whatever namespace
            // the callback received; an empty value keeps the previous list.
            if (!TextUtils.isEmpty(pageControlJson)) {
                final List<PopPageControlManager.PageControlInfo> pageControlInfos = JSON.parseObject(
                        pageControlJson, new PageControlListType().getType());
                PopPageControlManager.getInstance().setPageControlInfos(new CopyOnWriteArrayList<>(pageControlInfos));
            }

            //打点
            com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("configUpdate", "", "configGroup=%s.configVersion=%s.",
                    "poplayer_page_manager", version);
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "LazPopPageControlOrangeAdapter.onConfigUpdate error",e);
        }
    }
}
