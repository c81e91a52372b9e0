/*
 * Drives the shopping cart page: it binds the cart layout, fills a RecyclerView from component
 * lists handed in by the presenter, and keeps the title, the sticky top and bottom bars, the
 * floating coupon, popups and the retry screen in step with those lists. bindContext must run
 * before anything else, because it looks up every view, builds the adapter and layout manager, and
 * registers the local broadcast receiver and the keyboard layout listener; onDestroy unregisters
 * the receiver and the bottom-bar listener. refreshPageHeader stores the root's sortExp, and
 * refreshPageBody later reads it to decide which rows stick to the top. Pull-to-refresh, a second
 * tap on the tab and the add-to-cart broadcast all go through onRefresh, which sets the
 * presenter's isPullRefresh flag that stopRefresh later clears. The view and presenter share the
 * fields isPullRefresh, hasMoreRecommend, rtbEventArgs and bizParams.
 */
package com.alvavia.android.trade.shopping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.android.ultron.core.LifecycleModule;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.cpx.CpxUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.shopping.contract.QueryCartContract;
import com.alvavia.android.trade.shopping.structure.LazCartTradeRecyclerAdapter;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.alvavia.android.trade.widget.LazTradeSwipeRefreshLayout;
import com.alvavia.android.trade.widget.SnackbarHelper;
import com.alvavia.android.trade.widget.dialog.WarningDialogBuilder;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.base.page.ComponentInfo;
import com.zalnotra.android.component.base.page.ComponentStructureInfo;
import com.zalnotra.android.component.base.page.PageStructureInfo;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.image.ImageLoaderUtil;
import com.zalnotra.android.trade.kit.core.component.LazCommonPopupComponent;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.core.view.TradeSilkRoadBasePageView;
import com.zaldelio.android.silkroad.core.view.sticky.StickyViewManager;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;

import app.config.RomFeatures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Registered with the swipe layout in bindContext as its refresh listener, so a pull gesture lands
 * in onRefresh.
 */
public final class CartFragmentView extends TradeSilkRoadBasePageView<CartPresenter> implements LazSwipeRefreshLayout.OnRefreshListener {

  /** The engine the cart's tracking events are reported against. */
  public TradeSilkRoadEngine getTrackPage() {
    return getEngine2();
  }
  private IconFontTextView backButton;
  private FontTextView titleText;
  private TUrlImageView managementImage;
  private RetryLayoutView retryLayout;

  /**
   * Host for the rows that stickyHelper pins to the top while the list scrolls under them.
   */
  private LinearLayout stickTopContainer;
  /**
   * Created the first time a float-coupon component arrives, then rebound on later calls; it lives
   * inside floatCouponContainer.
   */
  private ChameleonContainer floatCouponView;
  private ViewGroup topContainer;
  /**
   * Its measured height becomes the bottom padding of bodyContainer through bottomLayoutListener,
   * so list rows are not hidden under the bar.
   */
  private ViewGroup stickBottomContainer;
  private ViewGroup bodyContainer;
  private LinearLayout floatCouponContainer;

  private LazTradeSwipeRefreshLayout swipeRefreshLayout;
  NestedRecyclerView recyclerView;
  private NestedLinearLayoutManager layoutManager;
  private LazCartTradeRecyclerAdapter cartAdapter;

  private IntentFilter broadcastFilter;
  private LocalBroadcastManager localBroadcastManager;
  /**
   * Built once and reused, so setBottomViews and onDestroy can remove the exact instance that was
   * registered.
   */
  private CartLayoutListener bottomLayoutListener;

  private StickyViewManager<Component> stickyHelper;

  public final CartPresenter getPresenter() {
    return this.presenter;
  }
  public final ViewGroup getBottomContainer() {
    return stickBottomContainer;
  }

  public final FontTextView getTitleView() {
    return titleText;
  }
  public final ViewGroup getTopContainer() {
    return topContainer;
  }

  public final boolean isRetryLayoutVisible() {
    return this.retryLayout != null && this.retryLayout.getVisibility() == View.VISIBLE;
  }

  public final void notifyDataChanged() {
    cartAdapter.notifyDataSetChanged();
  }

  /**
   * The argument is cast to ArrayList, so callers must pass an ArrayList. An empty list leaves the
   * previous top views and their visibility as they were.
   */
  public final void setTopViews(List<View> list) {
    ArrayList<View> topViews = (ArrayList)list;
    if (topViews.size() > 0) {
      if (topContainer != null) {
        topContainer.setVisibility(View.VISIBLE);
        topContainer.removeAllViews();
      }

      for (View view: topViews) {
        topContainer.addView(view);
      }
    }
  }
  /**
   * The listener is always removed first and added again only at the end, so repeated calls never
   * stack copies of it on the observer.
   */
  public final void setBottomViews(List<View> list) {
    ViewTreeObserver observer = stickBottomContainer.getViewTreeObserver();
    if (bottomLayoutListener == null) {
      bottomLayoutListener = new CartLayoutListener(this);
    }

    observer.removeOnGlobalLayoutListener(bottomLayoutListener);

    ArrayList<View> bottomViews = (ArrayList)list;
    // A non-empty list replaces the bar's contents outright.
    if (bottomViews.size() > 0) {
      stickBottomContainer.removeAllViews();

      stickBottomContainer.setVisibility(View.VISIBLE);

      for (View view : bottomViews) {
        stickBottomContainer.addView(view);
      }
    } else {
      // An empty list hides the bar only on the first page, or when there is no lifecycle. On
      // later pages it keeps the bar from the earlier page and falls through to re-register the
      // padding listener.
      LifecycleModule lifecycle = this.getEngine2().getUltronContext().getLifecycle();
      boolean first = lifecycle == null || lifecycle.isFirstPage();
      if (first) {
        observer.removeOnGlobalLayoutListener(bottomLayoutListener);
        stickBottomContainer.removeAllViews();
        stickBottomContainer.setVisibility(View.GONE);
        // With the bar gone, the body's padding is reset so the list reaches the bottom edge
        // again.
        bodyContainer.setPadding(0, 0, 0, 0);

        return;
      }
    }

    // The padding is applied after the next layout pass, once the new bar height is known.
    observer.addOnGlobalLayoutListener(bottomLayoutListener);
  }

