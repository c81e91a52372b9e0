/*
 * Hosts the product detail page on a presenter-based base activity. buildSilkRoadCustomizer parses
 * the deep link and builds the shared page context, container, manager, presenter and view; when
 * parsing yields nothing it finishes the activity instead. renderFinished assembles page view
 * tracking parameters from the tracking delegate, the page URL and the presenter's selected SKU.
 * onBackPressed runs a notification check that may consume the press, then closes an open overlay
 * or leaves the page. The gallery and internal review flags are set from outside and decide what a
 * back press closes.
 */
package com.alvavia.android.pdp.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.analytics.core.device.DeviceUtils;
import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.pdp.business.sku.AriseSkuModel;
import com.alvavia.android.pdp.core.cache.ActivityStackManager;
import com.alvavia.android.pdp.core.detail.AriseDetailModel;
import com.alvavia.android.pdp.core.mtop.ApiRequestBuilder;
import com.alvavia.android.pdp.core.mtop.IRequestBuilder;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.SectionProviderRegistry;
import com.alvavia.android.pdp.sections.chameleon.event.ShowPopViewEvent;
import com.alvavia.android.pdp.tracking.PdpTracker;
import com.alvavia.android.pdp.tracking.manager.IPVTracking;
import com.alvavia.android.pdp.tracking.manager.IPVTrackingDelegate;
import com.alvavia.android.pdp.tracking.pdppvparams.PdpPvEventParamModel;
import com.alvavia.android.pdp.tracking.pdppvparams.PdpPvEventParamsManager;
import com.alvavia.android.pdp.ut.PdpUT;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.Logger2;
import com.zalnotra.android.pdp.module.detail.deeplink.DeepLinkParamParser;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zaldelio.android.silkroad.core.NormalSilkRoadBaseActivity;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.implement.storage.SharedPreferencesStorage;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;

import java.util.HashMap;
import java.util.Map;

public class MrvDetailActivity extends NormalSilkRoadBaseActivity<AriseSilkRoadDetailPresenter>
{
	/**
	 * Bundle key under which onSaveInstanceState stores the session id.
	 */
	public static final String PRODUCT_CACHE_KEY = "AriseDetailActivity.PRODUCT_CACHE_KEY";
	private static final String TAG = "MrvDetailActivity";

	/**
	 * Created in buildSilkRoadCustomizer; renderFinished casts it to IPVTrackingDelegate, so it
	 * must be of that type.
	 */
	private IPVTracking mIPVTracking;
	private MrvDetailView mMrvDetailView;

	public IPageContainer mPageContainer;
	public IPageManager mPageManager;

	private IPageContext mPageContext;
	/**
	 * Handed to the page context in buildSilkRoadCustomizer and written to the saved state bundle.
	 */
	public String sessionId;

	private final DeepLinkParamParser uriDataParser = new DeepLinkParamParser();

	/**
	 * Both flags are only changed through their setters; onBackPressed reads them to decide
	 * whether a press closes an overlay rather than the page.
	 */
	private boolean isShowInternalReviewWeb = false;
	private boolean isShowImageGallery = false;

