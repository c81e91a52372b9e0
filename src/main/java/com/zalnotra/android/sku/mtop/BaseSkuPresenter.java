/*
 * Base presenter that turns a RequestModel from its subclass into an MTOP network call and drives
 * the page view's loading state. Callers use the public startRequest, which first asks
 * provideRequestInfo for a model and then shows loading. The private overload then checks the API
 * name and version, builds the MtopRequest, applies the model's optional settings and starts the
 * call. Results are not handled here; they go to whatever listener the model carries, so a
 * subclass must set one to receive any outcome.
 */
package com.zalnotra.android.sku.mtop;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.utils.MtopProvider;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public abstract class BaseSkuPresenter {

    private SkuPanelView mPageView;

    protected TopBusinessCore mTopBusinessCore;

    public BaseSkuPresenter(SkuPanelView pageView) {
        mPageView = pageView;
        mTopBusinessCore = new TopBusinessCore();
    }

    public TopBusinessCore getMTopBusinessCore() {
        return mTopBusinessCore;
    }

    public SkuPanelView getPageView() {
        return mPageView;
    }

    /**
     * Subclasses build the request for the given submit parameters; returning null makes
     * startRequest stop before the loading indicator is shown.
     */
    public abstract RequestModel provideRequestInfo(Map<String, String> submitParams);

    /**
     * Builds and fires the MTOP call; when validation fails no request starts and no listener is
     * called, so the loading state set by the caller is left as it is.
     */
    private void startRequest(RequestModel requestModel) {
        TopBusinessCore nativeBusinessCore = mTopBusinessCore;
        if (nativeBusinessCore != null) {
            MtopBusiness mtopBusiness = null;
            MtopRequest mtopRequest;
            // Both apiName and apiVersion must be non-empty; a null model also takes the else
            // branch, which leaves mtopRequest null.
            if (requestModel != null && !TextUtils.isEmpty(requestModel.getApiName())
                    && !TextUtils.isEmpty(requestModel.getApiVersion())) {
                mtopRequest = new MtopRequest();
                mtopRequest.setApiName(requestModel.getApiName());
                mtopRequest.setVersion(requestModel.getApiVersion());
                mtopRequest.setNeedEcode(requestModel.isSessionSensitive());

                // A preset JSON string wins over the requestParams object; if neither is set the
                // request goes out with no data.
                if (!TextUtils.isEmpty(requestModel.getRequestParamsString())) {
                    String data = requestModel.getRequestParamsString();
                    mtopRequest.setData(data);
                } else if (requestModel.getRequestParams() != null) {
                    String data = JSON.toJSONString(requestModel.getRequestParams());
                    mtopRequest.setData(data);
                }
            } else {
                a_2.e("MTopBusinessCore", "check apiName or apiVersion failed");
                mtopRequest = null;
            }

            if (mtopRequest == null) {
                a_2.e("MTopBusinessCore", "mtopRequest is null");
            } else {
                mtopBusiness = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest);
            }

            // mtopBusiness is non-null only when requestModel passed validation, so the model
            // getters below never see a null model.
            if (mtopBusiness == null) {
                a_2.e("MTopBusinessCore", "mtopBusiness is null");
            } else {
                if (requestModel.isWua()) {
                    mtopBusiness.useWua();
                }

                mtopBusiness.reqMethod(requestModel.getMethod());
                // Only positive values are applied, so the model's defaults of -1 for the timeouts
                // and 0 for retries keep the library's own settings.
                if (requestModel.getConnectionTimeoutMills() > 0) {
                    mtopBusiness.setConnectionTimeoutMilliSecond(requestModel.getConnectionTimeoutMills());
                }
                if (requestModel.getSocketTimeoutMills() > 0) {
                    mtopBusiness.setSocketTimeoutMilliSecond(requestModel.getSocketTimeoutMills());
                }
                if (requestModel.getRetryTimes() > 0) {
                    mtopBusiness.retryTime(requestModel.getRetryTimes());
                }
                if (requestModel.getListener() != null) {
                    mtopBusiness.registerListener(requestModel.getListener());
                }

                // The response class tells the library which BaseOutDo subclass to parse the body
                // into, for example SkuPanelResponse for the SKU panel.
                mtopBusiness.startRequest(requestModel.getResponseClazz());
            }
        }
    }

    /**
     * Entry point for callers; showPageLoading goes straight to the view's showLoading before the
     * request starts.
     */
    public void startRequest(Map<String, String> submitParams, boolean showPageLoading) {
        RequestModel requestModel = provideRequestInfo(submitParams);
        if (requestModel == null) {
            a_2.e("SkuPanelPagePresenter", "requestModel data is null");
            return;
        }

        getPageView().showLoading(showPageLoading);
        startRequest(requestModel);
    }
}
