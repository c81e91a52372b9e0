/*
 * Shows a dialog whose body is a ChameleonContainer filled from a template and business data that
 * arrive separately. reloadContent clears two volatile readiness flags and sets up the template
 * with a DialogRenderCallback. It takes the data either straight from params or from an
 * asynchronous MTOP request answered by DialogBizDataListener. The static mark and showErrorNow
 * helpers are package-level entry points for updating a given dialog, and tryRender draws only
 * once both flags are set. show and onDismiss can shrink and restore the host window's decor view,
 * and onDismiss also sends a click tracking hit.
 */
package com.zalnotra.android.chameleon.dialog;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.CMLTemplateStatus;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.util.ParamUtils;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopBuilder;

public final class ChameleonDialog extends BaseChameleonDialog<DialogTemplateParams> {

    /**
     * Value of the dialogBackgroundEffect config key that turns on the decor-view zoom in show and
     * its reverse in onDismiss.
     */
    private static final String ANIMATION_ZOOM_IN_OUT = "zoomInOut";

    /**
     * Created in createContentView; reloadContent uses it for template setup and tryRender uses it
     * for drawing, so the content view must exist before either runs.
     */
    ChameleonContainer container;

    /**
     * Both flags are volatile so a value written on one thread is seen when tryRender runs on
     * another.
     */
    volatile boolean templateReady = false;
    volatile boolean bizDataReady = false;

    private CMLTemplateRequester templateRequester;

    /**
     * Data that tryRender hands to the container; on reload it is taken from the params' extra
     * data when present.
     */
    JSONObject bizData;

    @Override
    protected final View createContentView(Context context) {
        // Each call builds a new container and replaces the field, so later reloads and renders
        // target the newest view.
        container = new ChameleonContainer(context);
        return container;
    }

