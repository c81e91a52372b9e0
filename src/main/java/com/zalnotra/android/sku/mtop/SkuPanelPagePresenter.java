/*
 * Concrete SKU panel presenter that builds the request and also registers itself as its listener,
 * so every MTOP outcome comes back here. Each callback hides loading and gives the view either the
 * raw response on failure or the parsed SkuPanelData on success.
 */
package com.zalnotra.android.sku.mtop;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SkuPanelPagePresenter extends BaseSkuPresenter implements IRemoteBaseListener {

    public SkuPanelPagePresenter(SkuPanelView pageView) {
        super(pageView);
    }

    @Override
    public void onError(int type, MtopResponse mtopResponse, Object o) {
        if (getPageView() != null) {
            getPageView().hideLoading();
            getPageView().showPanelData(mtopResponse, null);
        }
    }

    @Override
    public void onSuccess(int type, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        if (getPageView() != null) {
            getPageView().hideLoading();

            // process response
            try {
                // Any exception while unwrapping, such as a null baseOutDo or a payload of another
                // type, is passed to the view the same way as an error, with the raw response.
                SkuPanelData data = (SkuPanelData) baseOutDo.getData();
                getPageView().showPanelData(null, data);
            } catch (Exception e) {
                getPageView().showPanelData(mtopResponse, null);
            }
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        if (getPageView() != null) {
            getPageView().hideLoading();
            getPageView().showPanelData(mtopResponse, null);
        }
    }

    @Override
    public RequestModel provideRequestInfo(Map<String, String> submitParams) {
        RequestModel requestModel = new RequestModel();
        // A fixed API name and version 1.0 are used for every call, and the body is parsed into
        // SkuPanelResponse.
        requestModel.setApiName("mtop.lazada.detail.async");
        requestModel.setApiVersion("1.0");
        requestModel.setResponseClazz(SkuPanelResponse.class);
        requestModel.setListener(this);

        // Null or empty parameters leave the request without data; otherwise the map is sent as
        // one JSON string.
        if (!CollectionUtils2.isEmpty(submitParams)) {
            requestModel.setRequestParamsString(JSON.toJSONString(submitParams));
        }

        return requestModel;
    }
}
