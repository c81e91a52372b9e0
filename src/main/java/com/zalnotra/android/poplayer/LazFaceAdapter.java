/*
 * Plugs the app into the PopLayer framework by implementing its face adapter callbacks. Pop check
 * requests go to the MtopPopCheckHelper singleton, while the crowd check methods do no work and
 * report false. Before a pop is shown, startPrefetchRequest can rewrite the request's URL through
 * the prefetch helper, swapping in an alternate URL or dropping the request depending on a hashed
 * user bucket. The other callbacks supply time, app version, a lowercase country code, view type
 * registration, pooled task execution and navigation from the app's own utilities.
 */
package com.zalnotra.android.poplayer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.norm.ICrowdCheckRequestListener;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.norm.IUserCheckRequestListener;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.poplayer.preCheck.MtopPopCheckHelper;
import com.zalnotra.android.poplayer.preCheck.PopPreCheckTask;
import com.zalnotra.android.poplayer.track.LazTrackConfigManager;
import com.zalnotra.android.poplayer.view.h5.LazPopLayerWebView;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.PoplayerPrefetchManagerUtils;
import com.zalnotra.core.Config;
import com.zalnotra.nav.Dragon;
import com.zalnotra.nav.extra.PrefetchHelper;

import java.util.ArrayList;

/**
 * Entrance Class to PopLayer Face Adapter.
 */
final class LazFaceAdapter implements IFaceAdapter {

    @Override
    public void preparePopCheckRequest(PopRequest request) {
        MtopPopCheckHelper.getInstance();
        // Pre-check work happens only when the debug flag is on and the request is a g_2; any
        // other request returns at once.
        if (com.alibaba.poplayer.utils.MtopProvider.debugEnabled && request instanceof com.alibaba.poplayer.trigger.g_2) {
            com.alibaba.poplayer.trigger.g_2 config = (com.alibaba.poplayer.trigger.g_2) request;
            String popPreCheckParams = config.h().popPreCheckParams;
            PopPreCheckTask preCheckTask = new PopPreCheckTask(request, config);
            // With no pre-check params the task runs synchronously on the calling thread; with
            // params, the JSON is parsed and any parse failure is logged instead of thrown.
            if (!TextUtils.isEmpty(popPreCheckParams)) {
                try {
                    JSONObject preCheckJson = JSON.parseObject(popPreCheckParams);
                    TextUtils.isEmpty(preCheckJson.containsKey("name") ? preCheckJson.getString("name") : "");
                } catch (Throwable t) {
                    com.alibaba.poplayer.utils.MtopProvider.logException(false, "preparePopCheckRequest.error.", t);
                }
            } else {
                preCheckTask.run();
            }
        }
    }

    @Override
    public void prepareCrowdPopCheckRequest(PopRequest request) {}

    @Override
    public com.alibaba.poplayer.trigger.g_2 startPrefetchRequest(com.alibaba.poplayer.trigger.g_2 config) {
        try {
            String indexID = config.h().indexID;
            boolean enablePrefectch = getEnablePrefetch();
            // With prefetch disabled the config is returned untouched.
            if (!enablePrefectch) {
                return config;
            }

            JSONObject params = null;
            if (!TextUtils.isEmpty(config.h().params)) {
                params = (JSONObject) JSON.parse(config.h().params);
            }
            String prefetchUrl = (String) params.get("url");

            JSONObject extra = JSON.parseObject(config.h().extra);
            if (extra != null) {
                String grapUrl = (String) extra.get("grapUrl");
                String grapPercent = (String) extra.get("grapPercent");
                String key = LazTrackConfigManager.getInstance().UTDID;
                // Masking with 0x0FFFFFF keeps the hash non-negative, so the bucket lies in
                // 0..999; for example a hash of 2500 gives bucket 500.
                long bucket = (key.hashCode() & 0x0FFFFFF) % 1000L;

                boolean hasGrapPercent = grapPercent != null && !TextUtils.isEmpty(grapPercent);
                boolean hasGrapUrl = grapUrl != null && !TextUtils.isEmpty(grapUrl);

                // A percentage without a URL acts as a gate: with grapPercent "300", bucket 500
                // fails 500 <= 300, so the request is removed and null is returned, while bucket
                // 300 passes because the bound is inclusive.
                if (hasGrapPercent && !hasGrapUrl) {
                    boolean userInPercent = bucket >= 0 && bucket <= Integer.parseInt(grapPercent);
                    if (!userInPercent) {
                        PopLayer.getReference().removeRequest(config);
                        return null;
                    }
                }
                // With both values set, users inside the percentage prefetch grapUrl instead of
                // the params URL and the rest keep the original; a grapUrl without a percentage
                // has no effect.
                if (hasGrapUrl && hasGrapPercent) {
                    boolean userInPercent = bucket >= 0 && bucket <= Integer.parseInt(grapPercent);
                    if (userInPercent) {
                        prefetchUrl = grapUrl;
                    }
                }
            }

            // The chosen URL goes through the prefetch helper and the params are written back as a
            // JSON string, so the framework reads the rewritten url from the config.
            params.put("url", PrefetchHelper.getInstance().prefetchUri(Uri.parse(prefetchUrl)).toString());
            config.h().params = params.toJSONString();
        } catch (Exception e) {
            e.getMessage();
        }
        return config;
    }