    @Override
    protected final ViewGroup.LayoutParams createLayoutParams() {
        // Wrap-content in both dimensions lets the dialog size itself to the rendered template.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected final void reloadContent() {
        // Both flags are cleared so the next render waits for this load's template and data.
        templateReady = false;
        bizDataReady = false;
        // A fresh requester, built for the chameleon's domain, is used both for the status check
        // and for setupTemplate.
        templateRequester = params.createRequester(chameleon.getDomainName());

        // An INVALID template ends the load: the config is refreshed, the error appears after 1000
        // ms, and setupTemplate is never reached.
        if (chameleon.getTemplateStatus(templateRequester, true) == CMLTemplateStatus.INVALID) {
            chameleon.refreshOrangeConfig();
            showErrorDelayed(1000, "", templateRequester);
            reportError("template error", "");
        } else {
            // Extra data takes precedence over page data; when it is present, no network request
            // is made.
            if (null != params.getExtraData()) {
                bizData = params.getExtraData();
                bizDataReady = true;
                // templateReady was cleared above and setupTemplate runs later, so this call
                // renders only if the template side has already been marked ready.
                tryRender();
            } else if (null != params.getPageData()) {
                // Page data describes the request: api, version, session and encoding flags,
                // apiParams, headers, httpMethod, timeouts and useWua.
                JSONObject apiCfg = params.getPageData();
                try {
                    if (apiCfg != null) {
                        MtopRequest mtopRequest = new MtopRequest();
                        MethodEnum httpMethod = MethodEnum.GET;

                        mtopRequest.setApiName(apiCfg.getString("api"));
                        mtopRequest.setVersion(apiCfg.getString("version"));
                        // A missing needEcode or needSession key reads as false.
                        mtopRequest.setNeedEcode(apiCfg.getBooleanValue("needEcode"));
                        mtopRequest.setNeedSession(apiCfg.getBooleanValue("needSession"));
                        JSONObject apiParamsJsonObject = apiCfg.getJSONObject("apiParams");
                        // apiParams entries are copied into a plain map and sent as one JSON
                        // string; with no entries, setData is skipped.
                        Map<String, Object> apiParams = new HashMap<>();

                        if (apiParamsJsonObject != null) {
                            Set<String> aps = apiParamsJsonObject.keySet();
                            if ( aps!= null && aps.size() > 0) {
                                for (String key : aps) {
                                    apiParams.put(key, apiParamsJsonObject.get(key));
                                }
                            }
                        }

                        if(!apiParams.isEmpty()){
                            String jsonData = ParamUtils.toJsonString(apiParams);
                            mtopRequest.setData(jsonData);
                        }

                        MtopBuilder mtopBuilder = new MtopBuilder(com.alibaba.poplayer.utils.MtopProvider.getMtop(), mtopRequest,
                                OrangeServerConfig.clientTag);

                        String httpMethodStr = apiCfg.getString("httpMethod");
                        // Enum lookup is exact and case-sensitive: "POST" selects POST, while
                        // "post" or an unknown name throws and the request stays GET.
                        if (!TextUtils.isEmpty(httpMethodStr)) {
                            try {
                                httpMethod = MethodEnum.valueOf(httpMethodStr);
                            } catch (Exception ignore) {
                            }
                        }
                        // MethodEnum
                        mtopBuilder.reqMethod(httpMethod);

                        // connection-timeout-value
                        int connectionTimeoutMills = apiCfg.getIntValue("connectionTimeoutMills");
                        // getIntValue yields 0 for a missing key, so an absent or non-positive
                        // timeout leaves the builder's default in place.
                        if (connectionTimeoutMills > 0) {
                            mtopBuilder.setConnectionTimeoutMilliSecond(connectionTimeoutMills);
                        }

                        // socket-timeout-value
                        int socketTimeoutMills = apiCfg.getIntValue("socketTimeoutMills");
                        if (socketTimeoutMills > 0) {
                            mtopBuilder.setSocketTimeoutMilliSecond(socketTimeoutMills);
                        }

                        // useWua is opt-in; a missing key reads as false.
                        if (apiCfg.getBooleanValue("useWua")) {
                            mtopBuilder.useWua();
                        }

                        JSONObject customHeader = apiCfg.getJSONObject("headers");
                        Map<String, String> headers = new HashMap<>();
                        // Header values are read as strings; a missing or empty headers object
                        // leaves the builder's headers untouched.
                        if (customHeader != null) {
                            Set<String> keySet = customHeader.keySet();
                            if (keySet != null && keySet.size() > 0) {
                                for (String k : keySet) {
                                    headers.put(k, customHeader.getString(k));
                                }
                            }
                        }
                        if (!headers.isEmpty()) {
                            mtopBuilder.headers(headers);
                        }

                        // json result
                        mtopBuilder.setJsonType(JsonTypeEnum.JSON);

                        // The response is handled asynchronously by DialogBizDataListener, which
                        // is given this dialog.
                        mtopBuilder.addListener(new DialogBizDataListener(this));
                        mtopBuilder.asyncRequest();
                    }
                } catch (Throwable e) {
                    // Any throwable while building or sending the request is only logged; no error
                    // text is posted here, and bizDataReady stays false.
                    logger.logError("invoke mtop exception", e);
                }
            } else {
                // Neither extra data nor page data: the error is posted for the next handler turn,
                // yet the template is still set up below.
                showErrorDelayed(0, "", "without valid bizData");
                reportError("param invalid", "without valid bizData");
            }

            // Runs for every template that is not INVALID, including the no-data case;
            // DialogRenderCallback is given this dialog to handle the template result.
            container.setupTemplate(chameleon, templateRequester, new DialogRenderCallback(this), true);
        }
    }

    /**
     * Host activity stored by show and read by onDismiss to animate its window's decor view back.
     */
    private Activity activity;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Dialog-level bodyData wins over params bodyData. The dismiss listener is called whenever
        // one is set.
        DialogConfig config = overrides;
        // When neither source has bodyData, nothing is tracked.
        JSONObject bodyData;
        if (config != null && config.bodyData != null) {
            bodyData = overrides.bodyData;
            trackEvent(bodyData);
        } else if (params != null && params.bodyData != null) {
            bodyData = params.bodyData;
            trackEvent(bodyData);
        }
        if (params != null && params.dismissListener != null) {
            params.dismissListener.onDismiss(dialog);
        }

