/*
 * Hosts the order-detail screen. It turns the launching intent into fragment arguments, places a
 * LazOMDetailFragment in the layout, and forwards key presses, activity results and toolbar or
 * title-template clicks to that fragment. A cart count arrives either through CartBadgeManager
 * callbacks or a local broadcast. Both paths write the shared cartCount field and call
 * updateCartBadge, which redraws the toolbar bubble and the Chameleon title template. Status-bar
 * setup runs before the layout is inflated and again in onResume, where the icon-color flags saved
 * in lastStatusBarColor are reapplied. The listener and receiver registered during creation are
 * released in onDestroy.
 */
package com.zalnotra.android.order_manager.orderdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.appbar.CartBadgeManager;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.orderdetail.component.OMDetailTitleComponent;
import com.zalnotra.android.order_manager.orderdetail.engine.LazOMDetailEngine;
import com.zalnotra.android.order_manager.orderdetail.widget.DetailBannerListener;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.UrlCodecUtils;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.ut.mini.internal.UTTeamWork;

import java.io.UnsupportedEncodingException;

public class LazOrderDetailActivity extends LazActivity
    implements DetailBannerListener, View.OnClickListener, CartBadgeManager.CartListener {

  private LazOMDetailFragment detailFragment;
  private FragmentManager fragmentManager;

  private OMDetailTitleComponent mTitleComponent;
  private ChameleonContainer mTitleContainer;

  private int cartCount = 0;
  private FontTextView bagBubble;

  private ViewGroup rootView;

  /**
   * A missing count extra yields -1, which updateCartBadge treats like zero: the bubble hides and
   * the title count is cleared. Nothing is redrawn when the count equals the stored one.
   */
  private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (intent == null) {
        return;
      }
      if (TextUtils.equals(intent.getAction(), "laz_cart_item_count_changed")) {
        int cartCount = intent.getIntExtra("laz_key_cart_item_count", -1);
        Logger.e(this.getClass().getSimpleName(), "onReceive: "+cartCount);
        if (LazOrderDetailActivity.this.cartCount != cartCount) {
          LazOrderDetailActivity.this.cartCount = cartCount;
          updateCartBadge();
        }
      }
    }
  };

  /**
   * Builds the data bound to the title template, using the same tag as the template name requested
   * in initNewTitle. The localized title is stored both at the top level and under fields.
   */
  private OMDetailTitleComponent createTitleComponent() {
    JSONObject titleData = new JSONObject();
    titleData.put("tag", "arise_order_biz_detail_new_title");
    titleData.put("", "0");
    titleData.put("type", "");
    JSONObject fields = new JSONObject();
    titleData.put("title", getString(R.string.laz_om_detail_title));
    fields.put("title", getString(R.string.laz_om_detail_title));
    titleData.put("fields", fields);
    return new OMDetailTitleComponent(titleData);
  }


  @Override
  public void dealBanner(boolean show) {
  }



  /**
   * Lets the content draw behind a transparent status bar.
   */
  private void hideActionStatusBar() {
    // Flags are ORed into the current visibility, so earlier bits such as the light-icon flag
    // survive. Any exception is only logged, and whichever steps already ran stay in effect.
    try {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      int flag = getWindow().getDecorView().getSystemUiVisibility();
      flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      getWindow().getDecorView().setSystemUiVisibility(flag);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    } catch (Exception e) {
      Logger.e(this.getClass().getSimpleName(), new StringBuilder("").append(e.toString()).toString());
    }
  }

  @Override
  public int getNotchFillDrawable() {
    return R.drawable.laz_om_action_bar_white_background;
  }

  /**
   * Arguments come from parseIntent. The fragment replaces whatever occupies laz_container_layout,
   * so the layout must already be inflated. commitAllowingStateLoss lets the commit go ahead even
   * after state has been saved, but then the transaction may not be restored.
   */
  private void initFragment(Bundle bundle) {
    detailFragment = LazOMDetailFragment.newInstance(this);
    detailFragment.setArguments(bundle);
    fragmentManager = getSupportFragmentManager();
    FragmentTransaction ft = fragmentManager.beginTransaction();
    ft.replace(R.id.laz_container_layout, detailFragment, null);

    ft.commitAllowingStateLoss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Once the fragment exists, it decides every key event, including back, and its result is
    // returned as is. The activity's default handling runs only while detailFragment is null.
    if (detailFragment != null) {
      return detailFragment.onKeyDown(keyCode, event);
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  public boolean useDefaultToolBar() {
    return false;
  }

  /**
   * Paired with the unregister in onDestroy. It is called after initViews, so bagBubble is already
   * looked up when the first broadcast arrives.
   */
  private void registerCartCountBroadCast() {
    IntentFilter intentFilter = new IntentFilter("laz_cart_item_count_changed");
    Logger.e(this.getClass().getSimpleName(), "init: register bubbleReceiver"
            );

    LocalBroadcastManager.getInstance(this).registerReceiver(bubbleReceiver, intentFilter);
  }

  /**
   * Caps the label at two digits. For example, 7 shows "7", 150 shows "99+", and 0 or the -1
   * fallback hides the bubble and clears the title's count. bagBubble must have been set by
   * initToolBar. The title is rebound only when initNewTitle managed to create both the component
   * and its container.
   */
  private void updateCartBadge() {
    if (cartCount > 0) {
      if (cartCount > 99) {
        bagBubble.setText("99+");
      } else {
        bagBubble.setText(String.valueOf(cartCount));
      }
      bagBubble.setVisibility(View.VISIBLE);
    } else {
      bagBubble.setVisibility(View.GONE);
    }
    if (mTitleComponent != null) {
      if (cartCount > 0) {
        if (cartCount > 99) {
          mTitleComponent.setCartCount("99+");
        } else {
          mTitleComponent.setCartCount(String.valueOf(cartCount));
        }
      } else {
        mTitleComponent.setCartCount("");
      }
      if (mTitleContainer != null) {
        mTitleContainer.bindData(mTitleComponent.getComponentData(), false);
        mTitleContainer.refresh();
      }
    }
  }

  @Override
  public void onCartChanged(final int cartCount) {
    // The comparison reads cartCount on the calling thread. The write and the redraw are posted to
    // the UI thread, so views are touched only there.
    if (cartCount != this.cartCount) {
      TaskExecutor.postUi(new Runnable() {
        @Override
        public void run() {
          LazOrderDetailActivity.this.cartCount = cartCount;
          updateCartBadge();
        }
      });
    }
  }

  /**
   * Inserts the title template at index 0 of main_content, so it sits above the other children. If
   * the root view or the engine's Chameleon is missing, mTitleComponent stays null and cart
   * updates skip the title. Rendering completes later, in onTitleRendered.
   */
  public void initNewTitle() {
    rootView = (ViewGroup) this.findViewById(R.id.main_content);
    if (rootView != null) {
      DinamicTradeEngine dinamicTradeEngine = new LazOMDetailEngine(this);
      Chameleon chameleon = dinamicTradeEngine.getChameleon();
      if (chameleon != null) {
        mTitleComponent = createTitleComponent();
        CMLTemplateLocator locator = new CMLTemplateLocator(dinamicTradeEngine.getDinamicBizType(), "arise_order_biz_detail_new_title");
        CMLTemplateRequester templateRequester = new CMLTemplateRequester(locator, null);
        mTitleContainer = new ChameleonContainer(this);
        mTitleContainer.initTemplate(chameleon, templateRequester, this::onTitleRendered, true, mTitleComponent.getComponentData());
        rootView.addView(mTitleContainer, 0);
      }
    }
  }

  /**
   * Looks up the native toolbar views, and each of them is assumed present in the layout. The
   * bagBubble kept here is the view that updateCartBadge writes to.
   */
  public void initToolBar() {


    ImageView backIcon = (ImageView) findViewById(R.id.back_icon);
    backIcon.setOnClickListener(this);
    ViewUtils2.setNoRippleForeground(backIcon, true);

    TextView title = (TextView) findViewById(R.id.title);
    title.setText(R.string.laz_om_detail_title);
    ImageView bag = (ImageView) findViewById(R.id.bag);
    bag.setOnClickListener(this);
    ViewUtils2.setNoRippleForeground(bag, true);
    bagBubble = findViewById(R.id.bag_bubble);

    ImageView dots = (ImageView) findViewById(R.id.dots);
    dots.setOnClickListener(this);
    ViewUtils2.setNoRippleForeground(dots, true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      StatusBarHelper.setStatusBarDefault(this);
    } catch(Exception e) {
      //ignore
    }
    // Runs after the default status-bar helper, so the transparent full-screen layout is applied
    // on top of it each time the screen resumes.
    hideActionStatusBar();
    OrderTrackHelper.updatePageProperties2(this);

    // A value of -1 means updateStatusIconColor never ran. Otherwise the saved flags replace those
    // just set, which restores the icon color chosen from the atmosphere config.
    if (lastStatusBarColor != -1) {
      changeStatusVis(lastStatusBarColor);
    }
  }

  /**
   * Replaces the whole system-UI visibility value rather than merging bits. Below API 23 it does
   * nothing.
   */
  private void changeStatusVis(int vis) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      View view = getWindow().getDecorView();
      if (view != null) {
        view.setSystemUiVisibility(vis);
      }
    }
  }

  @Override
  public boolean statusBarFullTransparent() {
    return false;
  }

  @Override
  public void onClick(View v) {
    // Clicks that come before the fragment exists are ignored. The three toolbar buttons map to
    // cart, more menu and close.
    if (detailFragment == null) {
      return;
    }
    if (v.getId() == R.id.bag) {
      detailFragment.gotoCart("order_card");
    } else if (v.getId() == R.id.dots) {
      detailFragment.showMore();
    } else if (v.getId() == R.id.back_icon) {
      detailFragment.close();
    }
  }



  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Portrait is forced on every API level except 26 exactly.
    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      Window window = getWindow();
      window.setNavigationBarColor(Color.TRANSPARENT);
      window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
    // Order matters here. Window and status-bar flags are set before setContentView. initViews and
    // initFragment need the inflated layout for their view lookups and container id. The receiver
    // is registered last.
    hideActionStatusBar();
    initTopStatusBar();
    setContentView(R.layout.laz_om_activity_order_detail);

    initViews();
    UTTeamWork.getInstance().startExpoTrack(this);
    initFragment(parseIntent(getIntent()));
    registerCartCountBroadCast();
  }

  /**
   * Registers the listener before asking for the count, so any answer delivered to listeners
   * reaches onCartChanged. Toolbar views are found before the title is built, so the bubble is
   * ready for that first update.
   */
  private void initViews() {
    CartBadgeManager.getInstance().addListener(this);
    initToolBar();
    initNewTitle();
    CartBadgeManager.getInstance().requestCartCount(this);
  }

  /**
   * String-keyed counterpart of onClick, used for title-template events. Unknown keys are ignored.
   */
  public void doComponentEvent(String page) {
    switch (page) {
      case "clickCart":
        detailFragment.gotoCart("order_card");
        break;
      case "clickMore":
        detailFragment.showMore();
        break;
      case "clickBack":
        detailFragment.close();
        break;
      default:
        break;
    }
  }

  /**
   * Once the template renders successfully, the current component data is bound, including any
   * cart count set while rendering was pending.
   */
  private void onTitleRendered(ChameleonContainer.RenderResult renderResult) {
    if (renderResult != null && renderResult.isSuccess()) {
      mTitleContainer.bindData(mTitleComponent.getComponentData(), false);
    }
  }

  @Override
  protected void onDestroy() {
    // Undoes the CartBadgeManager listener and the broadcast receiver registered during creation.
    super.onDestroy();
    CartBadgeManager.getInstance().removeListener(this);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(bubbleReceiver);
  }

  /**
   * Reads parameters from the data URI, or from the decoded __original_url__ extra when that is
   * non-empty, and copies only non-empty values into the bundle. A null intent yields an empty
   * bundle. Otherwise showToast defaults to "false" and filterJsonParam is always set.
   */
  private static Bundle parseIntent(Intent intent) {
    Bundle ret = new Bundle();
    if (intent == null) {
      return ret;
    }
    String tradeOrderId = null;
    String cartItemIdList = null;
    String shopGroupKey = null;
    String buyerEmail = null;
    Bundle bundle = intent.getExtras();
    Uri uri = intent.getData();
    String showToast = null;
    String filterJsonParam = null;
    String disableJFY = null;
    String showTab = null;
    String requestType = null;
    String scroll = null;
    if (uri != null) {
      try {
        String originalUrl = bundle != null ? bundle.getString("__original_url__") : null;
        // The decoded original URL takes the place of the intent's data URI for every query lookup
        // below.
        if (!TextUtils.isEmpty(originalUrl)) {
          uri = Uri.parse(UrlCodecUtils.decode(originalUrl));
        }
        requestType = uri.getQueryParameter("requestType");
        tradeOrderId = uri.getQueryParameter("tradeOrderId");
        cartItemIdList = uri.getQueryParameter("orderNr");
        shopGroupKey = uri.getQueryParameter("shopGroupKey");
        buyerEmail = uri.getQueryParameter("buyerEmail");
        showToast = uri.getQueryParameter("showToast");
        filterJsonParam = uri.getQueryParameter("filterJsonParam");
        disableJFY = uri.getQueryParameter("disableJFY");
        showTab = uri.getQueryParameter("showTab");
        scroll = uri.getQueryParameter("scroll");
      } catch (IllegalArgumentException ee) {
        //ignore
      } catch (Exception e) {
        //ignore
      }
    }
    // If an exception interrupts the reads, the values read so far are kept and the rest stay
    // null.
    if (!TextUtils.isEmpty(tradeOrderId)) {
      ret.putString("tradeOrderId", tradeOrderId);
    }
    // orderNr is written after tradeOrderId under the same key, so when both are present, orderNr
    // wins.
    if (!TextUtils.isEmpty(cartItemIdList)) {
      ret.putString("tradeOrderId", cartItemIdList);
    }
    if (!TextUtils.isEmpty(shopGroupKey)) {
      ret.putString("shopGroupKey", shopGroupKey);
    }
    if (!TextUtils.isEmpty(buyerEmail)) {
      ret.putString("buyerEmail", buyerEmail);
    }
    // For example, with no showToast parameter the bundle gets showToast=false.
    if (!TextUtils.isEmpty(showToast)) {
      ret.putString("showToast", showToast);
    } else {
      ret.putString("showToast", "false");
    }
    // A JSON object gets sessionId added or overwritten with LazGlobal.getUuidString(). Another
    // JSON value, such as an array, is kept as its text without a session id. Text that fails to
    // parse, or parses to null, is passed through unchanged. With no parameter, a new object
    // holding only sessionId is used.
    if (!TextUtils.isEmpty(filterJsonParam)) {
      try {
        Object jo = JSON.parse(filterJsonParam);
        if (jo instanceof JSONObject) {
          ((JSONObject) jo).put("sessionId", LazGlobal.getUuidString());
        }
        if (jo != null) {
          filterJsonParam = jo.toString();
        }
      } catch (Exception e) {
        //ignore
      }
    } else {
      JSONObject jo = new JSONObject();
      jo.put("sessionId", LazGlobal.getUuidString());
      filterJsonParam = jo.toJSONString();
    }
    ret.putString("filterJsonParam", filterJsonParam);
    if (!TextUtils.isEmpty(disableJFY)) {
      ret.putString("disableJFY", disableJFY);
    }
    if (!TextUtils.isEmpty(requestType)) {
      ret.putString("requestType", requestType);
    }
    if (!TextUtils.isEmpty(showTab)) {
      ret.putString("showTab", showTab);
    }
    if (!TextUtils.isEmpty(scroll)) {
      ret.putString("scroll", scroll);
    }
    return ret;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Results are forwarded only to the fragment, so without it they are dropped.
    if (detailFragment != null) {
      detailFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public String getPageSpmB() {
    return "order_details";
  }

  @Override
  public String getPageName() {
   return "order_details";
  }

  /**
   * Holds the full visibility flags last written by updateStatusIconColor, and stays -1 until
   * then.
   */
  private int lastStatusBarColor = -1;

  /**
   * Only the values light and dark change anything: light clears the STATUS_BAR_LIGHT_MODE bit and
   * dark sets it. A missing config or any other value leaves the flags alone.
   */
  public void initTopStatusBar() {
    JSONObject config = AtmosphereConfigManager.getInstance().getCachedConfig();
    if (config == null) {
      return;
    }
    String color = config.getString("statusBarIconColor");
    boolean isLight = false;
    if (TextUtils.equals(color, "light")) {
      isLight = false;
    } else if (TextUtils.equals(color, "dark")) {
      isLight = true;
    } else {
      return;
    }
    updateStatusIconColor(isLight);
  }

  /**
   * Sets or clears that single bit, leaving other visibility flags intact, and records the result
   * so onResume can reapply it. Below API 23 nothing happens, and lastStatusBarColor stays -1.
   */
  private void updateStatusIconColor(boolean statusIconLight) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return;
    }
    View view = getWindow().getDecorView();
    if (view != null) {
      int vis = view.getSystemUiVisibility();
      int STATUS_BAR_LIGHT_MODE = 8192;
      if (statusIconLight) {
        vis |= STATUS_BAR_LIGHT_MODE;
      } else {
        vis &= ~STATUS_BAR_LIGHT_MODE;
      }
      lastStatusBarColor = vis;
      view.setSystemUiVisibility(vis);
    }

  }

}