    @Override
    public boolean cancelCrowdPopCheckRequest(PopRequest request) {
        return false;
    }

    @Override
    public boolean getEnablePrefetch() {
        return PoplayerPrefetchManagerUtils.getInstance().getEnablePrefectch();
    }

    /**
     * query the network to check whether the pop can be presented.
     */
    @Override
    public boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener listener) {
        return MtopPopCheckHelper.getInstance().startPopCheckRequest(request,listener);
    }

    @Override
    public boolean cancelPopCheckRequest(PopRequest request) {
        return MtopPopCheckHelper.getInstance().cancelPopCheckRequest(request);
    }

    @Override
    public boolean startCrowdPopCheckRequest(PopRequest request, ICrowdCheckRequestListener listener) {
        return false;
    }

    @Override
    public long getCurrentTimeStamp(Context context) {
        // The timestamp comes from LazTimeUtil.getServerTimeMillis; the context argument is not
        // used.
        return LazTimeUtil.getServerTimeMillis();
    }

    @Override
    public String getCurAppVersion(Context context) {
        return Config.VERSION_NAME;
    }

    @Override
    public String getCountryCode() {
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        // The environment country's code is lowercased before it is returned, so an upper-case
        // code such as "SG" becomes "sg".
        return i18NMgt.getENVCountry().getCode().toLowerCase();
    }

    /**
     * only logs the registration, no nav preprocessor is registered here.
     */
    @Override
    public void registerNavPreprocessor(Context context, PopLayer popLayer) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("LazFaceAdapter", "registerNavPreprocessor: " + context + " poplayer: " + popLayer );
    }

    /**
     * register webview / image / native view types into poplayer framework,
     * so that the pop framework can go and obtain the check result.
     */
    @Override
    public void registerTrackViewTypes(Context context, PopLayer popLayer) {
        //register the internal webview
        popLayer.registerViewType(LazPopLayerWebView.class);
        // One new e_2 instance is registered for all four type names in this list, with "webview"
        // also passed as a separate argument.
        final ArrayList<String> webviewContainerTypes = new ArrayList<>();
        webviewContainerTypes.add("webview");
        webviewContainerTypes.add("native");
        webviewContainerTypes.add("image");
        webviewContainerTypes.add("nativeX");
        popLayer.registerViewType(
                new android.taobao.windvane.cache.e_2(),
                webviewContainerTypes,
                "webview");
    }

    /**
     * run the given runnable on the thread pool.
     * @param runnable the task to run, may be null.
     * @return always true.
     */
    @Override
    public boolean runNewRunnable(Runnable runnable) {
        // A null runnable counts as success without submitting anything to the pool.
        if (null == runnable) {
            return true;
        } else {
            TaskExecutor.executeOnPool((byte) 1, runnable);
            return true;
        }
    }

    /**
     * jump to url.
     *
     * @param context global context.
     * @param url     dest main-link url.
     */
    @Override
    public void navToUrl(Context context, String url) {
        // Builds a Dragon navigation from the url and starts it immediately.
        Dragon.fromUrl(context, url).start();
    }

    /**
     * always returns true.
     *
     * @return true.
     */
    @Override
    public boolean doneConstraintMockRequest() {
        return true;
    }
}