        DialogTemplateParams dialogTemplateParams = this.params;
        JSONObject instanceBizCfg = dialogTemplateParams.config;
        String animationEffect = "";
        // The effect is enabled only by an explicit dialogBackgroundEffect entry in params.config.
        if(instanceBizCfg!=null&&instanceBizCfg.containsKey("dialogBackgroundEffect")){
            animationEffect = dialogTemplateParams.config.getString("dialogBackgroundEffect");
        }
        // Reverses the shrink done in show: white background, then scale 0.9 back to 1 over 400
        // ms, with a layout request when the animation ends.
        if(TextUtils.equals(ANIMATION_ZOOM_IN_OUT, animationEffect)){
            View view = activity.getWindow().getDecorView();
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            final float scale = 0.9f;
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX",scale,1f),
                    PropertyValuesHolder.ofFloat("scaleY",scale,1f));
            animator.setDuration(400);
            animator.addListener(new RequestLayoutOnAnimEnd(view));
            animator.start();
        }
    }

    public final void show(Activity activity, Chameleon chameleon, DialogTemplateParams params) {
        // A missing activity or chameleon, or absent or invalid params, makes show a silent no-op.
        if (activity == null || chameleon == null) {
            return;
        }

        if (params == null || !params.isValid()) {
            return;
        }

        // Stored before super.show so that onDismiss can reach the window later.
        this.activity = activity;
        super.show(activity, chameleon, params);

        JSONObject instanceBizCfg = params.config;
        String animationEffect = "";
        if(instanceBizCfg!=null&&instanceBizCfg.containsKey("dialogBackgroundEffect")){
            animationEffect = params.config.getString("dialogBackgroundEffect");
        }
        // With zoomInOut, the decor view gets a black background and shrinks from scale 1 to 0.9
        // over 600 ms, so the page appears to recede behind the dialog until onDismiss animates it
        // back.
        if(TextUtils.equals(ANIMATION_ZOOM_IN_OUT, animationEffect)){
            View view = this.activity.getWindow().getDecorView();
            view.setBackgroundColor(Color.parseColor("#000000"));
            final float scale = 1f;
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", scale, 0.9f),
                    PropertyValuesHolder.ofFloat("scaleY", scale, 0.9f));
            animator.setDuration(600);
            animator.start();
        }

    }

    /**
     * Builds a custom analytics hit from bodyData. clkSpm and clkScm become spm and scm, and then
     * each clkArgs entry is added as a string, so a clkArgs key named spm or scm overwrites them.
     * The hit is sent only when pageName and eventName are both non-empty.
     */
    private static void trackEvent(JSONObject bodyData){
        if (bodyData != null) {
            String pageName = bodyData.getString("pageName");
            String eventName = bodyData.getString("eventName");
            final Map<String, String> utArgs = new HashMap<>();
            utArgs.put("spm", bodyData.getString("clkSpm"));
            utArgs.put("scm", bodyData.getString("clkScm"));
            JSONObject clkArgs = bodyData.getJSONObject("clkArgs");
            if (clkArgs != null && clkArgs.size() > 0) {
                Set<String> ks = clkArgs.keySet();
                for (String key : ks) {
                    utArgs.put(key, clkArgs.getString(key));
                }
            }
            String commonParam = bodyData.getString("commonParam");
            com.taobao.highway.d_2.k(commonParam, utArgs);
            if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(eventName)){
                // Event id 2101 with empty arg1 and arg2; the same map is also set as the hit's
                // properties.
                UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2101,
                        eventName, "", "", utArgs);
                builder.setProperties(utArgs);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }
        }
    }

    /**
     * Posts the message for the next handler turn; the method is static, so callers pass the
     * dialog explicitly.
     */
    static void showErrorNow(ChameleonDialog dialog, String showMsg, Object reportData) {
        dialog.showErrorDelayed(0, showMsg, reportData);
    }

    /**
     * Sets only the flag; rendering still needs a separate tryRender call.
     */
    static void markTemplateReady(ChameleonDialog dialog) {
        dialog.templateReady = true;
    }

    /**
     * Sets only the flag; rendering still needs a separate tryRender call.
     */
    static void markBizDataReady(ChameleonDialog dialog) {
        dialog.bizDataReady = true;
    }

    /**
     * try to render data & template at same time
     */
    final void tryRender() {
        // Both flags must be set; a call made while either side is still pending returns without
        // drawing.
        if (templateReady && bizDataReady) {
            // Skips rendering when the activity reference is gone or the activity is destroyed or
            // finishing, so a late response never touches a dead window.
            if(activityRef == null || activityRef.get() == null || activityRef.get().isDestroyed() || activityRef.get().isFinishing()) {
                return;
            }
            // Any error view shown earlier is hidden before the real content is drawn.
            final View errorView = this.errorContainer;
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
            // Post-render is off when params is null; onPageReady is called right after the
            // render.
            container.renderData(new JSONObject(bizData), params != null && params.isNeedPostRender());
            onPageReady();
        }
    }

    /**
     * logs the report data and shows the message after a delay
     *
     * @param delay       delay in milliseconds
     * @param showMsg     msg show to user
     * @param reportData  data for report
     */
    final void showErrorDelayed(int delay, String showMsg, Object reportData) {
        // Reporting happens immediately and only the user-visible text waits; a delay of 0 still
        // posts, so the text appears on a later loop turn instead of inline.
        logger.report(reportData, showMsg);
        handler.postDelayed(new ShowTextRunnable(this, showMsg), delay);
    }
}
