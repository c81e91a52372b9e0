/*
 * Shared state of one product detail page: the hosting activity, the page container and manager,
 * SKU and variation data, deep-link parameters, tracking values, a response flag and a free-form
 * property map. MrvDetailActivity creates the context in buildSilkRoadCustomizer and sets its
 * container, deep-link parameters, session id, common tracking and page manager, in that order,
 * before building the presenter from it.
 */
package com.alvavia.android.pdp.core;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.pdp.business.bottombar.IBottombar;
import com.alvavia.android.pdp.business.sku.ISkuSelector;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.zalnotra.android.pdp.track.SpmInfoProvider;
import com.taobao.android.dinamicx.DinamicXEngine;

import java.util.List;
import java.util.Map;

public interface IPageContext extends SpmInfoProvider
{
	/**
	 * WishlistRequester reads this once in its constructor, so a later setActivity does not reach
	 * requesters that already exist.
	 */
	Activity getActivity();

	void setActivity(Activity activity);

	void setISkuSelector(ISkuSelector skuSelector);

	ISkuSelector getISkuSelector();

	void setIBottombar(IBottombar bottomBar);

	IBottombar getIBottombar();

	IPageContainer getPageContainer();

	RecyclerView getRecyclerView();

	void setRecyclerView(RecyclerView recyclerView);

	IPageManager getPageManager();

	ViewGroup getGalleryContainer();

	void setGalleryContainer(ViewGroup galleryContainer);

	AriseSilkRoadDetailPresenter getSilkRoadDetailPresenter();

	void setAriseSilkRoadDetailPresenter(AriseSilkRoadDetailPresenter detailPresenter);

	void setSkuComponentsModel(SkuComponentsModel skuComponentsModel);

	void setGlobalModel(GlobalModel globalModel);

	SkuComponentsModel getSkuComponentsModel();

	/**
	 * When true, renderFinished adds productType=choice to the page view tracking parameters.
	 */
	boolean isChoice();

	boolean isInActive();

	boolean isGamePoints();

	boolean isInactiveChoice();

	String getCurrentPropPath();

	void setCurrentPropPath(String currentPropPath);

	String getSkuId();

	String getCurrentSkuId();

	String getCategoryId();

	/**
	 * renderFinished parses this into a Uri to read the jump_args query value and checks it for
	 * null first.
	 */
	String getPdpUrl();

	String getReportUrl();

	/**
	 * The four SPM getters redeclare the SpmInfoProvider methods, so this context can be passed
	 * wherever such a provider is expected.
	 */
	@Override
	String getSpmPre();

	@Override
	String getSpmCnt();

	@Override
	String getSpmUrl();

	@Override
	String getPSlr();

	String getTraceId();

	String getItemId();

	String getChoiceLpUrl();

	String getSellerId();

	String getDeliveryType();

	String getBizEntrance();

	List<String> getCollectedVouchers();

	Map<String, String> getDeepLinkParams();

	void setDeepLinkParams(Map<String, String> deepLinkParams);

	boolean hasResponse();

	void setResponse(boolean hasResponse);

	String getPageSessionId();

	void setPageSessionId(String pageSessionId);

	/**
	 * Untyped store: callers must agree on keys and cast the returned Object themselves.
	 */
	Object getGlobalProperty(String key);

	void setGlobalProperties(String key, Object value);

	void setPageContainer(IPageContainer container);

	void setPageManager(IPageManager manager);

	DinamicXEngine getDXEngine();

	void setDXEngine(DinamicXEngine dxEngine);

	JSONObject getLatestVariationData();

	void updateVariationsData(JSONObject jsonObject);

	void updateCurrentSkuId(String skuId);

	String getCurrency();

	Map<String, String> getCommonTracking();

	void setCommonTracking(Map<String, String> commonTracking);

	String getChameleonDomain();

}
