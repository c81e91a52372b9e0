/*
 * Hosts the mini cart page inside the SilkRoad engine. buildSilkRoadCustomizer wires in the view,
 * presenter, trackers, event handling, data binding and a trade engine config. extractParams turns
 * the launch arguments into page scenario data and a bizParams bundle. onResume then uses that
 * bundle to recreate the engine after checking login. The fragment and MiniCartPresenter share
 * state through the presenter's public flags (skipResume, isAttachedTab, bizParams and the load
 * flags), which onResume, onPause and close read and reset. Many methods reach the engine through
 * mTradeSilkRoadEngine, which onDestroy releases and sets to null.
 */
package com.alvavia.android.trade.choice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.choice.event.ChoiceEventRegister;
import com.alvavia.android.trade.choice.mapping.ChoiceComponentMapping;
import com.alvavia.android.trade.choice.structure.CartSegmentFilter;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.mapping.ShoppingInterceptMapping;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.shopping.track.CartTrackRegister;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.alvavia.android.trade.widget.LoadingDialogFactory;
import com.zalnotra.android.component.retry.ErrorToast;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.core.tracker.SPMInfo;
import com.zaldelio.android.silkroad.core.SilkRoadBaseFragment;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AriseChoiceCartFragment extends SilkRoadBaseFragment<MiniCartPresenter> {

  private static final String TAG = "AriseChoiceCartFragment";

  /**
   * Kept so onDestroy can destroy the page view that was handed to the customizer.
   */
  private SilkRoadCustomizer mSilkRoadCustomizer;
  /**
   * Launch argument "type", set in extractParams and reported as the "type" page property on every
   * resume.
   */
  private String fromType;
  private String bizEntrance;

  @Override
  public void buildSilkRoadCustomizer(SilkRoadCustomizer customizer) {
    this.mSilkRoadCustomizer = customizer;
    customizer.setPageView(new MiniCartView());
    customizer.setPresenter(new MiniCartPresenter());
    customizer.setTrackRegister(new CartTrackRegister());
    customizer.setPageType(14000);
    customizer.setEventRegister(new ChoiceEventRegister());
    customizer.setBinding(new MiniCartDxAdapter());
    TradeEngineConfig.Builder configBuilder = new TradeEngineConfig.Builder();
    configBuilder.setUltronEngine(new CartUltronService());
    configBuilder.setComponentListeners(new ShoppingInterceptMapping(0));
    configBuilder.setComponentMapping(new ChoiceComponentMapping());
    configBuilder.setSegmentFilter(new CartSegmentFilter());
    configBuilder.setWidgetFactory(new LoadingDialogFactory());
    configBuilder.setRouter(new TradeRouter());
    customizer.setTradeKit(new TradeEngineConfig(configBuilder));
  }


  @Override
  public Bundle getMainRequestParams() {
    // No main request bundle is supplied here; the page's request data is the presenter's
    // bizParams, which onResume passes to the engine's onCreate.
    return null;
  }

  @Override
  public void onResume() {
    super.onResume();
    StatusBarHelper.setLightStatusBar(getActivity());
    updatePageArgs(getActivity());
    // When skipResume is set, the login check and engine reload are skipped for this one resume
    // only.
    if (!getPresenter().skipResume) {
      boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();
      getPresenter().isFirstResume = false;
      // A logged-out user is routed to login with request code 101 and the method returns early,
      // so skipResume and hadOnceResume stay unchanged on that path.
      if (!isLogin) {
        CartTracker.trackUiRender();
        mTradeSilkRoadEngine.getRouter(TradeRouter.class).forwardForResult(101, "shopapp://native.m.shop.example/login?bizScene=cart", getPageContext());
        return;
      }
      if (mTradeSilkRoadEngine != null) {
        // needReloadPageByTime returns false, so a reload happens only when the engine reports
        // itself active.
        if (mTradeSilkRoadEngine.isActive() || needReloadPageByTime()) {
          // 需要重新加载页面，需要重置状态
          getPresenter().currentLoadSuccess = false;
          getPresenter().currentHadLoadEnd = false;
          mTradeSilkRoadEngine.onCreate(getPresenter().bizParams);
        }
        mTradeSilkRoadEngine.activate();
        // Because the active mark is cleared right after activate, the next resume recreates the
        // engine only if the engine is marked active again in between.
        mTradeSilkRoadEngine.setActive(false);
      }
    }
    // Once a load has succeeded, render tracking is sent again on each resume.
    if (getPresenter().isLoadSuccess && mTradeSilkRoadEngine != null) {
      CartTracker.trackUiRender();
    }
    getPresenter().skipResume = false;
    getPresenter().hadOnceResume = true;
  }

  @Override
  public void showTips(String title, String message) {
    ErrorToast.createErrorToast(getContext(), "cart", 1, title, message).show(null);
  }

  /**
   * Any failure while updating analytics page properties is swallowed, so resume continues.
   */
  private void updatePageArgs(Object pageObj){
    try {
      Map<String, String> args = new HashMap<>();
      // platform
      args.put("device", "native");
      args.put("os_type", "android");
      // type
      args.put("type", fromType);
      Objects.toString(pageObj);
      UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObj, args);
    } catch (Exception exception) {
    }
  }

  /**
   * fromComponent	如果没有，取spmC
   *
   * fromPage	如果没有，取spmB
   */
  private void handleMiniCartSource(Bundle bundle, JSONObject target) {
    // The source is read first from separate spmA to spmD arguments, then parsed from the original
    // URL, then from the spm argument; each fallback is used only while hasAllSpmParts reports the
    // result incomplete.
    SPMInfo spmInfo = new SPMInfo(bundle.getString("spmA"),bundle.getString("spmB"),bundle.getString("spmC"),bundle.getString("spmD"));
    if (!spmInfo.hasAllSpmParts()) {
      spmInfo = new SPMInfo(bundle.getString("__original_url__"));
    }
    if (!spmInfo.hasAllSpmParts()) {
      spmInfo = new SPMInfo(bundle.getString("spm"));
    }

    //fromPage
    if (!target.containsKey("fromPage") && bundle.containsKey("fromPage")) {
      target.put("fromPage", bundle.getString("fromPage"));
    }
    String fromPage = target.getString("fromPage");
    if(TextUtils.isEmpty(fromPage) && !TextUtils.isEmpty(spmInfo.spmB)){
      fromPage = spmInfo.spmB;
      target.put("fromPage", fromPage);
    }
    if(!TextUtils.isEmpty(fromPage)){
      mTradeSilkRoadEngine.stashObject(fromPage, "fromPage");
    }

    //fromComponent
    if (!target.containsKey("fromComponent") && bundle.containsKey("fromComponent")) {
      target.put("fromComponent", bundle.getString("fromComponent"));
    }
    String fromComponent = target.getString("fromComponent");
    if(TextUtils.isEmpty(fromComponent) && !TextUtils.isEmpty(spmInfo.spmC)){
      fromComponent = spmInfo.spmC;
      target.put("fromComponent", fromComponent);
    }
    if(!TextUtils.isEmpty(fromComponent)){
      mTradeSilkRoadEngine.stashObject(fromComponent, "fromComponent");
    }
  }

  private boolean needReloadPageByTime() {
    return false;
  }

  @Override
  public void setTitleBar(String title) {

  }

  public static AriseChoiceCartFragment newInstance() {
    return new AriseChoiceCartFragment();
  }

  @Override
  public void close() {
    // Marks the next resume to skip the reload, unless onPause clears the mark first. A page
    // attached to the main tab steps back through the router; any other page finishes its
    // activity.
    getPresenter().skipResume = true;
    if (getPresenter().isAttachedTab && mTradeSilkRoadEngine != null) {
      mTradeSilkRoadEngine.getRouter(TradeRouter.class).goBack(getPageContext());
      return;
    }
    getActivity().finish();
  }

  @Override
  public boolean isPopupPage() {
    return false;
  }

  @Override
  protected MiniCartPresenter getPresenter() {
    // The presenter is owned by the engine, so this is usable only until onDestroy nulls the
    // engine.
    return (MiniCartPresenter) mTradeSilkRoadEngine.getTradePresenter();
  }

  @Override
  public String getPageName() {
    return "minicart";
  }

  @Override
  public String getPageSpmB() {
    return "minicart";
  }

  @Override
  public Context getPageContext() {
    return getContext();
  }

  @Override
  public String getTradeBizName() {
    return "LazCart";
  }

  @Override
  public void setNavigationBarVisibility(int visibility) {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The page view is torn down before the engine is released. The reference is then cleared so
    // the null checks elsewhere skip engine work.
    if (mSilkRoadCustomizer != null) {
      mSilkRoadCustomizer.destroyPageView();
    }
    if (mTradeSilkRoadEngine != null) {
      mTradeSilkRoadEngine.release();
    }
    mTradeSilkRoadEngine = null;
  }

  /**
   * Back always closes the page and consumes the event. Other keys go to the engine, and false is
   * returned when the engine does not handle them.
   */
  public boolean onKeyDown(int i, KeyEvent keyEvent) {
    if (KeyEvent.KEYCODE_BACK == i) {
      close();
      return true;
    }
    if (mTradeSilkRoadEngine != null && mTradeSilkRoadEngine.onKeyDown(i, keyEvent)) {
      return true;
    }
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clears a skip mark set by close so a later resume reloads normally, and dismisses any
    // dialogs the engine is showing.
    getPresenter().skipResume = false;
    if (mTradeSilkRoadEngine !=null) {
      mTradeSilkRoadEngine.dismissAll();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onCurrentTabClick() {
    getPresenter().getView().scrollToTopAndRefresh();
  }

  @Override
  public void removeComponent(Component component) {
    MiniCartView cartView = getPresenter().getView();
    cartView.removeComponent(component);
  }

  @Override
  public void removeComponentByComponentId(String componentId) {
    MiniCartView cartView = getPresenter().getView();
    cartView.removeItemById(componentId);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }


  @Override
  public void showError(String cpt, String cpc, String msg, String cptFields, String mspFields) {
    // Errors that arrive without a presenter or view are dropped.
    if (getPresenter() == null || getPresenter().getView() == null) {
      return;
    }
    getPresenter().getView().showError(cpt, cpc, msg, cptFields, mspFields);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // A missing result intent, such as login returning no data, is replaced by one carrying
    // REFRESH=true, and the mini cart cache is cleared, so the engine always receives an intent.
    if (intent == null) {
      intent = new Intent();
      intent.putExtra("REFRESH", true);
      MiniCartDataCache.clearAll();
    }
    mTradeSilkRoadEngine.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void initRecommendManager() {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void extractParams() {
    Bundle bundle = getArguments();
    String from = bundle.getString("from");
    fromType = bundle.getString("type");
    bizEntrance = bundle.getString("bizEntrance");
    String mainProductID = bundle.getString("mainProductID");
    // pageScenario: pdp with choice_consignment gives consignment_pdp, pdp alone gives pdp,
    // choice_consignment alone gives choice_consignment, and anything else gives NNChannel.
    if(TextUtils.equals("pdp", fromType)){
      if (TextUtils.equals("choice_consignment", bizEntrance)){
        mTradeSilkRoadEngine.getChameleon().getMutableData().put("pageScenario","consignment_pdp");
      }else{
        mTradeSilkRoadEngine.getChameleon().getMutableData().put("pageScenario","pdp");
      }

    }else{
      if (TextUtils.equals("choice_consignment", bizEntrance)){
        mTradeSilkRoadEngine.getChameleon().getMutableData().put("pageScenario","choice_consignment");
      }else {
        mTradeSilkRoadEngine.getChameleon().getMutableData().put("pageScenario","NNChannel");
      }
    }

    // A missing product id is stored as an empty string rather than null.
    mTradeSilkRoadEngine.getChameleon().getMutableData().put("mainProductID", TextUtils.isEmpty(mainProductID) ? "" : mainProductID);
    // Only from=maintab counts as tab-attached, which makes close go back through the router
    // instead of finishing the activity.
    getPresenter().isAttachedTab = "maintab".equals(from);
    getPresenter().bizParams = getBizParams(bundle);
  }

  /**
   * Builds the bundle kept as the presenter's bizParams. The cartParams query parameter of the
   * decoded original URL is parsed as JSON; a missing URL, a missing parameter or any parse
   * failure starts from an empty object. type and bizEntrance from the arguments then overwrite
   * any cartParams keys with the same names.
   */
  public Bundle getBizParams(Bundle bundle) {
    Bundle cp = new Bundle();
    JSONObject params;
    try {
      String originalUrl = bundle.getString("__original_url__");
      if (TextUtils.isEmpty(originalUrl)) {
        params = new JSONObject();
      } else {
        originalUrl = IntentUtils.urlDecode(originalUrl);
        Uri uri = Uri.parse(originalUrl);
        String cartParams = uri.getQueryParameter("cartParams");
        if (TextUtils.isEmpty(cartParams)) {
          params = new JSONObject();
        } else {
          params = JSON.parseObject(cartParams);
        }
      }
    } catch (Throwable t) {
      params = new JSONObject();
    }
    //type
    params.put("type", bundle.getString("type"));
    //bizEntrance
    params.put("bizEntrance", bundle.getString("bizEntrance"));
    //fromPage
    //用埋点的参数spm生成fromPage,fromComponent
    handleMiniCartSource(bundle, params);
    // The full JSON is kept under "bizParams", and each key is also copied as a string; for
    // example, cartParams {"n":1} adds key n with value "1".
    cp.putString("bizParams", params.toJSONString());
    for (String key : params.keySet()) {
      cp.putString(key, params.getString(key));
    }
    return cp;
  }

}
