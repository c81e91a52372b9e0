package com.alvavia.android.trade.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.event.ShoppingEventRegister;
import com.alvavia.android.trade.shopping.mapping.ShoppingComponentMapping;
import com.alvavia.android.trade.shopping.mapping.ShoppingInterceptMapping;
import com.alvavia.android.trade.shopping.track.CartTrackRegister;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.shopping.ultron.CartUltronService;
import com.alvavia.android.trade.widget.LoadingDialogFactory;
import com.zalnotra.android.component.retry.ErrorToast;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zaldelio.android.silkroad.core.SilkRoadBaseFragment;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;

import java.util.List;

/**
 * The cart page: the main tab bar's CART tab (arguments "from" = "maintab") or a page of its own.
 * The SilkRoad trade engine hosts CartPresenter and CartFragmentView; the engine is built in
 * onCreate from buildSilkRoadCustomizer, the view is bound in onViewCreated, and the cart is
 * queried on resume for a signed-in user (a signed-out user is sent to sign-in, request 101).
 */
public class AriseShoppingCartFragment extends SilkRoadBaseFragment<CartPresenter> implements CartPage {

  /**
   * Kept from buildSilkRoadCustomizer so that onDestroy can release the page view it was given.
   */
  private SilkRoadCustomizer mSilkRoadCustomizer;

  /**
   * Page type 13000 is the one the cart item holder opens item pages and shows item operations
   * on; 11000 (the track register) is the cart's monitor business.
   */
  @Override
  public void buildSilkRoadCustomizer(SilkRoadCustomizer customizer) {
    this.mSilkRoadCustomizer = customizer;
    customizer.setPageView(new CartFragmentView());
    customizer.setPresenter(new CartPresenter());
    customizer.setTrackRegister(new CartTrackRegister());
    customizer.setPageType(13000);
    customizer.setEventRegister(new ShoppingEventRegister());
    customizer.setBinding(new CartDinamicProvider());
    // The engine config is collected here and handed to the customizer as one TradeEngineConfig at
    // the end.
    TradeEngineConfig.Builder configBuilder = new TradeEngineConfig.Builder();
    configBuilder.setUltronEngine(new CartUltronService());
    configBuilder.setComponentListeners(new ShoppingInterceptMapping(0));
    configBuilder.setComponentMapping(new ShoppingComponentMapping());
    // The cart's segment filter: title on top, order total as the sticky bottom, float coupon and
    // popups as float components.
    configBuilder.setSegmentFilter(new AppLogger());
    configBuilder.setWidgetFactory(new LoadingDialogFactory());
    configBuilder.setRouter(new TradeRouter());
    customizer.setTradeKit(new TradeEngineConfig(configBuilder));
  }

  @Override
  public Bundle getMainRequestParams() {
    // This is the Bundle set in extractParams, and the same object is passed to every cart query.
    return getPresenter().bizParams;
  }

  /** Runs before the view is bound, which reads isAttachedTab. */
  @Override
  public void extractParams() {
    // The fragment needs arguments: without them getArguments() is null and the next line throws.
    Bundle bundle = getArguments();
    getPresenter().isAttachedTab = "maintab".equals(bundle.getString("from"));
    // Each call starts a fresh, empty parameter bundle, which later cart queries and refreshes
    // reuse.
    getPresenter().bizParams = new Bundle();
  }