  // Keeps the body content clear of the sticky bottom bar.
  public static void updateBodyPadding(CartFragmentView view) {
    // For example, a bar measured at 144 px gives the body a bottom padding of 144 px.
    int height = view.stickBottomContainer.getHeight();
    if (height >= 0) {
      view.bodyContainer.setPadding(0, 0, 0, height);
    }
  }

  /**
   * Clears focus from the focused row, such as a quantity input, so its editing ends. Any
   * exception is reported and not thrown.
   */
  public final void removeFocus() {
    try {
      if (this.recyclerView != null) {
        View focusedChild = this.recyclerView.getFocusedChild();
        if (focusedChild != null) {
          com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CartFragmentView", "removeForce");
          focusedChild.clearFocus();
        }
      }
    } catch (Exception e) {
      MrvLogger.reportException("cart", "CartFragmentView.removeForce", e);
    }
  }

  public final void onPause2() {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CartFragmentView", "onPause");
    // Keeps updateFloatCoupon from pushing coupon animation events while the page is not in front.
    this.isResumed = false;
  }

  /**
   * Holds jfyArgs taken from the root component's extendInfos; the recommendation component
   * receives it in addRecommendComponent.
   */
  private JSONObject jfyParams = new JSONObject();
  /**
   * Starts as true so the first data load can animate coupons before onResume2 has ever run.
   */
  private boolean isResumed = true;
  /**
   * The coupon list seen on the last animated update; coupons are compared with it by
   * couponBizType to find newly shown ones.
   */
  private JSONArray couponList = new JSONArray();
  /**
   * Holds the sortExp read in refreshPageHeader. The key may map to null when the root has no such
   * field.
   */
  private HashMap<String, String> sortParams = new HashMap<>();
  /**
   * Height of the soft keyboard, derived from the visible window frame in
   * registerKeyboardListener.
   */
  private int keyboardHeight = 0;
  /**
   * Adapter position of the item to lift above the keyboard; -1 means there is none.
   */
  private int pendingScrollPosition = -1;

  public final void onResume2() {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CartFragmentView", "onResume");
    // Restores the status bar flags chosen in bindContext. The value -1 means no atmosphere
    // setting was applied, so there is nothing to restore. The API level check matches
    // View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which needs API 23.
    this.isResumed = true;

    if (savedSystemUiVisibility != -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (this.getContext() == null) return;

      if (this.getContext() instanceof Activity) {
        Window window = ((Activity)this.getContext()).getWindow();
        View decorView = window.getDecorView();
        if (decorView == null) return;

        decorView.setSystemUiVisibility(savedSystemUiVisibility);
      }
    }
  }

  /**
   * Flag word written to the decor view in bindContext and reapplied on each resume; -1 means
   * unset.
   */
  private int savedSystemUiVisibility = -1;