	/**
	 * Returns the deep-link parameters, or null when parsing throws; a map without a url is still
	 * returned after an alarm and an event report it.
	 */
	public Map<String, String> parseIntent()
	{
		try
		{
			Map<String, String> map = DeepLinkParamParser.parseParams(getIntent());
			LoginUtils.logInfo("params:" + map.toString());

			if (TextUtils.isEmpty(map.get("url")))
			{
				AppMonitor.Alarm.commitFail("Page_Pdp", "Pdp_DeepLink", "unSupportDeepLink", "emptyURL");
				Logger2.d("DeepLink Error!!!!! NO PRODUCT URL");
				LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1003);
				EventCenter2.getInstance().post(event);
			}

			PdpUT.trackDeepLinkParams(map);
			return map;
		}
		catch (Exception e)
		{
			MrvLogger.reportException("pdp", "MrvDetailActivity.parseIntent", e);
			AppMonitor.Alarm.commitFail("Page_Pdp", "Pdp_DeepLink", "unSupportDeepLink",
					getIntent() == null ? "" : (getIntent().getData() == null ? "" : getIntent().getData().toString()));
			Logger2.d("DeepLink Error!!!!! Exception");
			return null;
		}
	}

	/**
	 * No-op override: the title argument is dropped.
	 */
	@Override
	public void setTitleBar(String title)
	{
	}

	@Override
	public void updatePageProperties(Map<String, String> properties)
	{
		super.updatePageProperties(properties);
	}

	/**
	 * Builds page view parameters and passes them to updatePageProperties; does nothing while no
	 * tracking delegate exists. Later puts replace earlier ones with the same key: delegate params
	 * first, then jump_args, the model's list values, skuCount, the selected SKU values and
	 * pvTracking JSON, and last the fixed _p_ispdp and _p_typ.
	 */
	public void renderFinished()
	{
		if (mIPVTracking != null)
		{
			Map<String, String> params;
			IPVTrackingDelegate delegate = (IPVTrackingDelegate)mIPVTracking;
			params = new HashMap<>();
			params.putAll(delegate.getTrackingParams());
			String url = delegate.mPageContext.getPdpUrl();
			Uri uri;
			if (url != null)
			{
				uri = Uri.parse(url);
			}
			else
			{
				uri = null;
			}

			// Only the jump_args query value is copied; e.g. a URL ending in ?jump_args=abc adds
			// jump_args=abc.
			if (uri != null && uri.getQueryParameter("jump_args") != null)
			{
				params.put("jump_args", uri.getQueryParameter("jump_args"));
			}

			AriseSilkRoadDetailPresenter detailPresenter = delegate.mPageContext.getSilkRoadDetailPresenter();
			if (detailPresenter != null)
			{
				PdpPvEventParamsManager pdpPvEventParamsManager = detailPresenter.getPdpPvEventParamsManager();
				if (pdpPvEventParamsManager != null)
				{
					PdpPvEventParamModel pdpOfPvEventParam = pdpPvEventParamsManager.getResultPdpOfPvEventParam();
					if (pdpOfPvEventParam != null)
					{
						// Plural keys come from the params manager's result model; singular ones
						// such as _p_sku are filled from the selected SKU further down.
						CollectionUtils2.putValue(pdpOfPvEventParam.pSlr, params, "_p_slrs");
						CollectionUtils2.putValue(pdpOfPvEventParam.pItem, params, "_p_items");
						CollectionUtils2.putValue(pdpOfPvEventParam.pProd, params, "_p_prods");
						CollectionUtils2.putValue(pdpOfPvEventParam.pSku, params, "_p_skus");
						CollectionUtils2.putValue(pdpOfPvEventParam.pBrand, params, "_p_brands");
						CollectionUtils2.putValue(pdpOfPvEventParam.pRegCate1s, params, "_p_reg_cate1s");
						CollectionUtils2.putValue(pdpOfPvEventParam.pRegCates, params, "_p_reg_cates");
						CollectionUtils2.putValue(pdpOfPvEventParam.pPrices, params, "_p_prices");
						CollectionUtils2.putValue(pdpOfPvEventParam.pQuantities, params, "_p_quantities");
					}
				}

				AriseDetailModel selectedDetailModel = detailPresenter.getDetailStatus().getSelectedModel();
				AriseSkuModel skuModel = detailPresenter.getDetailStatus().getSkuModel();
				if (skuModel != null)
				{
					Map<String, SkuInfoModel> skuInfoList = skuModel.skuInfoMap;
					if (skuInfoList != null)
					{
						// skuCount is the size of the SKU info map as text; e.g. a map with 3
						// entries gives "3".
						String skuCount = String.valueOf(skuInfoList.size());
						CollectionUtils2.putValue(skuCount, params, "skuCount");
					}
				}

				if (selectedDetailModel != null)
				{
					// The seller id comes from the presenter but is only added when a detail model
					// is selected.
					CollectionUtils2.putValue(detailPresenter.getCurrentSellerId(), params, "_p_slr");

					if (selectedDetailModel.selectedSkuInfo != null)
					{
						if (selectedDetailModel.selectedSkuInfo.pvTracking != null)
						{
							// The SKU's pvTracking JSON goes in before _p_item, _p_prod and
							// _p_sku, which are written after it.
							PdpTracker.putJsonIntoMap(params, selectedDetailModel.selectedSkuInfo.pvTracking);
						}

						CollectionUtils2.putValue(selectedDetailModel.selectedSkuInfo.simpleSku, params, "_p_item");
						CollectionUtils2.putValue(selectedDetailModel.selectedSkuInfo.itemId, params, "_p_prod");
						CollectionUtils2.putValue(selectedDetailModel.selectedSkuInfo.skuId, params, "_p_sku");

						// The user-track pvTracking is applied after the selected SKU values, and
						// only when a SKU is selected.
						if (detailPresenter.getUserTrackModel() != null
								&& detailPresenter.getUserTrackModel().pvTracking != null)
						{
							PdpTracker.putJsonIntoMap(
									params, detailPresenter.getUserTrackModel().pvTracking);
						}
					}
				}

				// Written after all presenter-derived values, so these fixed values win over any
				// same keys added earlier.
				params.put("_p_ispdp", "1");
				params.put("_p_typ", "pdp");

				if (delegate.mPageContext != null && delegate.mPageContext.isChoice())
				{
					params.put("productType", "choice");
				}

				LoginUtils.logInfo("UT埋点：" + params);
			}
			// Also runs when the presenter is null, then with only the delegate params and
			// jump_args.
			updatePageProperties(params);
		}
	}

	/**
	 * Called at the end of onCreate, after super.onCreate.
	 */
	private void doOnCreate()
	{
		getPresenter().setActivityCreated(true);
	}

	@Override
	public void buildSilkRoadCustomizer(SilkRoadCustomizer configCenter)
	{
		// A failed or empty parse finishes the activity here, before any page object is built, so
		// configCenter receives no presenter or view.
		Map<String, String> params = parseIntent();
		if (params == null || params.size() == 0)
		{
			AppLogger.e(TAG, "uri parse exception, params is null");
			finish();
			return;
		}

		// The context comes first because the container, manager, registry, adapter and presenter
		// all take it; the container and manager are set on it before the presenter is built.
		mPageContext = new PageContext(this);
		// The guard keeps an existing tracking delegate if this method runs again.
		if (mIPVTracking == null)
		{
			mIPVTracking = new IPVTrackingDelegate(mPageContext);
		}

		mPageContainer = new PageContainer(mPageContext);
		mPageContext.setPageContainer(mPageContainer);
		mPageContext.setDeepLinkParams(params);
		mPageContext.setPageSessionId(sessionId);
		// Common tracking is the delegate's tracking map, the same source renderFinished starts
		// from.
		mPageContext.setCommonTracking(((IPVTrackingDelegate)mIPVTracking).getTrackingParams());

		mPageManager = new PageManager(mPageContext);
		mPageContext.setPageManager(mPageManager);

		// createRequestBuilder is public and not final, so a subclass can supply a different
		// builder.
		mPageContainer.setRequestBuilder(createRequestBuilder());
		mPageContainer.setSectionManager(new SectionProviderRegistry(mPageContext));
		mPageContainer.setSectionAdapter(new AriseDetailAdapter(mPageContext));

		final AriseSilkRoadDetailPresenter presenter = new AriseSilkRoadDetailPresenter(mPageContext);

		configCenter.setPresenter(presenter);

		mMrvDetailView = new MrvDetailView();

		configCenter.setPageView(mMrvDetailView);
		configCenter.setBinding(new PdpTemplateConfig());
	}

	public IRequestBuilder createRequestBuilder()
	{
		return new ApiRequestBuilder();
	}

	@Override
	public Bundle getExtras()
	{
		// Returns null; no extras are given to the base class.
		return null;
	}

	@Override
	public Bundle getMainRequestParams()
	{
		return null;
	}

	public IPageContext getPageContext()
	{
		return mPageContext;
	}

	@Override
	public String getPageName()
	{
		// The same string names the storage opened in onBackPressed and is passed to the
		// notification check.
		return "page_pdp";
	}

	@Override
	public String getPageSpmB()
	{
		return "pdp";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// The presenter sees the result after the base class has handled it.
		getPresenter().onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed()
	{
		// The count is read through getNotificationDialog and written under notification_dialog.
		// Trace: stored 0 becomes 1, stored 1 becomes 2, and from 2 on each press asks
		// shouldShowPermission, whose true result swallows the press.
		StorageService storageService = ServiceLocator.getService(StorageService.class);
		StorageOption option = new StorageOption(getPageName(), 0);
		SharedPreferencesStorage storage = storageService.openStorage(option);
		int showTimes = storage.getNotificationDialog();
		AppLogger.log("MrvDetailActivity", "onBackPressed---showTimes:" + showTimes);
		if (showTimes >= 2)
		{
			boolean result = NotificationUtils.shouldShowPermission(this, "page_pdp");
			if (result)
			{
				return;
			}
		}
		else
		{
			showTimes = showTimes + 1;
			storage.putInt(showTimes, "notification_dialog");
		}

		// Pop-ups are dismissed on every press that gets past the notification check, whatever
		// happens next.
		ShowPopViewEvent.dismissAllPopups();
		ConfigService configService = ServiceLocator.getService(ConfigService.class);
		// Remote switch with default "0"; only "1" turns on the branch that can finish directly
		// when the view cannot transition back.
		String animationSwitch = configService.resolveConfig("zaldelio_pdp", "animation_exit_open", "0");
		if ("1".equals(animationSwitch))
		{
			if (isShowInternalReviewWeb)
			{
				// With the review web shown, the press only posts SkuStateEvent(false, "") and
				// does not leave the page here.
				EventCenter2.getInstance().post(new SkuStateEvent(false, ""));
			}
			else if (isShowImageGallery && mMrvDetailView != null)
			{
				mMrvDetailView.hideImageGallery();
			}
			else if (mMrvDetailView != null && !mMrvDetailView.canTransitionBack())
			{
				// finish() replaces super.onBackPressed when the view reports it cannot transition
				// back.
				finish();
			}
			else
			{
				super.onBackPressed();
			}
		}
		else
		{
			if (isShowInternalReviewWeb)
			{
				EventCenter2.getInstance().post(new SkuStateEvent(false, ""));
			}
			else if (isShowImageGallery && mMrvDetailView != null)
			{
				mMrvDetailView.hideImageGallery();
			}
			else
			{
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			sessionId = savedInstanceState.getString(PRODUCT_CACHE_KEY);
		}

		// Set before super.onCreate, ahead of any page setup that reads sessionId.
		sessionId = DeviceUtils.createSessionId();

		super.onCreate(savedInstanceState);

		// Pushed on create and removed in onDestroy, keeping the stack manager in step with this
		// activity's lifetime.
		ActivityStackManager.pushActivity(this);

		doOnCreate();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityStackManager.removeActivity(this);
	}

	/**
	 * onResumeView runs only when super.onResume returns normally; a matched crash finishes the
	 * activity and returns before it.
	 */
	@Override
	protected void onResume()
	{
		try
		{
			super.onResume();
		}
		catch (RuntimeException t)
		{
			// 捕获IllegalArgumentException：
			// at android.app.Activity.isTopOfTask
			MrvLogger.reportException("pdp", "MrvDetailActivity.onResume", t);
			boolean isIllException = false;
			Throwable e = t;
			// Looks at the exception itself and at most five causes deep for an IllegalArgumentException.
			for (int i = 0; i < 6 && e != null; e = e.getCause(), i++)
			{
				if (e instanceof IllegalArgumentException)
				{
					// The frames scanned are those of the outer exception t, not of the matching
					// cause e.
					StackTraceElement[] stackTraceElements = t.getStackTrace();
					for (StackTraceElement stackTraceElement : stackTraceElements)
					{
						if (stackTraceElement != null)
						{
							String className = stackTraceElement.getClassName();
							String methodName = stackTraceElement.getMethodName();
							if ("android.app.Activity".equals(className) && "isTopOfTask".equals(methodName))
							{
								isIllException = true;
								// break leaves only the frame scan; the cause loop keeps going,
								// but the flag stays true.
								break;
							}
						}
					}
				}
			}

			if (isIllException)
			{
				LazDetailAlarmEvent event = LazDetailAlarmEvent.ofType(1026);
				event.putArg("errorMessage", "ActivityUtils.isTopTaskCrash(ex)");
				EventCenter2.getInstance().post(event);
				finish();
				return;
			}

			// Any other exception is rethrown unchanged after the report above.
			throw t;
		}

		getPresenter().getView().onResumeView();
	}

	public void setShowImageGallery(boolean isShowImageGallery)
	{
		this.isShowImageGallery = isShowImageGallery;
	}

	public void setShowInternalReviewWeb(boolean showInternalReviewWeb)
	{
		isShowInternalReviewWeb = showInternalReviewWeb;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Below API 24 the base state is saved too; from API 24 on only the session id goes into
		// the bundle.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			super.onSaveInstanceState(outState);
		}
		outState.putString(PRODUCT_CACHE_KEY, sessionId);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
}
