/*
 * Holds the state of one detail page and exposes it through IPageContext: the hosting activity,
 * session id, global model, deep-link parameters, current SKU selection, engines, views and
 * collaborators that other components set. Most model getters read from the global model and fall
 * back to an empty string, null or false while no model is set. Deep-link parameters feed the spm
 * and URL getters. The current SKU id, or the model's SKU id when that is empty, keys the per-SKU
 * voucher lists. Setters store the references they receive, apart from the null guard on deep-link
 * parameters.
 */
package com.alvavia.android.pdp.core;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.analytics.core.device.c_2;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.business.bottombar.IBottombar;
import com.alvavia.android.pdp.business.sku.ISkuSelector;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageContext implements IPageContext, Serializable {

  private Activity mActivity;
  private Activity otherActivity;
  private String mSessionId;
  private GlobalModel mGlobalModel;

  private Map<String, String> commonTracking;
  private DinamicXEngine mDXEngine;

  private IBottombar mIBottombar;
  private ISkuSelector mISkuSelector;
  private AriseSilkRoadDetailPresenter mAriseSilkRoadDetailPresenter;

  private IPageManager mPageManager;
  private IPageContainer mPageContainer;
  private RecyclerView mRecyclerView;
  private ViewGroup mGalleryContainer;

  private SkuComponentsModel skuComponentsModel;
  /**
   * Starts as an empty map, and setDeepLinkParams swaps null for a new empty map, so the URL and
   * spm getters call get without a null check.
   */
  private Map<String, String> deepLinkParams = new HashMap<>();
  private boolean hasResponse;
  private String propPath;
  private String currentSkuId;
  private SectionModel choiceSection;

  /**
   * Created lazily by updateChameleonContainer; until then getChameleonContainer returns null for
   * every id.
   */
  private HashMap<String, ChameleonContainer> chameleonContainerHashMap;

  private JSONObject mVariationsData;
  private JSONObject mVariationsColorData;

  public PageContext(Activity activity) {
    setActivity(activity);
  }

  /**
   * Voucher serials collected per SKU id, with no duplicates in any list.
   */
  private Map<String, List<String>> collectedVouchers = new HashMap<>();

  /**
   * Empty serials are ignored. Example: with an empty current SKU id and a model SKU id of "s1",
   * collecting "v9" twice leaves {"s1": ["v9"]}, because the second call finds "v9" already
   * listed. With no global model the key is the empty string.
   */
  public void collectedVouchers(String voucherSn) {
    if (TextUtils.isEmpty(voucherSn)) {
      return;
    }
    String skuId = getCurrentSkuId();
    if (TextUtils.isEmpty(skuId)) {
      skuId = getSkuId();
    }
    List<String> collectedVouchersById = collectedVouchers.get(skuId);
    if (collectedVouchersById == null) {
      collectedVouchersById = new ArrayList<>();
    }
    if (!collectedVouchersById.contains(voucherSn)) {
      collectedVouchersById.add(voucherSn);
      // A new list enters the map only here, once it holds a serial, so the map never stores an
      // empty list.
      collectedVouchers.put(skuId, collectedVouchersById);
    }
  }

  @Override
  public Activity getActivity() {
    return mActivity;
  }

  @Override
  public String getBizEntrance() {
    // Falls back to "choice" when the model is missing or its choiceType is null or empty.
    String type = mGlobalModel != null ? mGlobalModel.choiceType : null;
    return TextUtils.isEmpty(type) ? "choice" : type;
  }

  @Override
  public String getCategoryId() {
    return mGlobalModel != null && mGlobalModel.categoryId != null ? mGlobalModel.categoryId : "";
  }

  public ChameleonContainer getChameleonContainer(String pageExeId) {
    return chameleonContainerHashMap != null ? chameleonContainerHashMap.get(pageExeId) : null;
  }

  @Override
  public String getChameleonDomain() {
    return "pdp";
  }

  @Override
  public String getChoiceLpUrl() {
    // Like getItemId, getReportUrl, getSellerId and getSkuId, this passes a null model value
    // through; the empty string appears only when there is no model.
    return mGlobalModel != null ? mGlobalModel.choiceLpUrl : "";
  }

  @Override
  public List<String> getCollectedVouchers() {
    String skuId = getCurrentSkuId();
    if (TextUtils.isEmpty(skuId)) {
      skuId = getSkuId();
    }
    // Resolves the SKU id the same way as collectedVouchers and returns the list stored in the
    // map, or null if nothing was collected for that id.
    return collectedVouchers.get(skuId);
  }

  @Override
  public Map<String, String> getCommonTracking() {
    return commonTracking;
  }

  @Override
  public String getCurrency() {
    // Empty unless both the model and its currency are present.
    return mGlobalModel != null && mGlobalModel.currency != null ? mGlobalModel.currency.sign : "";
  }

  @Override
  public String getCurrentPropPath() {
    return propPath;
  }

  @Override
  public String getCurrentSkuId() {
    return currentSkuId;
  }

  @Override
  public DinamicXEngine getDXEngine() {
    return mDXEngine;
  }

  @Override
  public Map<String, String> getDeepLinkParams() {
    return deepLinkParams;
  }

  @Override
  public String getDeliveryType() {
    return mGlobalModel != null && mGlobalModel.deliveryType != null
        ? mGlobalModel.deliveryType
        : "";
  }

  @Override
  public ViewGroup getGalleryContainer() {
    return mGalleryContainer;
  }

  @Override
  public Object getGlobalProperty(String key) {
    // Only "globalFromText" is recognised; any other key, or a missing model, yields null. A null
    // key throws NullPointerException, because a switch on a String dereferences it.
    switch (key) {
      case "globalFromText":
        if (mGlobalModel == null) {
          return null;
        }
        return mGlobalModel.fromText;
    }
    return null;
  }

  @Override
  public IBottombar getIBottombar() {
    return mIBottombar;
  }

  @Override
  public ISkuSelector getISkuSelector() {
    return mISkuSelector;
  }

  @Override
  public String getItemId() {
    return mGlobalModel != null ? mGlobalModel.itemId : "";
  }

  @Override
  public JSONObject getLatestVariationData() {
    return mVariationsData;
  }

  public Activity getOtherActivity() {
    return otherActivity;
  }

  @Override
  public String getPSlr() {
    // The chain runs presenter, detail status, selected model, SKU model, utils and user track.
    // Only the presenter, the selected model and the user track are checked for null before the
    // seller id is read.
    if (mAriseSilkRoadDetailPresenter != null
        && mAriseSilkRoadDetailPresenter.getDetailStatus().getSelectedModel() != null
        && mAriseSilkRoadDetailPresenter
                .getDetailStatus()
                .getSelectedModel()
                .skuModel
                .utils
                .userTrack
            != null) {
      return mAriseSilkRoadDetailPresenter
          .getDetailStatus()
          .getSelectedModel()
          .skuModel
          .utils
          .userTrack
          .getUtSellerId();
    }
    return null;
  }

  @Override
  public IPageContainer getPageContainer() {
    return mPageContainer;
  }

  @Override
  public IPageManager getPageManager() {
    return mPageManager;
  }

  @Override
  public String getPageSessionId() {
    // An empty session id is not stored; each such call returns what c_2.l() gives.
    if (TextUtils.isEmpty(mSessionId)) {
      return c_2.l();
    }
    return mSessionId;
  }

  @Override
  public String getPdpUrl() {
    // Adds spm-cnt and spm-url to the deep-link url when they are present, but the builder's
    // result is returned only when getPSlr yields a seller id. Otherwise the parsed url comes back
    // unchanged and the spm additions are dropped. Example: url "p?id=1", spm-cnt "a", no spm-url
    // and seller "7" give "p?id=1&spm-cnt=a&_p_slr=7", while the same input without a seller gives
    // "p?id=1".
    try {
      if (!TextUtils.isEmpty(deepLinkParams.get("url"))) {
        Uri parsedUri = Uri.parse(deepLinkParams.get("url"));
        Uri.Builder builder = parsedUri.buildUpon();
        if (!TextUtils.isEmpty(getSpmCnt())) {
          builder.appendQueryParameter("spm-cnt", getSpmCnt());
        }
        if (!TextUtils.isEmpty(getSpmPre())) {
          builder.appendQueryParameter("spm-url", getSpmPre());
        }
        String pslr = getPSlr();
        // the built url is only used when a seller id is present
        return (!TextUtils.isEmpty(pslr)
                ? builder.appendQueryParameter("_p_slr", pslr).build()
                : parsedUri)
            .toString();
      }
    } catch (Exception e) {
      // Any failure while building is reported, and the method falls through to return the raw
      // url.
      MrvLogger.reportException("pdp", "PageContext.getPdpUrl", e);
    }

    // Also reached when there is no url parameter, so the result can be null or empty.
    return deepLinkParams.get("url");
  }

  @Override
  public RecyclerView getRecyclerView() {
    return mRecyclerView;
  }

  @Override
  public String getReportUrl() {
    return mGlobalModel != null ? mGlobalModel.reportUrl : "";
  }

  @Override
  public String getSellerId() {
    return mGlobalModel != null ? mGlobalModel.sellerId : "";
  }

  @Override
  public AriseSilkRoadDetailPresenter getSilkRoadDetailPresenter() {
    return mAriseSilkRoadDetailPresenter;
  }

  @Override
  public SkuComponentsModel getSkuComponentsModel() {
    return skuComponentsModel;
  }

  @Override
  public String getSkuId() {
    return mGlobalModel != null ? mGlobalModel.skuId : "";
  }

  @Override
  public String getSpmCnt() {
    return deepLinkParams.get("spm-cnt");
  }

  @Override
  public String getSpmPre() {
    String spmPre = deepLinkParams.get("spm-url");
    if (TextUtils.isEmpty(spmPre)) {
      // With no spm-url deep-link parameter, asks the UT default tracker for the hosting
      // activity's previous page spm.
      spmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(getActivity());
    }
    return spmPre;
  }

  @Override
  public String getSpmUrl() {
    return deepLinkParams.get("spm");
  }

  @Override
  public String getTraceId() {
    // Reads traceId from the model's tracking JSON. The result is empty when the model or the
    // tracking JSON is missing, and null when the key is absent.
    JSONObject tracking = mGlobalModel != null ? mGlobalModel.tracking : null;
    return tracking != null ? tracking.getString("traceId") : "";
  }

  @Override
  public boolean hasResponse() {
    return hasResponse;
  }

  public boolean hasSelectSku() {
    return mGlobalModel != null && mGlobalModel.selectSku;
  }

  public boolean hideWishList() {
    return false;
  }

  @Override
  public boolean isChoice() {
    return mGlobalModel != null && mGlobalModel.choice;
  }

  @Override
  public boolean isGamePoints() {
    return mGlobalModel != null && mGlobalModel.gamePoints;
  }

  @Override
  public boolean isInActive() {
    return mGlobalModel != null && mGlobalModel.inactiveFlag;
  }

  @Override
  public boolean isInactiveChoice() {
    return mGlobalModel != null && mGlobalModel.inactiveChoice;
  }

  @Override
  public void setActivity(Activity activity) {
    mActivity = activity;
  }

  @Override
  public void setAriseSilkRoadDetailPresenter(
      AriseSilkRoadDetailPresenter detailPresenter) {
    mAriseSilkRoadDetailPresenter = detailPresenter;
  }

  @Override
  public void setCommonTracking(Map<String, String> tracking) {
    commonTracking = tracking;
  }

  @Override
  public void setCurrentPropPath(String path) {
    this.propPath = path;
  }

  @Override
  public void setDXEngine(DinamicXEngine engine) {
    mDXEngine = engine;
  }

  @Override
  public void setDeepLinkParams(Map<String, String> map) {
    // A non-null map is kept by reference, so later changes the caller makes to it show through
    // the getters.
    deepLinkParams = map != null ? map : new HashMap<>();
  }

  @Override
  public void setGalleryContainer(ViewGroup galleryContainer) {
    mGalleryContainer = galleryContainer;
  }

  @Override
  public void setGlobalModel(GlobalModel model) {
    mGlobalModel = model;
  }

  @Override
  public void setGlobalProperties(String key, Object value) {}

  @Override
  public void setIBottombar(IBottombar iBottombar) {
    mIBottombar = iBottombar;
  }

  @Override
  public void setISkuSelector(ISkuSelector iSkuSelector) {
    mISkuSelector = iSkuSelector;
  }

  public void setOtherActivity(Activity otherActivity) {
    this.otherActivity = otherActivity;
  }

  @Override
  public void setPageContainer(IPageContainer pageContainer) {
    mPageContainer = pageContainer;
  }

  @Override
  public void setPageManager(IPageManager manager) {
    mPageManager = manager;
  }

  @Override
  public void setPageSessionId(String sessionId) {
    mSessionId = sessionId;
  }

  @Override
  public void setRecyclerView(RecyclerView recyclerView) {
    mRecyclerView = recyclerView;
  }

  @Override
  public void setResponse(boolean response) {
    hasResponse = response;
  }

  @Override
  public void setSkuComponentsModel(SkuComponentsModel componentsModel) {
    skuComponentsModel = componentsModel;
  }

  public void updateChameleonContainer(String pageExeId, ChameleonContainer chameleonContainer) {
    if (chameleonContainerHashMap == null) {
      chameleonContainerHashMap = new HashMap<>();
    }
    chameleonContainerHashMap.put(pageExeId, chameleonContainer);
  }

  @Override
  public void updateCurrentSkuId(String skuId) {
    // This id takes priority over the model's SKU id for voucher storage and lookup; a null or
    // empty value falls back to the model's id.
    this.currentSkuId = skuId;
  }

  @Override
  public void updateVariationsData(JSONObject variationsData) {
    mVariationsData = variationsData;
  }
}