  /**
   * Receives the three local broadcast actions registered in bindContext.
   */
  private BroadcastReceiver cartReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Closing the web dialog opened for add-to-cart reloads the cart through onRefresh. Other
      // dialog identifiers are ignored.
      if ("LAChameleonLazWebDialogCloseNotification".equals(action)) {
        String identifier = intent.getStringExtra("identifier");
        if (TextUtils.equals(identifier, "mrv_add_to_cart")) {
          onRefresh();
        }
      } else if ("laz_cart_add_to_cart_scroll_to_top".equals(action))  {
        // Scrolls only when the list has rows, so an empty cart does not scroll.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
          recyclerView.smoothScrollToPosition(0);
        }
      } else if ("laz_cart_background_fresh_before_return".equals(action)) {
        // The flag has three states: null when the extra is missing, otherwise the extra's value.
        Boolean isSecondaryPage = null;
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("isSecondaryPage")) {
          isSecondaryPage = intent.getBooleanExtra("isSecondaryPage", false);
        }

        JSONObject cacheData = (JSONObject)intent.getSerializableExtra("cacheData");
        if (cacheData == null) return;
        boolean _isSecondaryPage = isSecondaryPage != null && isSecondaryPage;
        // A missing extra means the data is always applied. When the extra is present, the data is
        // skipped if it equals isAttachedTab. For example, a cart attached as a tab (isAttachedTab
        // true) ignores an intent carrying isSecondaryPage=true.
        if (isSecondaryPage != null && _isSecondaryPage == getPresenter().isAttachedTab) return;

        // The cached JSON goes through the normal query-success path with the "normal" type, so
        // the page redraws from it without a network request.
        new QueryCartContract(getEngine2(), false, false, false, null)
            .handleQuerySuccess(cacheData, "normal");
      }
    }
  };

  // Scrolls the pending item above the soft keyboard once it shows up.
  private void registerKeyboardListener() {
    // The context is cast to Activity, so this view must be hosted by an activity.
    Activity activity = (Activity)getContext();
    View decorView = activity.getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public final void onGlobalLayout() {
        // Global layout fires often; without a pending position, every pass returns here at once.
        if (pendingScrollPosition == -1) return;

        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        int visibleHeight = rect.bottom - rect.top;

        int screenHeight = com.huawei.secure.android.common.encrypt.aes.a_2.h(getContext());
        // Fraction of the screenHeight value that is still visible above the window's lower edge.
        float ratio =  visibleHeight * 1f / screenHeight;

        // Below 80% counts as the keyboard showing. For example, 1400 visible out of 2000 gives
        // 0.7, so keyboardHeight becomes 600.
        boolean show = ratio < 0.8f;
        if (show) {
          keyboardHeight = screenHeight - visibleHeight;
          CartFragmentView.scrollAfterKeyboardShown(CartFragmentView.this);
        }
      }
    });
  }

  /**
   * Only the first component tagged FLOAT_COUPON is used. Its absence hides the container and,
   * while resumed, sends an empty animation payload.
   */
  public final void updateFloatCoupon(List<Component> components) {
    Component toggleComponent = null;
    Iterator iterator = components.iterator();

    while(iterator.hasNext()) {
      Component _c = (Component)iterator.next();
      if (TextUtils.equals(_c.getTag(), ComponentTag.FLOAT_COUPON.desc)) {
        toggleComponent = _c;
         break;
      }
    }

    // One timestamp serves as the animation time stamp in both branches below.
    Long startTime = System.currentTimeMillis();
    if (toggleComponent != null && toggleComponent.getComponentData() != null) {
      JSONObject toggleComponentData = toggleComponent.getComponentData();
      Chameleon chameleon = this.engine.getChameleon();
      if (chameleon != null) {
        // The template is set up once. Its callback binds the data again after rendering succeeds,
        // because the immediate bindData below may run before the template is ready.
        if (this.floatCouponView == null) {
          this.floatCouponView = new ChameleonContainer(this.getContext());
          String domainName = chameleon.getDomainName();
          String templateName = ComponentTag.FLOAT_COUPON.desc;
          CMLTemplateLocator cmlLocator = new CMLTemplateLocator(domainName, templateName);
          CMLTemplateRequester cmlRequester = new CMLTemplateRequester(cmlLocator, null);
          this.floatCouponView.initTemplate(chameleon, cmlRequester,
              result -> CartFragmentView.onFloatCouponReady(this, toggleComponentData, result), false);

          this.floatCouponContainer.addView(this.floatCouponView);
        }

        this.floatCouponView.bindData(toggleComponentData, false);
        this.floatCouponView.setVisibility(View.VISIBLE);
        this.floatCouponContainer.setVisibility(View.VISIBLE);
        // Animation is pushed only while resumed and once the engine's cart_request_count is at
        // least 1.
        if (this.isResumed) {
          Integer requestCount = (Integer)this.engine.getData(Integer.class, "cart_request_count");
          if (requestCount != null && requestCount >= 1) {
            JSONArray dataArray = new JSONArray();
            String[] fieldsPath = {"fields", "canDisplayAnimeIconList"};
            JSONArray canDisplayAnimeIconList = SafeJsonUtil.getValue(toggleComponentData, JSONArray.class, fieldsPath);
            if (canDisplayAnimeIconList == null) {
              canDisplayAnimeIconList = new JSONArray();
            }

            int canDisplayAnimeIconSize = canDisplayAnimeIconList.size();

            // Collects the coupons whose couponBizType is not in the previous couponList. For
            // example, with previous types [A, B] and new types [B, C], dataArray is [C], and
            // couponList becomes [B, C].
            for (int i2 = 0; i2 < canDisplayAnimeIconSize; ++i2) {
              JSONObject joCanDisplay = canDisplayAnimeIconList.getJSONObject(i2);
              if (joCanDisplay != null) {
                int lastIndex = 0;
                boolean isNew = true;
                while(true) {
                  if (lastIndex >= couponList.size()) {
                    break;
                  }

                  JSONObject lastCoupon = couponList.getJSONObject(lastIndex);
                  if (lastCoupon != null && TextUtils.equals(joCanDisplay.getString("couponBizType"), lastCoupon.getString("couponBizType"))) {
                    isNew = false;
                    break;
                  }

                  ++lastIndex;
                }

                if (isNew) {
                  dataArray.add(joCanDisplay);
                }
              }
            }

            // Replaced after the comparison, so the next update is compared against this list.
            couponList = canDisplayAnimeIconList;

            // A 20 ms delay sets the global data before sending PerformFloatCouponAnimation, with
            // the same time and array in both.
            this.floatCouponContainer.postDelayed(() -> {
              HashMap data = new HashMap();
              data.put("latest_surprise_animation_time", String.valueOf(startTime));
              data.put("promotion_data_array", dataArray);
              chameleon.setGlobalData("", data);
              com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("CartFragmentView", "promotion_data_array: " + dataArray.size());
              Object[] args = {String.valueOf(startTime), dataArray};
              this.engine.getChameleon().sendEvent("PerformFloatCouponAnimation", args);
            }, 20L);
          }
        }
      }
    } else {
      // No float coupon: the container is hidden and listeners get an empty array with a fresh
      // time stamp.
      this.floatCouponContainer.setVisibility(View.GONE);
      Chameleon chameleon = this.engine.getChameleon();
      if (this.isResumed && chameleon != null) {
        HashMap data = new HashMap();
        data.put("latest_surprise_animation_time", String.valueOf(startTime));
        data.put("promotion_data_array", new JSONArray());
        this.engine.getChameleon().setGlobalData("", data);
        Object[] args = {String.valueOf(startTime), new JSONArray()};
        this.engine.getChameleon().sendEvent("PerformFloatCouponAnimation", args);
      }
    }

    // Popup components ask to show themselves only when the context is an Activity; each one found
    // in the list gets its own call.
    Context ctx = this.getContext();
    if (ctx instanceof Activity) {
      for(Component component : components) {
        if (component instanceof LazCommonPopupComponent) {
          ((LazCommonPopupComponent)component).autoShowPopup((Activity)ctx, this.getEngine2().getChameleon(), new CartCancelListener());
        }
      }
    }

  }

  /**
   * For example, title "Cart" with count 3 gives "Cart (3)". The span covers " (3)" from index 4
   * to 8 and sets it to 15 adapted pixels, while the title itself keeps the view's text size. An
   * empty title shows the default string whatever the count.
   */
  public final void refreshPageHeader(Component rootComponent) {
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CartFragmentView", "refreshPageHeader---tvTitle:" + this.titleText);
    // This method is also called with null from resetPageHeader. A null root shows the default
    // title only.
    RootComponent root = (RootComponent) rootComponent;
    if (root == null) {
      this.titleText.setText(R.string.shopping_cart_toolbar_title);
      return;
    }

    StringBuilder builder = new StringBuilder();

    String title = root.getTitle();
    int count = root.getCount();

    if (!TextUtils.isEmpty(title)) {
      builder .append(title);

      if (count > 0) {
        int start = builder.length();
        builder.append(" (");
        builder.append(count);
        builder.append(")");
        int end = builder.length();

        SpannableString spannableString = new SpannableString(builder);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(ScreenUtils2.getAdaptDimensionPixelSize(this.getContext(), 15), false);
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.titleText.setText(spannableString);
      } else {
        this.titleText.setText(builder.toString());
      }
    } else {
      this.titleText.setText(R.string.shopping_cart_toolbar_title);
    }
 
    // The tag is only overwritten when a code is present, so an earlier code stays on the view
    // otherwise.
    String bizBuCode = root.getCurrentBuCode();
    if (!TextUtils.isEmpty(bizBuCode)) {
      this.titleText.setTag(bizBuCode);
    }

    JSONObject fields = root.getFields();
    String[] sortExpPath = {"extendInfos", "sortExp"};
    String sortExp = SafeJsonUtil.getValue(fields, String.class, sortExpPath);
    // refreshPageBody reads this value to decide whether any rows stick to the top.
    this.sortParams.put("sortExp", sortExp);
    HashMap extraParams = new HashMap();
    extraParams.put("rootData", root.getComponentData());
    // Exposes the whole root data to templates under the key rootData.
    this.engine.getChameleon().setGlobalData("", extraParams);

    // Passes the root count, which was not checked for range here.
    RomFeatures.updateCartCount(count);
  }

  public final void onCurrentTabClick() {
    try {
      // Does nothing while a pull refresh is running, so a second tap does not start a second
      // request.
      if (this.getPresenter().isPullRefresh) return;
      if (recyclerView != null) recyclerView.smoothScrollToPosition(0);

      if (swipeRefreshLayout != null) {
        // Shows the spinner by hand before onRefresh, because this refresh does not start from a
        // pull gesture.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
      }

      removeFocus();
    } catch (Exception e) {
      MrvLogger.reportException("cart", "CartFragmentView.onCurrentTabClick", e);
    }
  }

  public final void stopRefresh() {
    // Acts only when onRefresh started the load, so other loads leave the spinner alone.
    if (this.getPresenter().isPullRefresh) {
      this.getPresenter().isPullRefresh = false;
      this.getPresenter().isPullRefresh = false;
      this.swipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Called once the coupon template has rendered. A failed render leaves the container without
   * bound data.
   */
  public static void onFloatCouponReady(CartFragmentView view, JSONObject componentData, ChameleonContainer.RenderResult result) {
    if (result.isSuccess()) {
      view.floatCouponView.bindData(componentData, false);
    }
  }

  @Override
  public final void bindContext(Context context, View view, SilkRoadEngine engine) {
    // The super call must come first: it sets up the engine and presenter that the rest of this
    // method reads.
    super.bindContext(context, view, engine);
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CartFragmentView", "initView:" + view);
    registerKeyboardListener();

    backButton = view.findViewById(R.id.icf_laz_cart_toolbar_back);
    // The back button is hidden when the cart is a tab and shown when it is a standalone page. Its
    // click closes the engine's page.
    backButton.setVisibility(this.getPresenter().isAttachedTab ? View.GONE : View.VISIBLE);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getEngine2().getPage().close();
      }
    });

    // Tab and standalone layouts use different title views; all later title updates go to the one
    // picked here.
    titleText = view.findViewById(this.getPresenter().isAttachedTab
            ? R.id.tv_laz_laz_cart_toolbar_center_title
            : R.id.tv_laz_laz_cart_toolbar_title);
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n("CartFragmentView",
            com.ali.ha.fulltrace.a_2.a("initView---tvTitle:").append(this.titleText).toString());
    titleText.setVisibility(View.VISIBLE);

    managementImage = view.findViewById(R.id.tv_laz_laz_cart_toolbar_management_image_view);
    String url = "https://img.shop-cdn.example/g/tps/imgextra/i2/O1CN01CChLbe1rGDwPbgrtB_!!6000000005603-2-tps-54-54.png";
    ImageLoaderUtil.loadImage(managementImage, url);

    retryLayout = view.findViewById(R.id.retry_layout_view);
    // Retry sends the presenter's current bizParams again without clearing them.
    retryLayout.setOnRetryListener(new RetryLayoutView.RetryListener() {
      @Override
      public final void onRetry() {
        if (getEngine2() != null && getPresenter() != null) {
          getEngine2().requestData(getPresenter().bizParams);
        }
      }
    });

    stickTopContainer = view.findViewById(R.id.container_cart_stick_top);
    stickBottomContainer = view.findViewById(R.id.container_cart_stick_bottom);
    topContainer = view.findViewById(R.id.laz_trade_cart_top);
    bodyContainer = view.findViewById(R.id.layout_cart_body);
    floatCouponContainer = view.findViewById(R.id.float_coupon_container);

    swipeRefreshLayout = view.findViewById(R.id.swipe_laz_trade_cart);
    swipeRefreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.colour_primary_outline));

    recyclerView = view.findViewById(R.id.recycler_laz_shopping_cart);
    ViewGroup base = view.findViewById(R.id.laz_trade_cart_base);

    cartAdapter = new LazCartTradeRecyclerAdapter(this.getContext(), this.getEngine2());
    recyclerView.setAdapter(cartAdapter);

    layoutManager = new NestedLinearLayoutManager();
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(this.layoutManager);

    layoutManager.setNestedRecyclerView(recyclerView);

    // A null animator makes notifyDataSetChanged and list edits redraw without item animations.
    recyclerView.setItemAnimator((RecyclerView.ItemAnimator)null);

    // Touching the list moves focus to the RecyclerView and clears a focused row, so an open input
    // loses focus. It returns false, so scrolling and clicks still go through.
    recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public final boolean onTouch(View v, MotionEvent event) {
        recyclerView.requestFocus();
        if (recyclerView.getFocusedChild() != null) {
          recyclerView.getFocusedChild().clearFocus();
        }

        return false;
      }
    });

    recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

      @Override
      public final void onScrollChanged() {
        // Pull-to-refresh is allowed only while the view reports a scroll offset of 0.
        swipeRefreshLayout.setEnabled(recyclerView.getScrollY() == 0);
      }
    });
    recyclerView.addOnScrollListener(new CartLoadMoreListener(this));

    // The manager starts with an empty list; real rows and configs arrive through setPageData in
    // refreshPageBody.
    ArrayList stickyComponents = new ArrayList();
    stickyHelper = new StickyViewManager(stickyComponents, this.recyclerView, this.stickTopContainer);
    stickyHelper.registerScrollListener();
    swipeRefreshLayout.setPullRefreshEnable(true);
    swipeRefreshLayout.setOnRefreshListener(this);
    view.findViewById(R.id.cart_title).setVisibility(View.GONE);

    View statusBarBg = view.findViewById(R.id.mask_laz_cart_status_bar_bg);
    if (this.getContext() != null) {
      ViewGroup.LayoutParams params = statusBarBg.getLayoutParams();
      Resources resources = this.getContext().getResources();
      params.height = resources.getDimensionPixelSize(R.dimen.laz_ui_adapt_33dp);
      statusBarBg.setLayoutParams(params);
    }

    if (this.getContext() != null) {
      // Registers the broadcast receiver; onDestroy unregisters it through the same manager.
      localBroadcastManager = LocalBroadcastManager.getInstance(this.getContext());
      broadcastFilter = new IntentFilter();
      broadcastFilter.addAction("LAChameleonLazWebDialogCloseNotification");
      broadcastFilter.addAction("laz_cart_background_fresh_before_return");
      broadcastFilter.addAction("laz_cart_add_to_cart_scroll_to_top");
      localBroadcastManager.registerReceiver(cartReceiver, broadcastFilter);
    }

    statusBarBg.setVisibility(View.GONE);
    // Only "light" and "dark" change the status bar flags. Any other value, or no config, leaves
    // savedSystemUiVisibility at -1.
    JSONObject config = AtmosphereConfigManager.getInstance().getCachedConfig();
    if (config != null) {
      String statusBarIconColor = config.getString("statusBarIconColor");
      Boolean dark = null; // true 表示深色图标，浅色背景； false 表示浅色图标，深色背景； null 表示继承父或场景默认颜色
      if (TextUtils.equals(statusBarIconColor, "light")) {
        dark = false;
      } else if (TextUtils.equals(statusBarIconColor, "dark")) {
        dark = true;
      }

      if (dark != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.getContext() != null && this.getContext() instanceof Activity) {
        Window window = ((Activity)this.getContext()).getWindow();
        View decorView = window.getDecorView();
        if (decorView != null) {
          int systemUiVisibility = decorView.getSystemUiVisibility();
          if (dark) {
            systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          } else {
            systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
          }
          // Saved so onResume2 can apply the same flags again.
          this.savedSystemUiVisibility = systemUiVisibility;
          decorView.setSystemUiVisibility(this.savedSystemUiVisibility);
        }
      }
    }


    HashMap data = android.taobao.windvane.jsbridge.k_2.b("newLoadingUIABTestValue", "b");
    // The same secondary-page flag is written both to the template global data and to the engine
    // params.
    data.put("isSecondaryPage", !this.getPresenter().isAttachedTab);
    TradeSilkRoadEngine tradeEngine = (TradeSilkRoadEngine)engine;
    tradeEngine.getChameleon().setGlobalData("", data);
    tradeEngine.putParam(!getPresenter().isAttachedTab, "isSecondaryPage");
  }

  @Override
  public final int getContentView() {
    return R.layout.laz_fragment_shopping_cart_easy_action;
  }


  @Override
  public final void onDestroy() {
    if (this.localBroadcastManager != null) {
      this.localBroadcastManager.unregisterReceiver(this.cartReceiver);
    }

    // Removes the padding listener that setBottomViews may have left on the bottom bar.
    ViewTreeObserver observer = this.stickBottomContainer.getViewTreeObserver();
    observer.removeOnGlobalLayoutListener(bottomLayoutListener);
  }

  @Override
  public final void onRefresh() {
    // Without an engine, nothing happens and isPullRefresh stays unset.
    if (this.getEngine2() != null) {
      // Set on every path into onRefresh, including the broadcast and tab tap, so stopRefresh
      // later resets the spinner.
      this.getPresenter().isPullRefresh = true;
      this.getPresenter().isPullRefresh = true;
      Bundle bizParams = this.getPresenter().bizParams;
      if (bizParams != null) {
        // Dropping pagination makes the request fetch the first page again.
        bizParams.remove("pagination");
      }
      this.getEngine2().requestData(bizParams);
      CartTracker.trackPullRefresh(getEngine2());
      // Reset so the recommendation block can be added again after this reload reaches the end.
      this.getPresenter().hasMoreRecommend = true;
    }
  }

  @Override
  public final void refreshPageBody(List<Component> list) {
    // A successful load hides a retry screen left by showError.
    if (this.retryLayout != null && this.retryLayout.getVisibility() == View.VISIBLE) {
      this.retryLayout.hide();
    }

    this.bodyContainer.setVisibility(View.VISIBLE);
    this.recyclerView.setVisibility(View.VISIBLE);

    boolean shouldRecommend = false;
    if (list != null) {

      // For a page after the first, the adapter appends when the context reports reload or when
      // there is no context, and otherwise replaces. Recommendations are only considered in the
      // replace branches, and only if the presenter reports the end was reached.
      if (!this.presenter.isFirstPage()) {
        if (this.getPresenter().getEngine().getUltronContext() != null
                ? this.getPresenter().getEngine().getUltronContext().isReload()
                : true) {
          cartAdapter.appendComponents(list);
          cartAdapter.addItemComponents(list);
        } else {
          this.cartAdapter.setData(list);
          this.cartAdapter.setItems(list);
          shouldRecommend = this.presenter.isReachedEnd();
        }
      } else {
        cartAdapter.setData(list);
        cartAdapter.setItems(list);
        shouldRecommend = this.presenter.isReachedEnd();
      }

      if (!CollectionUtils2.isEmpty(list)) {
        Component rootComponent = list.get(0);

        // Walks up from the first component to the one tagged "root". If none has that tag, it
        // stops at the topmost ancestor and reads nothing.
        while(!TextUtils.equals(rootComponent.getTag(), "root")) {
          if (rootComponent.getParent() == null) {
            break;
          }

          rootComponent = rootComponent.getParent();
        }

        if (TextUtils.equals(rootComponent.getTag(), "root")) {
          JSONObject extendInfos = rootComponent.getFields().getJSONObject("extendInfos");
          if (extendInfos != null) {
            String jfyArgs = extendInfos.getString("jfyArgs");
            if (!TextUtils.isEmpty(jfyArgs)) {
              // jfyParams is only written when jfyArgs is non-empty, so an older value survives a
              // response without it.
              jfyParams.put("jfyArgs", jfyArgs);
            }
          }
        }

      }

      List<Component> stickyComponents = this.cartAdapter.getComponents();

      if (this.stickyHelper != null && stickyComponents != null) {
        ArrayList<ComponentStructureInfo> structInfoList = new ArrayList();
        ComponentStructureInfo structureInfo = (ComponentStructureInfo)this.getEngine2().getData(ComponentStructureInfo.class, "component_structure_info_list");
        if (structureInfo != null) {
          structInfoList.add(structureInfo);
        }

        ArrayList componentInfoList = new ArrayList();
        Iterator pageInfo = this.cartAdapter.getComponents().iterator();

        while(pageInfo.hasNext()) {
          Component c = (Component)pageInfo.next();
          componentInfoList.add(new ComponentInfo(c.getComponentKey(), c));
        }

        PageStructureInfo pageInfo1 = new PageStructureInfo(componentInfoList, structInfoList);
        String sortExp = this.sortParams.get("sortExp");
        // Rows stick only when sortExp is set and not "0". Otherwise the sticky manager gets null
        // configs, so no row sticks.
        if (!TextUtils.isEmpty(sortExp) && !TextUtils.equals(sortExp, "0")) {
          ArrayList stickyConfigs = new ArrayList();

          boolean hasShipBy = false;

          for(Component stickyComponent : stickyComponents) {
            // Only rows flagged bannerCeiling stick. Among ShipBy rows with shipByDba, only the
            // first is kept, while ShipBy rows without it are all kept. For example, two shipByDba
            // ShipBy rows give one sticky config.
            if (stickyComponent != null && stickyComponent.getBoolean("bannerCeiling", false)) {
              if (TextUtils.equals(stickyComponent.getTag(), ComponentTag.SHIP_BY.desc)) {
                boolean dba2 = stickyComponent.getBoolean("shipByDba", false);
                if (dba2) {
                  if (hasShipBy) {
                    continue;
                  }

                  hasShipBy = true;
                }
              }

              stickyConfigs.add(new CartStickyConfig(this.getEngine2(), stickyComponent));
            }
          }

          stickyHelper.setPageData(pageInfo1, stickyConfigs);
        } else {
          stickyHelper.setPageData(pageInfo1, null);
        }
      }

      // Built only while the presenter has no payload yet, so tracking covers the first list
      // shown, not later pages or refreshes.
      if (this.getPresenter().rtbEventArgs == null) {
        StringBuilder prodBuilder = new StringBuilder();
        StringBuilder skuBuilder = new StringBuilder();
        StringBuilder qtyBuilder = new StringBuilder();
        StringBuilder priceBuilder = new StringBuilder();
        StringBuilder slrBuilder = new StringBuilder();
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
          Component c = (Component)iterator.next();
          if (c instanceof ItemComponent) {
            ItemComponent itemComponent = (ItemComponent)c;
            String itemId = itemComponent.getItemId();
            String sliId = (itemComponent.getItemSku() == null ? "" : itemComponent.getItemSku().getSkuId());
            // Missing sub-objects fall back to an empty SKU id, quantity 1 and an empty price.
            // This keeps every joined list at one entry per item, so the lists stay aligned.
            int qty = (itemComponent.getItemQuantity() == null ? 1 : itemComponent.getItemQuantity().getQuantity());
            String tag = (itemComponent.getItemPrice() == null ? "" : itemComponent.getItemPrice().getPriceValue());
            String sellerId = (itemComponent.getSellerId());
            CpxUtHelper.appendWithSeparator(itemId, prodBuilder);
            CpxUtHelper.appendWithSeparator(sliId, skuBuilder);
            CpxUtHelper.appendWithSeparator(qty + "", qtyBuilder);
            CpxUtHelper.appendWithSeparator(tag, priceBuilder);
            CpxUtHelper.appendWithSeparator(sellerId, slrBuilder);
          }
        }

        // The separators were added after every entry, so the trailing one is removed from each
        // list.
        CpxUtHelper.removeTrailingSeparator(prodBuilder);
        CpxUtHelper.removeTrailingSeparator(skuBuilder);
        CpxUtHelper.removeTrailingSeparator(qtyBuilder);
        CpxUtHelper.removeTrailingSeparator(priceBuilder);
        CpxUtHelper.removeTrailingSeparator(slrBuilder);
        JSONObject rtbEventArgs = new JSONObject();
        rtbEventArgs.put("item_id_list", prodBuilder.toString());
        rtbEventArgs.put("_p_prods", prodBuilder.toString());
        rtbEventArgs.put("_p_skus", skuBuilder.toString());
        rtbEventArgs.put("_p_quantities", qtyBuilder.toString());
        rtbEventArgs.put("_p_prices", priceBuilder.toString());
        rtbEventArgs.put("_p_slrs", slrBuilder.toString());
        this.getPresenter().rtbEventArgs = rtbEventArgs;
        CpxUtHelper.getInstance().trackCpxEvent(rtbEventArgs, "cart");
      }
    }

    // The recommendation block is appended after the cart rows are in place.
    if (shouldRecommend) {
      addRecommendComponent();
    }

    stopRefresh();
  }

  final void addRecommendComponent() {
    // The JFY component is appended after the existing rows, never in place of them.
    List<Component> list = new ArrayList();
    JFYComponent jfyComponent = new JFYComponent(Scene.BIZ_CART);
    if (this.getPresenter().isPullRefresh) {
      jfyComponent.setRefresh(true);
    }

    jfyComponent.putExtraParam("jfyArgs", this.jfyParams);
    list.add(jfyComponent);
    cartAdapter.appendComponents(list);
    // Cleared so this block is not appended again until onRefresh sets the flag back.
    this.getPresenter().hasMoreRecommend = false;
  }

  @Override
  public final void showError(String errorCode, String errorMsg, String api, String loginTxt, String loginUrl) {
    // Marks loading as finished so no further page is requested after the error.
    this.getPresenter().currentHadLoadEnd = true;
    stopRefresh();
    // INVISIBLE keeps the body's layout space while the retry screen shows on top.
    bodyContainer.setVisibility(View.INVISIBLE);

    titleText.setText(R.string.shopping_cart_toolbar_title);
    ErrorInfo errorInfo = new ErrorInfo(null, errorMsg, null, true, loginTxt, api, loginUrl);
    retryLayout.showError(errorInfo);

    HashMap extraParams = new HashMap();
    extraParams.put("errorCode", errorCode);
    extraParams.put("errorMsg", errorMsg);
    extraParams.put("api", api);
    CartTracker.trackPageError(getEngine2(), extraParams);
  }

  /**
   * Removes the matching component from both adapter lists; an unknown id or a missing adapter
   * does nothing.
   */
  public final void updateComponentById(String id) {
    if (this.cartAdapter != null) {
      Component component2 = this.cartAdapter.findComponentById(id);
      if (component2 != null) {
        this.cartAdapter.removeComponent(component2);
        this.cartAdapter.removeItemComponent(component2);
      }
    }
  }

  /**
   * Removes the given component from both adapter lists; a null component or adapter does nothing.
   */
  public final void updateComponent(Component targetComp) {
    if (this.cartAdapter != null && targetComp != null) {
      this.cartAdapter.removeComponent(targetComp);
      this.cartAdapter.removeItemComponent(targetComp);
    }

  }

  public final void bindManagementComponent(Component comp) {
    ManagementComponent managementComponent = (ManagementComponent)comp;
    // A null component hides the management icon. Otherwise a new click listener bound to this
    // component replaces the old one.
    if (managementComponent == null) {
      this.managementImage.setVisibility(View.GONE);
      return;
    }

    this.managementImage.setVisibility(View.VISIBLE);
    CartManagementClickListener listener = new CartManagementClickListener(this, managementComponent);
    this.managementImage.setOnClickListener(listener);
  }

  public final void clearComponents() {
    if (cartAdapter != null) {
      cartAdapter.clearComponents();
    }

  }

  public final void hidePageContent() {
    // Does nothing unless both containers were found in bindContext.
    if (bodyContainer != null && stickBottomContainer != null) {
      managementImage.setVisibility(View.GONE);
      bodyContainer.setVisibility(View.GONE);
      stickBottomContainer.setVisibility(View.GONE);
      stickBottomContainer.removeAllViews();
      titleText.setText(R.string.shopping_cart_toolbar_title);
    }
  }

  // The full-page loading shows only while the list is still empty; a shown cart keeps its rows
  // while it reloads.
  public final boolean shouldShowLoading() {
    return cartAdapter == null || cartAdapter.getItemCount() == 0;
  }

  /**
   * Works in two steps: a smooth scroll brings an off-screen row into view, and 350 ms later
   * scrollComponentToTop aligns it to the top. An empty list or an unknown id returns at once.
   */
  public final void scrollToComponentId(String componentId) {
    if (cartAdapter.getItemCount() == 0) {
     return;
    }

    int position = cartAdapter.getComponentIndex(componentId);
    if (position == -1) return;

    int showMin = layoutManager.findFirstVisibleItemPosition();
    int showMax = layoutManager.findLastVisibleItemPosition();
    // Rows already on screen skip the smooth scroll and are only aligned.
    if (position < showMin || position > showMax) {
      recyclerView.smoothScrollToPosition(position);
    }

    recyclerView.postDelayed(new Runnable() {
      @Override
      public final void run() {
        CartFragmentView.scrollComponentToTop(CartFragmentView.this, position);
      }
    }, 350L);
  }

  public final void scrollToComponentTag(String tag) {
    if (!TextUtils.isEmpty(tag)) {
      List components = cartAdapter.getComponents();
      Iterator iterator = components.iterator();

      while(iterator.hasNext()) {
        Component _c = (Component)iterator.next();
        // Every component with the tag triggers its own scroll, in list order.
        if (TextUtils.equals(_c.getTag(), tag)) {
          this.scrollToComponentId(_c.getId());
        }
      }

    }
  }

  static void scrollAfterKeyboardShown(CartFragmentView view) {
    // Acts only when a position is pending.
    if (view.pendingScrollPosition == -1) return;

    int visibleStart = view.layoutManager.findFirstVisibleItemPosition();
    int visibleEnd = view.layoutManager.findLastVisibleItemPosition();
    int target = view.pendingScrollPosition;

    // The target must lie strictly between the first and last visible rows, so a row at either
    // visible edge is left alone.
    if (target <= visibleStart || target >= visibleEnd) return;

    int[] location = new int[2];
    View targetView = view.layoutManager.findViewByPosition(target);
    targetView.getLocationOnScreen(location);
    int yOffset = location[1];
    int targetViewHeight = targetView.getHeight();
    int screenHeight = com.huawei.secure.android.common.encrypt.aes.a_2.h(view.getContext());
    // For example, with screenHeight 2000 and a row at y 1500 that is 200 tall, 300 px remain
    // below it.
    int targetViewBottomSafeDistance = screenHeight - (yOffset + targetViewHeight);

    int needScrollOffset = view.keyboardHeight - targetViewBottomSafeDistance;
    // With keyboardHeight 600 and 300 px free below, the list scrolls up by 300. The pending
    // position is cleared only after a scroll, so later layout passes can try again.
    if (view.keyboardHeight > 0 && view.keyboardHeight > targetViewBottomSafeDistance) {
      view.recyclerView.scrollBy(0, needScrollOffset);
      view.pendingScrollPosition = -1;
    }
  }
  static void scrollComponentToTop(CartFragmentView fragmentView, int position) {
    try {
      int showMin = fragmentView.layoutManager.findFirstVisibleItemPosition();
      int showMax = fragmentView.layoutManager.findLastVisibleItemPosition();
      // Only a row after the first visible row, up to the last visible one, is aligned. The first
      // visible row is already at the top.
      if (position <= showMin || position > showMax) return;

      View componentView = fragmentView.layoutManager.findViewByPosition(position);
      if (componentView == null) return;

      int topInParent = componentView.getTop();
      // Scrolling by the row's top offset puts its top at the list's top edge. For example, a top
      // of 420 gives scrollBy(0, 420).
      fragmentView.recyclerView.scrollBy(0, topInParent);
    } catch (Throwable e) {
      MrvLogger.reportException("cart", "CartFragmentView.scrollComponentViewToTop", e);
    }
  }

  final void showRemoveDialog(ManagementComponent managementComponent) {
    LazDialog.Builder builder = new LazDialog.Builder();
    String dialogTitle = managementComponent.getDialogTitle();
    String dialogMessage = managementComponent.getDialogMessage();

    // Empty texts from the component fall back to the default remove title and message.
    String title = TextUtils.isEmpty(dialogTitle) ? this.getContext().getString(R.string.laz_dialog_title_remove_from_cart) : dialogTitle;
    String message = TextUtils.isEmpty(dialogMessage) ? this.getContext().getString(R.string.laz_dialog_message_remove_item) : dialogMessage;
    builder.setTitle(title);
    builder.setMessage(message);

    builder.setLeftButtonText(this.getContext().getString(R.string.laz_trade_dialog_button_cancel));
    builder.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Cancel only records tracking; the dialog closes through its own button handling.
        CartTracker.trackRemoveCancel(getEngine2());
      }
    });

    builder.setRightButtonText(this.getContext().getString(R.string.laz_trade_dialog_button_remove));
    builder.setRightClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            EventCenter mEventCenter = getEngine2().getEventCenter();
            Context context = getContext();
            // Confirm posts the management component as the data of a queued event, and the event
            // handler carries out the removal.
            LazEvent event = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80001, context).setData(managementComponent).build();
            mEventCenter.postQueued(event);

            CartTracker.trackRemoveConfirm(getEngine2());
          }
        });

    LazDialog dialog = builder.create(getContext());
    dialog.show();
  }

  @Override
  public final void showToast(LazToastComponent component) {
    // The toast is shown only with non-empty text and an attached context. It uses the application
    // context and appears centered for the short duration.
    if (component != null && !TextUtils.isEmpty(component.getText()) && this.getContext() != null) {
      Toast toast = ToastHelper.createBlackToast(LazGlobal.application, component.getText());
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }

  public final void onDataLoaded(List<Component> list) {
    // Clears the bottom bar, its padding and the management icon before refreshPageBody renders
    // the list, then reports a cart count of 0.
    this.stopRefresh();
    this.managementImage.setVisibility(View.GONE);
    this.stickBottomContainer.removeAllViews();
    this.stickBottomContainer.setVisibility(View.GONE);
    this.bodyContainer.setPadding(0, 0, 0, 0);
    this.refreshPageBody(list);
    RomFeatures.updateCartCount(0);
  }

  public final void showFloatTips(FloatTipsComponent tipsComponent) {
    try {
      // Only the last tip is shown. The component is marked invalid before showing it.
      FloatTipsComponent.Tip tip = tipsComponent.getLastTip();
      if (tip != null && this.getEngine2() != null && this.getContext() != null) {
        tipsComponent.setInvalid(true);
        SnackbarHelper.SnackbarAction snackbarAction;
        String bizType;
        if (!TextUtils.isEmpty(tip.msg)) {
          FloatTipsComponent.WarningDialog warningDialog = tip.dialog;
          snackbarAction = null;
          // An action button appears only with both button text and a dialog; tapping it opens the
          // warning dialog and tracks the click.
          if (!TextUtils.isEmpty(tip.buttonText) && warningDialog != null) {
            bizType = tipsComponent.getBizType();
            snackbarAction = new SnackbarHelper.SnackbarAction(tip.buttonText, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (warningDialog != null) {
                  WarningDialogBuilder builder = new WarningDialogBuilder(getContext(), getEngine2().getService(TradeRouter.class), warningDialog);
                  builder.show();
                  HashMap extraParams = new HashMap();
                  if (!TextUtils.isEmpty(tipsComponent.getBizEffScene())) {
                    extraParams.put("type", tipsComponent.getBizEffScene());
                  }
                  // bizType is captured when the button is built, so the click reports the type at
                  // that moment.
                  if ("StockChange".equals(bizType)) {
                    extraParams.put("content", "stock_change_detail");
                  }

                  CartTracker.trackWarningTipClick(getEngine2(), extraParams);
                }

              }
            }, ContextCompat.getColor(this.getContext(), R.color.colour_promotion_info));
          }

          ViewGroup container = bodyContainer;
          // The snackbar anchors to the floating coupon container while it is visible, and to the
          // body otherwise.
          if (this.floatCouponContainer != null && this.floatCouponContainer.getVisibility() == View.VISIBLE) {
            container = this.floatCouponContainer;
          }

          SnackbarHelper.showSnackbar(container, tip.msg, snackbarAction);
        } else {
          // Without a message, the warning dialog, if any, opens at once with no snackbar.
          FloatTipsComponent.WarningDialog warningDialog = tip.dialog;
          if (warningDialog != null) {
            WarningDialogBuilder builder = new WarningDialogBuilder(this.getContext(), this.getEngine2().getService(TradeRouter.class), warningDialog);
            builder.show();
          }
        }
        }

    } catch (Exception e) {
      // Any exception while showing tips is reported, so the page carries on.
      MrvLogger.reportException("cart", "CartFragmentView.showWarningTip", e);
    }
  }

  @Override
  public final void onPageReady() {
    // Passing null shows the default toolbar title before any data arrives.
    refreshPageHeader(null);
  }
}