  /**
   * A signed-out user is sent to sign-in (request code 101, answered by the cart's activity-result
   * subscriber); otherwise the cart is queried while the engine is flagged active (at first and
   * after a page asks for a reload), then the flag is cleared.
   */
  @Override
  public void onResume() {
    super.onResume();
    // close() sets skipResume, so the resume right after a close skips the sign-in check and the
    // query. Both onResume and onPause reset it.
    if (!getPresenter().skipResume) {
      getPresenter().isFirstResume = false;
      // Returning here skips onResume2 and leaves skipResume and hadOnceResume unchanged until the
      // next resume.
      if (!LazAccountProvider.getInstance().isLoggedIn()) {
        CartTracker.trackUiRender();
        mTradeSilkRoadEngine.getRouter(TradeRouter.class).forwardForResult(101, "shopapp://native.m.shop.example/login?bizScene=cart", getPageContext());
        return;
      }
      // The load flags are reset before the engine's onCreate, so they reflect only the query
      // started here.
      if (mTradeSilkRoadEngine.isActive()) {
        getPresenter().currentLoadSuccess = false;
        getPresenter().currentHadLoadEnd = false;
        mTradeSilkRoadEngine.onCreate(getPresenter().bizParams);
      }
      // The active flag is cleared after activate, so a later resume queries again only if
      // something sets it back.
      mTradeSilkRoadEngine.activate();
      mTradeSilkRoadEngine.setActive(false);
    }
    getPresenter().getView().onResume2();
    getPresenter().skipResume = false;
    getPresenter().hadOnceResume = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    getPresenter().skipResume = false;
    getPresenter().getView().onPause2();
    // Closes whatever the engine shows when the page leaves the foreground.
    mTradeSilkRoadEngine.dismissAll();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the page view set in buildSilkRoadCustomizer.
    mSilkRoadCustomizer.destroyPageView();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Every result goes to the engine, including request 101 from the sign-in redirect in
    // onResume.
    mTradeSilkRoadEngine.onActivityResult(requestCode, resultCode, intent);
  }

  /** A second tap on the current tab scrolls the cart to the top and refreshes it. */
  @Override
  public void onCurrentTabClick() {
    getPresenter().getView().onCurrentTabClick();
  }

  /** In the tab the router goes back; as a page of its own the activity is finished. */
  @Override
  public void close() {
    // This is set first, so the resume that may follow the close neither redirects to sign-in nor
    // queries again.
    getPresenter().skipResume = true;
    if (getPresenter().isAttachedTab) {
      mTradeSilkRoadEngine.getRouter(TradeRouter.class).goBack(getPageContext());
      return;
    }
    getActivity().finish();
  }

  @Override
  public void showTips(String title, String message) {
    ErrorToast.createErrorToast(getContext(), "cart", 1, title, message).show(null);
  }

  @Override
  public void showError(String errorCode, String errorMsg, String api, String loginTxt, String loginUrl) {
    getPresenter().getView().showError(errorCode, errorMsg, api, loginTxt, loginUrl);
  }

  @Override
  public void removeComponent(Component component) {
    getPresenter().getView().updateComponent(component);
  }

  @Override
  public void removeComponentByComponentId(String componentId) {
    getPresenter().getView().updateComponentById(componentId);
  }

  /** The cart is empty when the last answer holds the empty component. */
  @Override
  public boolean isCartEmpty() {
    // With no context or no output yet (before the first answer), the cart counts as not empty.
    if (mTradeSilkRoadEngine.getUltronContext() == null || mTradeSilkRoadEngine.getUltronContext().getOutput() == null) {
      return false;
    }
    List<Component> output = mTradeSilkRoadEngine.getUltronContext().getOutput();
    for (Component component : output) {
      // Null entries are skipped, and one EMPTY-tagged component anywhere in the output is enough.
      if (component != null && TextUtils.equals(ComponentTag.EMPTY.desc, component.getTag())) {
        return true;
      }
    }
    return false;
  }

  /** The page's root view (popups of the cart open below it). */
  @Override
  public View getContentView() {
    return getView();
  }

  /** Queries the cart again with the page's request parameters, as the retry button does. */
  @Override
  public void refreshCart() {
    mTradeSilkRoadEngine.requestData(getPresenter().bizParams);
  }

  @Override
  protected CartPresenter getPresenter() {
    // The presenter is the one the engine holds. It is set in buildSilkRoadCustomizer, so it is
    // available only once the engine exists.
    return (CartPresenter) mTradeSilkRoadEngine.getTradePresenter();
  }

  @Override
  public void initRecommendManager() {
  }

  @Override
  public void setTitleBar(String title) {
  }

  @Override
  public boolean isPopupPage() {
    return false;
  }

  @Override
  public String getPageName() {
    return "cart";
  }

  @Override
  public String getPageSpmB() {
    return "cart";
  }

  @Override
  public Context getPageContext() {
    return getContext();
  }

  @Override
  public String getTradeBizName() {
    return "LazCart";
  }
}
