/*
 * Turns a pop request's params into an XRender view for the nativeX pop. parseParams must run
 * first to read templateType, templateName and templateUrl. getView chooses a path by type, and
 * createXRenderView builds an XRenderInstance with pop-check data, tracking info and page name.
 * The template is then either downloaded from templateUrl or loaded from Orange config by
 * templateName. Closes go back through listener, and release cancels the instance's init request.
 */
package com.zalnotra.android.poplayer.nativepop;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.zalnotra.android.provider.poplayer.XRenderTemplateDownloader;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.xrender.XRenderInstance;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONTokener;

public final class XRenderPopHelper {
    @NonNull
    private final Context context;
    @NonNull
    private final com.alibaba.poplayer.trigger.g_2 popRequest;
    /**
     * Package-visible so that XRenderUIEvent and TemplateDownloadCallback can forward closes to
     * the host view.
     */
    @NonNull
    final PopNativeListener listener;
    @Nullable
    private XRenderInstance xRenderInstance;
    @Nullable
    private String templateUrl;
    @Nullable
    private String templateName;
    @NonNull
    private String templateType;

    public XRenderPopHelper(@NonNull Context context, @NonNull com.alibaba.poplayer.trigger.g_2 popRequest, @NonNull PopNativeListener listener) {
        this.context = context;
        this.popRequest = popRequest;
        this.listener = listener;
    }

    /**
     * Returns null when both the template name and URL are empty, or when the common_switch
     * xrender_switch is not "1".
     */
    @Nullable
    private ViewGroup createXRenderView() {
        if (TextUtils.isEmpty(this.templateName) && TextUtils.isEmpty(this.templateUrl)) {
            return null;
        }
        if (!android.taobao.windvane.util.ConfigHelper.isOrangeConfigEqual("common_switch", "xrender_switch", "1")) {
            return null;
        }
        XRenderInstance instance = new XRenderInstance(this.context);
        Map<String, Object> popCheckResponse = this.popRequest.getPopCheckResponse();
        Object result;
        JSONObject globalData;
        // Global data is set only from a non-empty pop-check response whose result entry is a
        // fastjson JSONObject; in every other case it is null.
        if (popCheckResponse != null && !popCheckResponse.isEmpty()
                && (result = popCheckResponse.get("result")) instanceof JSONObject) {
            globalData = (JSONObject) result;
        } else {
            globalData = null;
        }
        instance.setGlobalData(globalData);
        BaseConfigItem configItem = this.popRequest.h();
        HashMap<String, String> trackingInfo;
        if (configItem == null) {
            trackingInfo = null;
        } else {
            // Tracking info is null when there is no config item; biz_type and url are added only
            // when they are non-empty.
            trackingInfo = new HashMap<>();
            trackingInfo.put("indexID", configItem.indexID);
            trackingInfo.put("uuid", configItem.uuid);
            trackingInfo.put("type", configItem.type);
            trackingInfo.put("sceneId", configItem.sceneId);
            if (!TextUtils.isEmpty(this.templateName)) {
                trackingInfo.put("biz_type", this.templateName);
            }
            Event event = this.popRequest.i();
            String curPageUrl;
            if (event != null) {
                curPageUrl = event.curPageUrl;
                if (!TextUtils.isEmpty(curPageUrl)) {
                    // prefer the original url when the page was opened through a redirect
                    try {
                        // When the page URL carries an __original_url__ query parameter, its
                        // decoded value is tracked instead; a parse or decode failure leaves the
                        // page URL unchanged.
                        String originalUrl = Uri.parse(curPageUrl).getQueryParameter("__original_url__");
                        if (!TextUtils.isEmpty(originalUrl)) {
                            curPageUrl = IntentUtils.urlDecode(originalUrl);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    curPageUrl = null;
                }
            } else {
                curPageUrl = null;
            }
            if (!TextUtils.isEmpty(curPageUrl)) {
                trackingInfo.put("url", curPageUrl);
            }
        }
        instance.setTrackingInfo(trackingInfo);
        Event pageEvent = this.popRequest.i();
        instance.setPageName(pageEvent == null ? null : pageEvent.curPage);
        instance.clearContext();
        instance.setUIEvent(new XRenderUIEvent(this));
        // Stored before any template load, so release can cancel the init request even while a
        // download is pending.
        this.xRenderInstance = instance;
        String url = this.templateUrl;
        // With a URL, the container is returned at once, and the template arrives later through
        // TemplateDownloadCallback.
        if (!TextUtils.isEmpty(url)) {
            XRenderTemplateDownloader downloader = new XRenderTemplateDownloader(url);
            downloader.setBizType(this.templateName);
            downloader.setAutoClear(true);
            downloader.setDefaultLoader();
            downloader.load(new TemplateDownloadCallback(this, instance), false);
            return instance.getContainer();
        }
        String name = this.templateName;
        // templateName is non-empty here, because the first check allows an empty URL only when a
        // name is present; if no Orange config exists for it, no view is made.
        String config = OrangeConfig.getInstance().getConfig("lazada_android_xrender", name, null);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        return instance.loadPage(config);
    }

    /**
     * Cancels the init request and drops the instance; a second call does nothing.
     */
    public final void release() {
        if (this.xRenderInstance != null) {
            this.xRenderInstance.cancelInitRequest(true);
            this.xRenderInstance = null;
        }

    }

    @Nullable
    public final ViewGroup getView() {
        // Returns null when parseParams has not set a type, or when the type is neither "xRender"
        // nor "custom". Both of those build through createXRenderView, which can itself return
        // null.
        if (TextUtils.isEmpty(this.templateType)) {
            return null;
        }
        String type = this.templateType;
        if (!type.equals("custom")) {
            if (!type.equals("xRender")) {
                return null;
            }
            return createXRenderView();
        }
        // custom templates are only rendered for the voucher template
        return "NewVoucher".equals(this.templateName) ? createXRenderView() : null;
    }

    /**
     * Returns false and leaves the fields unchanged when params are empty, unparsable, not a JSON
     * object, or have no templateType; parse errors are logged, not thrown. optString turns a
     * missing name or URL into an empty string, which createXRenderView treats as absent.
     */
    public final boolean parseParams() {
        org.json.JSONObject json = null;

        try {
            String params = this.popRequest.h().params;
            if (!TextUtils.isEmpty(params)) {
                json = (org.json.JSONObject) (new JSONTokener(params)).nextValue();
            }
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "PopLayerWeexView init fail.", e);
        }

        if (json == null) {
            return false;
        }
        String type = json.optString("templateType");
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        this.templateType = type;
        this.templateName = json.optString("templateName");
        this.templateUrl = json.optString("templateUrl");
        return true;
    }

}
