/*
 * Builds the request description for the SKU panel call and turns each of its three callback
 * outcomes into calls on the page view. provideRequestInfo registers this presenter as the request
 * listener, which is how onSuccess, onError and onSystemError reach it. Each callback hides
 * loading, then calls showPanelData with either the parsed model or the raw response, and null for
 * the other argument. When getPageView() returns null, the callbacks do nothing.
 */
package com.zalnotra.android.sku.arise.mtop;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelModel;
import com.zalnotra.android.sku.arise.model.AriseSkuPanelResponse;
import com.zalnotra.android.sku.mtop.BaseSkuPresenter;
import com.zalnotra.android.sku.mtop.RequestModel;
import com.zalnotra.android.sku.mtop.SkuPanelView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Description, a place to do the mtop request and parse data
 */
public class AriseSkuPanelPagePresenter extends BaseSkuPresenter implements IRemoteBaseListener {
  
  public AriseSkuPanelPagePresenter(SkuPanelView pageView) {
    super(pageView);
  }
  
  @Override
  public void onError(int i, MtopResponse mtopResponse, Object o) {
    if (getPageView() != null) {
      getPageView().hideLoading();
      getPageView().showPanelData(mtopResponse, null);
    }
  }
  
  @Override
  public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
    if (getPageView() != null) {
      getPageView().hideLoading();
      try {
        // If the data is not an AriseSkuPanelModel (ClassCastException) or baseOutDo is null
        // (NullPointerException), the catch below reports the response as an error instead.
        AriseSkuPanelModel model = (AriseSkuPanelModel) baseOutDo.getData();
        getPageView().showPanelData(null, model);
      } catch (Exception exception) {
        // 数据异常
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
  public RequestModel provideRequestInfo(Map<String, String> params) {
    RequestModel requestModel = new RequestModel();
    // The API name and version are fixed; only the parameters vary per call.
    requestModel.setApiName("mtop.lazada.detail.async.cutover.arise");
    requestModel.setApiVersion("1.0");
    requestModel.setResponseClazz(AriseSkuPanelResponse.class);
    // Registering this presenter as listener is what routes the response back into the callbacks
    // above.
    requestModel.setListener(this);
    // A null or empty map leaves the request parameter string unset; otherwise the map is sent as
    // JSON text, e.g. {itemId=123} becomes {"itemId":"123"}.
    if (!CollectionUtils2.isEmptyMap(params)) {
      requestModel.setRequestParamsString(JSON.toJSONString(params));
    }
    return requestModel;
  }
}
