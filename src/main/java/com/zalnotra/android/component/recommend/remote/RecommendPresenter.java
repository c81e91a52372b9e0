/*
 * Requests recommendation data and delivers the parsed result to a weakly held view through
 * TaskExecutor.postUi. attachView must come first, because it creates the request holder that
 * requestRecommend uses. Each request gets a fresh listener tagged with its recommend id, and
 * latestRecommendId records the newest id, so a response from an older request is dropped or only
 * reported. The listener parses the response JSON into a RecommendResult and passes it, or null on
 * any error, to refreshRecommendData, which posts the view's onResult call.
 */
package com.zalnotra.android.component.recommend.remote;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.v_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommend.bean.RecommendFatigue;
import com.zalnotra.android.component.recommend.bean.RecommendPagingBean;
import com.zalnotra.android.component.recommend.bean.RecommendTitle;
import com.zalnotra.android.component.recommend.network.HPRemoteBaseListenerImplV4;
import com.zalnotra.android.component.recommend.view.ResultCallback;
import com.zalnotra.android.component.recommendation.RecommendDataParser;
import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;
import com.zalnotra.android.component.recommendation.chameleno.RecommendChameleonHelper;
import com.zalnotra.android.component.recommendation.orange.LazRecommendOrangeConfig;
import com.zalnotra.android.component.recommendation.track.RecommendTracker;
import com.zalnotra.android.report.core.ReportParams;
import com.zalnotra.android.report.core.ReportSinks;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.widgets.ui.LazToast;
import com.zalnotra.core.Config;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public final class RecommendPresenter {
    /**
     * A weak reference, so the presenter does not keep the view alive; once it is cleared,
     * delivery to the UI does nothing.
     */
    private WeakReference<ResultCallback> viewRef;

    /**
     * Created by attachView. requestRecommend uses it without a null check, so attachView must be
     * called first.
     */
    private RecommendRequestHolder requestHolder;
    /**
     * Volatile, so listener callbacks running on another thread see the id written by the newest
     * requestRecommend call. A response whose id differs from it is stale.
     */
    private volatile long latestRecommendId;

    /**
     * Static accessors that take the presenter, used by the inner listener's runnable.
     */
    static boolean hasView(RecommendPresenter recommendPresenter) {
        return recommendPresenter.viewRef != null && recommendPresenter.viewRef.get() != null;
    }

    static ResultCallback getView(RecommendPresenter recommendPresenter) {
        return recommendPresenter.viewRef != null ? recommendPresenter.viewRef.get() : null;
    }

    /**
     * Configures the listener (not cancelled, first tab, TPP data, recommendId) before
     * fetchRecommendData, so its callbacks see these settings. recommendId is recorded as the
     * latest before the request goes out, so the matching response passes the staleness check.
     */
    public final void requestRecommend(int pageIndex, String appId, Map dinamicParams, long recommendId) {
        RecommendResponseListener recommendResponseListener = new RecommendResponseListener();
        recommendResponseListener.setCancelled(false);
        recommendResponseListener.setFirstTab(true);
        recommendResponseListener.setAppId(appId);
        recommendResponseListener.setRecommendId(recommendId);
        this.latestRecommendId = recommendId;

        // Expects a JSON object holding a "homepage" object whose open field is "1" when enabled.
        // An empty config skips parsing, and any parse error, including a missing homepage object,
        // falls back to null.
        String tppApiConfig = OrangeConfig.getInstance().getConfig("android_tilesdk_config", "tppApiInfo", "");
        LazRecommendOrangeConfig.TppApiInfo tppApiInfo = null;
        if (!TextUtils.isEmpty(tppApiConfig)) {
            try {
                JSONObject homepage = JSON.parseObject(tppApiConfig).getJSONObject("homepage");
                tppApiInfo = new LazRecommendOrangeConfig.TppApiInfo();
                tppApiInfo.open = "1".equals(homepage.getString("open"));
                tppApiInfo.appid = homepage.getString("appid");
                tppApiInfo.mtopApi = homepage.getString("mtopApi");
                tppApiInfo.vserion = homepage.getString("vserion");
            } catch (Exception e) {
                v_2.c(e, new StringBuilder("parse tppApiInfo Exception--"), "LazRecommendOrangeConfig");
                tppApiInfo = null;
            }
        }
        // Whatever the config held, appid is then overwritten with the caller's appId, so the
        // request and the listener always use the passed-in id.
        if (tppApiInfo == null) {
            tppApiInfo = new LazRecommendOrangeConfig.TppApiInfo();
        }
        tppApiInfo.appid = appId;
        // Fixed to true, so onSuccess always reads data.result[0].resultValue rather than
        // data.resultValue.
        boolean useTppData = true;
        recommendResponseListener.setUseTppData(useTppData);
        this.requestHolder.fetchRecommendData(dinamicParams, tppApiInfo.appid, pageIndex, recommendResponseListener);
        // Sets the same value as the earlier setAppId, since tppApiInfo.appid was just set to
        // appId.
        recommendResponseListener.setAppId(tppApiInfo.appid);
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("RecommendPresenterV5", "isUseTileSdk: " + true);
        if (Config.TEST_ENTRY) {
            LazToast.makeText(LazGlobal.application, "hp only test entry request jfy", Toast.LENGTH_SHORT).show();
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("PreloadDebug", "RecommendPresenterV5 request data pageIndex: " + pageIndex);
    }

    /**
     * Each call replaces the view reference and creates a new request holder.
     */
    public final void attachView(ResultCallback callback) {
        viewRef = new WeakReference(callback);
        requestHolder = new RecommendRequestHolder();
    }

    /**
     * Per-request listener. recommendId, isFirstTab, useTppData and appId hold this request's
     * values, while latestRecommendId is read from the presenter when the callback runs.
     */
    class RecommendResponseListener extends HPRemoteBaseListenerImplV4 {
        /**
         * super.onError removes the tracked request first. A stale response is only reported as
         * not current, while a current one delivers a null result to the view.
         */
        public void onError(final int i, final MtopResponse mtopResponse, Object apiInf) {
            super.onError(i, mtopResponse, apiInf);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("RecommendPresenterV5", "recommend response error..  ");
            if (recommendId != latestRecommendId) {
                report_recommendResponseNotCurrent(false, isFirstTab, recommendId, latestRecommendId);
            } else {
                refreshRecommendData(null, isFirstTab, null);
            }
            // Both calls below need the response. A null response skips them but still reaches the
            // data-exception report at the end.
            if (mtopResponse != null) {
                com.ali.ha.fulltrace.b_2.u(api, mtopResponse.getRetCode() + "_" + mtopResponse.getRetMsg());
            }
            if (mtopResponse != null) {
                try {
                    ReportParams reportParams = new ReportParams();
                    reportParams.set("api", mtopResponse.getApi() + "$1.0$hpjustforyou");
                    reportParams.set("retCode", mtopResponse.getRetCode());
                    reportParams.set("responseCode", String.valueOf(mtopResponse.getResponseCode()));
                    // domain falls back to an empty string when the response has no stat object.
                    reportParams.set("domain", mtopResponse.getMtopStat() == null ? "" : mtopResponse.getMtopStat().domain);
                    reportParams.set("errorMsg", mtopResponse.getRetMsg());
                    ReportSinks.getAppMonitorReporter().report(reportParams, "mtopCoreProc", "mtopResult");
                } catch (Exception e) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("AppMonitorReport", "report app monitor error");
                }
            }
            RecommendTracker.reportDataException("recommendOnError", "is_default");
        }

        /**
         * Unlike onError, a stale response returns before any parsing or reporting. Any exception
         * while parsing, including one from a null response or a missing key, goes to the catch
         * block, which delivers null to the view and reports the failure.
         */
        public void onSuccess(int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object o) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("RecommendPresenterV5", "recommend response onSuccess");
            super.onSuccess(i, mtopResponse, baseOutDo, o);
            // last ten characters of the response body, reported when parsing fails
            String retData = "";
            String traceId = "";
            try {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("PreloadDebug", "recommend success, back: " + recommendId + ", current: " + latestRecommendId);
                if (recommendId != latestRecommendId) {
                    return;
                }
                // The body is decoded as UTF-8. For a 25-character body retData becomes characters
                // 15 to 24, and a body of 10 characters or fewer leaves it empty.
                String responseText = new String(mtopResponse.getBytedata(), "utf-8");
                if (responseText.length() > 10) {
                    retData = responseText.substring(responseText.length() - 10);
                } else {
                    retData = "";
                }
                JSONObject response = JSON.parseObject(responseText);
                JSONObject data = response.getJSONObject("data");
                JSONObject result = null;
                // With TPP data the payload is the resultValue of the first element of
                // data.result; otherwise it is data.resultValue.
                if (useTppData) {
                    result = data.getJSONArray("result").getJSONObject(0);
                    result = result.getJSONObject("resultValue");
                } else {
                    result = data.getJSONObject("resultValue");
                }
                // An empty appId falls back to a fixed id, and the display block is looked up
                // under that key inside resultValue.
                if (TextUtils.isEmpty(appId)) {
                    appId = "icms-zebra-5000097-2585701";
                }
                JSONObject displayData = result.getJSONObject(appId);
                if (result.containsKey("traceId")) {
                    traceId = result.getString("traceId");
                }

                // A missing display block does not stop the method here; the getString call below
                // then throws and the catch block takes over.
                if (displayData == null) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("RecommendPresenterV5", "display data is null");
                }
                RecommendResult recommendResult = new RecommendResult();
                // personalization and, further down, interactionConfig come from data; every other
                // field comes from the display block.
                recommendResult.personalization = "true".equals(data.getString("personalization"));
                recommendResult.pageSize = displayData.getString("pageSize");
                recommendResult.paging = displayData.getObject("paging", RecommendPagingBean.class);
                recommendResult.title = displayData.getObject("title", RecommendTitle.class);
                recommendResult.fatigueNotify = displayData.getObject("fatigueNotify", RecommendFatigue.class);
                recommendResult.interactionText = displayData.getObject("interactionText", JustForYouV2Component.InteractionText.class);
                // Tabs and tabConfig are built with an empty tab name and no traceId, while the
                // data items below get the listener's jfyTabName and the traceId.
                recommendResult.tabs = RecommendDataParser.buildRecommendItems(
                        displayData.getJSONArray("tabs"), "",null);
                recommendResult.recommendMtops = displayData.getJSONArray("recommendMtops");
                recommendResult.currency = displayData.getObject("currency", CurrencyBeanV2.class);
                final JSONArray dataArray = displayData.getJSONArray("data");
                recommendResult.negFeedbackConfig = data.getJSONObject("interactionConfig");
                // The same data array feeds both the components and the items.
                recommendResult.recommendComponents = RecommendFactory.buildComponents(dataArray, recommendResult.interactionText,traceId, recommendResult.currency);
                recommendResult.traceId = traceId;
                recommendResult.data = RecommendDataParser.buildRecommendItems(dataArray, jfyTabName, traceId);
                recommendResult.tabConfig = RecommendDataParser.buildRecommendItems(displayData.getJSONArray("tabConfig"), "", null);
                recommendResult.stopScrollThreshold = displayData.getString("stopScrollThreshold");
                recommendResult.maxInsertTimes = displayData.getString("maxInsertTimes");
                recommendResult.closeChameleon = displayData.getString("closeChameleon");
                // Only the response for page "0" sets the home-page chameleon flag, which is true
                // when closeChameleon is "1"; later pages leave the flag unchanged.
                if (recommendResult.paging != null && "0".equals(recommendResult.paging.currentPage)) {
                    RecommendChameleonHelper.INSTANCE.getHomePageChameleonInfo()
                            .setCloseChameleon("1".equals(recommendResult.closeChameleon));
                }
                recommendResult.useTppData = useTppData;
                refreshRecommendData(recommendResult, isFirstTab, displayData);
            } catch (Exception e) {
                // Delivers null, so the view still gets a callback for this request.
                refreshRecommendData(null, isFirstTab, null);
                // Stays 1000 when the config value is missing or not an integer.
                int samplingRatio = 1000;
                try {
                    samplingRatio = Integer.parseInt(OrangeConfig.getInstance()
                            .getConfig("larecommend_jfy", "mtopErrorAppMonitorRequestSamplingRatio", "1000"));
                } catch (Throwable t) {
                    // keep the default sampling ratio
                }
                // needSampling is true with probability 1/samplingRatio. A ratio of 1000 gives 0.1
                // percent, 1 gives every time because Math.random() is below 1.0, and zero or less
                // never sets it.
                boolean needSampling = samplingRatio > 0 && (1.0f / samplingRatio) > Math.random();
                if (needSampling) {
                    com.ali.ha.fulltrace.b_2.u(api, "LAJFYParseError");
                }

                // retData is empty if the failure came before the body was decoded.
                RecommendTracker.reportDataException("recommendOnSuccess", retData);
                Map<String, String> kvMap = new HashMap<>();
                // A null response is recorded with an empty api name, and traceId is added only
                // when one was read.
                kvMap.put("home_mtop_recommend_data_api",mtopResponse != null ? mtopResponse.getApi(): "");
                kvMap.put("home_mtop_recommend_data_exp_type","100");
                kvMap.put("hpVersion", "5");
                if (!TextUtils.isEmpty(traceId)) {
                    kvMap.put("traceId", traceId);
                }
                com.alibaba.analytics.core.device.c_2.c("home", "1003", "recommendDataExp", kvMap);
            }
        }

        public void onSystemError(final int i, final MtopResponse mtopResponse, Object apiInf) {
            onError(i, mtopResponse, apiInf);
        }

        /**
         * Skipped entirely on the test entry. current is the response's id and latest is the
         * presenter's id, and exceptions while reporting are caught.
         */
        private void report_recommendResponseNotCurrent(boolean isSuccess,
                                                        boolean isFirstTab, final long current,
                                                        final long latest) {
            try {
                if (!Config.TEST_ENTRY) {
                    ReportParams reportParams = new ReportParams();
                    reportParams.set("responseNotCurrent", String.valueOf(1));
                    reportParams.set("isFirstTab", isFirstTab ? "1" : "0");
                    reportParams.set("isSuccess", isSuccess ? "1" : "0");
                    reportParams.set("responseId", String.valueOf(current));
                    reportParams.set("currentId", String.valueOf(latest));
                    ReportSinks.getUtReporter().report(reportParams, "laz_recommend", "lazRecommendMonitor");
                }
            } catch (final Exception e) {
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.x("AppMonitorReport", "report recommend response not the same as current");
            }
        }

        /**
         * Posts delivery through TaskExecutor.postUi and checks for the view only when the
         * runnable runs, so a view collected in the meantime gets nothing.
         */
        private void refreshRecommendData(final RecommendResult recommendResult, final boolean isFirstTab, JSONObject resultValue) {
            TaskExecutor.postUi(new Runnable() {
                @Override
                public final void run() {
                    if (hasView(RecommendPresenter.this) && getView(RecommendPresenter.this) != null) {
                        try {
                            if ((recommendResult != null) && Config.TEST_ENTRY) {
                                LazToast.makeText(LazGlobal.application, "success: hp only test entry jfy",
                                        0).show();
                            }
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("PreloadDebug", "refreshRecommendData isFirstTab: " + isFirstTab + ", going to refresh recommend ui");
                            getView(RecommendPresenter.this).onResult(recommendResult, isFirstTab, resultValue);
                        } catch (Exception e) {
                            refreshRecommendData(null, isFirstTab, null);
                            RecommendTracker.reportDataException("recommendOnSuccess", "");
                        }
                    }
                }
            });
        }
    }


}
