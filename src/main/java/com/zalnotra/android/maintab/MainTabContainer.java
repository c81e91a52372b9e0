/*
 * Drives the main tabbed screen of an entry activity. It builds five tabs (home, search/category,
 * wishlist, cart, account) on a lazily set-up tab host and routes incoming intents to a tab or to
 * a navigation target. It keeps the cart count, wishlist dot, message bubble, free-shipping tip
 * and a home-page campaign icon current through local broadcasts and background tasks. The owning
 * activity must call onCreate before onResume, onShow, hideTabBar or onNewIntent, because those
 * use the tab host, navigation bar and divider that onCreate sets up. Every receiver registered in
 * onCreate is released in onDestroy, and the cart-count receiver is tied to onResume and onPause.
 */
package com.zalnotra.android.maintab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.activities.EnterActivity;
import com.zalnotra.android.ChannelConfig;
import com.zalnotra.android.apm.ApmPageMonitor;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.apm.HpInteractiveListener;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.homepagetools.viewpos.HomePageTabInteractManager;
import com.zalnotra.android.compat.maintab.TabParameterBundle;
import com.zalnotra.android.cpx.CpxLaunchUrlManager;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.accspush.AccsPushTaskManager;
import com.zalnotra.android.language.LanguageManager;
import com.zalnotra.android.linklaunch.LandingPageReporter;
import com.zalnotra.android.maintab.entry.FeedEntryInfo;
import com.zalnotra.android.maintab.icon.HomeTabEventRelay;
import com.zalnotra.android.maintab.navigationbar.NavigationBarController;
import com.zalnotra.android.maintab.poplayer.PopLayerEntity;
import com.zalnotra.android.maintab.poplayer.PopLayerManager;
import com.zalnotra.android.maintab.service.FeedMainTabStatusListener;
import com.zalnotra.android.maintab.service.FeedUpdateService;
import com.zalnotra.android.maintab.service.TabSelectionGuard;
import com.zalnotra.android.maintab.view.AccountTab;
import com.zalnotra.android.maintab.view.CartTab;
import com.zalnotra.android.maintab.view.HomePageActivityTab;
import com.zalnotra.android.maintab.view.MainTab;
import com.zalnotra.android.maintab.view.SearchMainTab;
import com.zalnotra.android.maintab.view.UTTabHost;
import com.zalnotra.android.maintab.view.WishlistMainTab;
import com.zalnotra.android.permission.PermissionHelper;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.feed.FeedMarker;
import com.zalnotra.android.provider.homepage.WeakInstanceCache;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.android.provider.message.LazMessageProvider;
import com.zalnotra.android.provider.poplayer.PopLayerController;
import com.zalnotra.android.provider.poplayer.PopLayerLog;
import com.zalnotra.android.provider.poplayer.PopLayerSwitchConfig;
import com.zalnotra.android.provider.wishlist.WishlistLinkHandler;
import com.zalnotra.android.provider.wishlist.WishlistRefreshListener;
import com.zalnotra.android.screenshot.ScreenshotMonitor;
import com.zalnotra.android.task.IdleDetector;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.ut.UtHelper;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.updater.strategy.UpdateStrategy;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.PoplayerPrefetchManagerUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.android.weex.LazadaWeexAndWindVaneInit;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.core.Config;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zalnotra.core.eventbus.events.EventConstants;
import com.zalnotra.core.tracker.TrackerSetup;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.trade.CartSimpleData;
import com.zaldelio.android.silkroad.foundation.protocol.trade.IMRVTradeService;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTTeamWork;

import java.util.List;
import java.util.Map;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

/**
 * Serves as the feed-update listener, the home-tab event listener and the main-tab proxy at once,
 * so other components reach tabs, fragments and bar visibility through this one object.
 */
public class MainTabContainer
    implements FeedUpdateService.IFeedUpdateListener, 
                HomeTabEventRelay.HomeTabListener, 
                ILazMainTabProxy,
                IMainTabContainer {
  private static final String TAG = "MainTabContainer";
  /**
   * Supplied by the activity and handed to the tab host setup. getCurrentFragment looks fragments
   * up here by the current tab tag.
   */
  private FragmentManager fragmentManager;
  Activity activity;
  /**
   * Passed to the tab host's setRestore during lazy setup, so it must be set before the first
   * getTabHost call.
   */
  private boolean restoreEnabled;
  private UTTabHost tabHost;
  /**
   * Assigned only inside getTabHost together with the tab host, and shown or hidden together with
   * the navigation bar.
   */
  private View tabDivider;
  private SearchMainTab searchTab;
  WishlistMainTab wishlistTab;
  CartTab cartTab;
  AccountTab accountTab;
  private HomePageActivityTab homeTab;
  /**
   * Read by getCurrentTab and getCurrentTabName. Nothing in this class assigns it, so both return
   * null until another caller sets it.
   */
  MainTab currentTab;
  private TUrlImageView campaignIcon;
  LazCartServiceProvider cartServiceProvider;
  /**
   * Created in onCreate around the wishlist tab and registered as the wishlist refresh listener.
   * The wishlist broadcast calls its onRefresh only when this is non-null.
   */
  TabSelectionGuard wishlistDotService;
  /**
   * Last cart count shown on the tab. updateCartCount compares new values against it to skip
   * updates that change nothing.
   */
  int cartItemCount = 0;
  /**
   * Gates the background wishlist-dot query. A sign-out sets it back to true so the next login can
   * query again.
   */
  boolean wishlistDotEnabled = true;

  private NavigationBarController navigationBar;
  private UpdateStrategy updaterStrategy;
  /**
   * Its listener is cleared in onDestroy.
   */
  HomeTabEventRelay iconStrategy = new HomeTabEventRelay();

  /**
   * True only after the current campaign image has loaded. updateCampaignIcon uses it to skip
   * reloading an unchanged URL.
   */
  private boolean campaignIconLoaded = false;
  /**
   * Mirrors the icon's shown state, so the exposure call fires only on a hidden-to-shown change
   * and onResume can repeat the exposure.
   */
  private boolean campaignIconVisible = false;
  boolean homeTabClickable = true;

  /**
   * While true, handleIntent ignores every intent, including the launch intent processed in
   * onCreate.
   */
  private boolean skipProcessIntent = false;

  /**
   * -1 means no cart-count broadcast has arrived yet. After that it holds the last broadcast
   * value.
   */
  private int lastCartCount = -1;
  /**
   * Becomes true once the message-center broadcast arrives. After that, onCreate and onResume stop
   * scheduling the IM count task.
   */
  private boolean imCountLoaded = false;

  /**
   * Defaults to true and is replaced in onCreate from the "show_tab_freeshipping" config. It
   * decides whether the free-shipping tip and its cache receiver are set up.
   */
  private boolean showFreeShipping = true;

  private void addTab2(MainTab tab) {
    try {
      // Each tab fragment gets the activity's current intent data and extras, plus a "from"
      // marker, as its initial arguments.
      Bundle bundle = getBundle2();
      bundle.putString("from", "maintab");
      ClassLoader classLoader = LazGlobal.application.getClassLoader();
      // The fragment class is resolved by name at runtime. If the class cannot be loaded, the
      // exception is caught and logged and that tab is left out, which shifts the child indices
      // that onCreate relies on.
      Class c = classLoader.loadClass(tab.getFragmentName());
      if (c != null) {
        tabHost.addTab(tab.getSpec(), c, bundle);
      }
    } catch (Exception e) {
      a_2.f(TAG, "addTab() err:", e);
    }
  }

  // 免运费活动tab
  private void updateFreeShipping() {
    // Called once from onCreate and again whenever the cart cache broadcast arrives. The tip shows
    // only when the cart data flag equals "true" in any letter case.
    CartSimpleData cartSimpleData = ServiceLocator.getService(IMRVTradeService.class).getCartSimpleData();
    if (null != cartTab) {
      if (null != cartSimpleData && "true".equalsIgnoreCase(cartSimpleData.cartFreeShipping)) {
        a_2.c(TAG, "[freeshipping]receive freeshipping,value = true,text = " + cartSimpleData.cartFreeShippingText);
        cartTab.updateFreeShipping(true);
        cartTab.setTipText(cartSimpleData.cartFreeShippingText);
      } else {
        a_2.c(TAG, "[freeshipping]receive freeshipping,value = false");
        cartTab.updateFreeShipping(false);
        cartTab.setTipText("");
      }
    }
  }

  /**
   * 检查是否能在通用区域展示运营icon
   */
  private boolean canShowCampaignIcon() {
    // Returns false when the tab host or widget is missing. Otherwise the icon may show only while
    // the HOME tab is current and the home page reports itself shown.
    TabWidget tabWidget = getTabWidget2();
    boolean canShow = false;
    if (tabHost != null && tabWidget != null) {
      String tag = tabHost.getCurrentTabTag();
      boolean postinfoCanShow = HomePageTabInteractManager.getInstance().isHomePageShown();
      canShow = TextUtils.equals(tag, "HOME") && postinfoCanShow;
      if (canShow) {
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.a(" we can show campaign icon, isPosCanshow:", postinfoCanShow,
            "campaignIcon");
      } else {
        com.alibaba.android.dingtalk.anrcanary.reason.a_2.a(" can not show campaign icon, isPosCanshow:", postinfoCanShow,
            "campaignIcon");
      }
    }
    return canShow;
  }

  /**
   * 展示运营区icon
   */
  final void updateCampaignIcon() {
    try {
      String imageUrl = HomePageTabInteractManager.getInstance().getImage();
      String clickUrl = HomePageTabInteractManager.getInstance().getClickUrl();
      // Data counts as present when the view already holds a URL from an earlier load, even if the
      // manager now returns an empty one.
      boolean isDataExist = this.campaignIcon.getImageUrl() != null || !TextUtils.isEmpty(imageUrl);

      if (canShowCampaignIcon() && isDataExist) {
        if (!TextUtils.isEmpty(imageUrl)) {
          try {
            // abfeature
            long timestamp = android.taobao.windvane.util.CommerceUtils.timestamp;
            // Setting the lowest bit changes only an even value, so the property is written once.
            // For example, 10 becomes 11, is published and stored, and the next pass sees 11 | 1
            // == 11 and skips the write.
            long abTestRepresentation = timestamp | 0x0000000000000001;
            if (abTestRepresentation != timestamp) {
              UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("abfeature",
                  String.valueOf(abTestRepresentation));
              android.taobao.windvane.util.CommerceUtils.timestamp = abTestRepresentation;
            }
          } catch (Throwable e) {
          }
        }
        // gif
        if (imageUrl.contains(".gif")) {
          this.campaignIcon.setSkipAutoSize(true);
        } else {
          this.campaignIcon.setSkipAutoSize(false);
        }

        // 当前图片链接未变且已经加载成功则直接显示不需要重新加载
        if (TextUtils.equals(this.campaignIcon.getImageUrl(), imageUrl) && campaignIconLoaded) {
          setCampaignIconVisible(true);
        } else {
          this.campaignIcon.setVisibility(View.VISIBLE);
          this.campaignIcon.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
              // Runs when the load completes, which can be after the user has left HOME. That is
              // why visibility is checked again before the icon is shown and made clickable.
              campaignIconLoaded = true;
              if (canShowCampaignIcon()) {
                a_2.n("campaignIcon",
                    "campaign icon cans show");
                setCampaignIconVisible(true);
                MainTabContainer.this.campaignIcon.setOnClickListener(new CampaignIconClickListener(this));
              }
              return true;
            }
          });
          this.campaignIcon.failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
              a_2.n("campaignIcon",
                  "campaign icon show failed");
              // A failed load hides the icon and shows the first tab's own view again.
              setCampaignIconVisible(false);
              return true;
            }
          });
          // set click listener to null first
          this.campaignIcon.setOnClickListener(null);
          this.campaignIcon.setImageUrl(imageUrl);
          // Reset after the load starts. Only the success listener sets it back to true.
          campaignIconLoaded = false;
        }
      } else {
        setCampaignIconVisible(false);
      }
    } catch (Throwable e) {
      a_2.f(TAG, "check campaignIcon show error:", e);
    }
  }

  // 首页tab icon处理
  final void updateHomeTabIcon() {
    try {
      TabWidget tabWidget = getTabWidget2();
      TabHost tabHost = this.tabHost;
      // Called after each tab switch. It does nothing unless the host and widget exist and HOME is
      // the current tab.
      if (tabHost == null || tabWidget == null) {
        return;
      }

      String tag = tabHost.getCurrentTabTag();

      // 当前tab不是首页的话就不处理
      if (!TextUtils.equals(tag, "HOME")) {
        return;
      }

      boolean isTabShown = HomePageTabInteractManager.getInstance().isHomeTabShown();
      // Only home-page version "V6" uses the red title and red icon variants. Every other version
      // uses the default "for you" icon.
      homeTab.setNeedRedTitle("V6".equals(HomePageTabInteractManager.getInstance().getHPVersion()));
      // When the manager reports the home tab as not shown, the tab falls back to its normal
      // selected look. Otherwise the icon is replaced and the title cleared before the refresh.
      if (!isTabShown) {
        homeTab.showSelectedTab();
      } else {
        int icon = R.drawable.laz_homepage_icon_foryou;
        boolean defaultVisiable = true;
        if ("V6".equals(HomePageTabInteractManager.getInstance().getHPVersion())) {
          icon = R.drawable.laz_homepage_icon_foryou_red;
        }
        homeTab.setTabIcon(icon, defaultVisiable);
        View tabIcon = tabWidget.getChildTabViewAt(0);
        if (tabIcon != null) {
          int visiable = tabIcon.getVisibility();
        }
        homeTab.updateTitle("");
        String animationUrl = HomePageTabInteractManager.getInstance().getFullIcon();
        homeTab.refreshTabIcon();
      }

    } catch (Throwable e) {
      a_2.f(TAG, "check hp tab icon error:", e);
    }
  }

  private void handleIntent(Intent intent) {
    // Both onCreate and onNewIntent route here. Nothing is processed while skipping is on or when
    // the intent is null.
    if (this.skipProcessIntent) {
      return;
    }
    if (intent == null) {
      return;
    }

    Uri data = intent.getData();
    // The general penetrate parameters are saved before any routing. Intents without a URI still
    // produce nothing, because getPenetrateParams returns "" for them.
    String penetrateParams = getPenetrateParams(intent);
    savePenetrateParams(penetrateParams);

    if (data != null) {
      // Any of the app's native page hosts, in the forms its callers build.
      if (data.getHost() != null && data.getHost().startsWith("native.m.")
          && TextUtils.equals("/maintab", data.getPath())) {
        String targetTab = data.getQueryParameter("tab");
        String spmParam = data.getQueryParameter("spm");
        Uri intentUri = intent.getData();
        if (intentUri != null) {
          // Here the local variable is overwritten with a different query key, so only the
          // hp-to-order value is stored below. A missing key gives an empty value and nothing is
          // stored.
          penetrateParams = intentUri.getQueryParameter("penetrate_params_hp_to_order");
        }
        if (!TextUtils.isEmpty(penetrateParams)) {
          TabParameterBundle.TabParam param = new TabParameterBundle.TabParam();
          param.timeStamp = System.currentTimeMillis();
          param.data = penetrateParams;
          TabParameterBundle.putParam("penetrate_params_hp_to_order", param);
        }

        if (Config.DEBUG) {
          data.toString();
        }

        // 如果跳转Wishlist tab, 则立即刷新
        if ("WISHLIST".equals(targetTab)
            && WeakInstanceCache
            .getInstance(WishlistLinkHandler.class) != null) {
          WeakInstanceCache
              .getInstance(WishlistLinkHandler.class)
              .invokeWishlistByLink(null);
        }

        // Without an spm value the tab is chosen directly by tag. With one, the tab host selects
        // by name and also receives the spm value.
        if (TextUtils.isEmpty(spmParam)) {
          switchTab(targetTab);
        } else {
          tabHost.selectTabByName(spmParam, targetTab);
        }
      } else if (data.getHost() != null && data.getHost().startsWith("native.m.")
          && TextUtils.equals("/categorypage", data.getPath())) {
        String spmParam = data.getQueryParameter("spm");
        Uri intentUri = intent.getData();
        if (intentUri != null) {
          penetrateParams = intentUri.getQueryParameter("penetrate_params_hp_to_order");
        }
        if (!TextUtils.isEmpty(penetrateParams)) {
          TabParameterBundle.TabParam param = new TabParameterBundle.TabParam();
          param.timeStamp = System.currentTimeMillis();
          param.data = penetrateParams;
          TabParameterBundle.putParam("penetrate_params_hp_to_order", param);
        }
        if (TextUtils.isEmpty(spmParam)) {
          // the category tab's tag (SearchMainTab); selectTabByName knows it as "CATEGORY"
          switchTab("SEARCH");
        } else {
          tabHost.selectTabByName(spmParam, "CATEGORY");
        }
      } else if (TextUtils.equals("ut.YOUR_APP_KEY", data.getScheme())) {
        String tabName = data.getQueryParameter("tab");
        switchTab(tabName);
      } else {
        // 消息中心处理
        if (TextUtils.equals("shopapp", data.getScheme())
            && TextUtils.equals("messages.shop.example", data.getHost())) {
          String url = data.getQueryParameter("message_target_url");
          try {
            String tempStr = IntentUtils.urlDecode(url);
            url = tempStr;
          } catch (Exception e) {
            AppLogger.error("MainTabActivity:getDecodeUrl", e.getMessage());
          }

          // A second penetrate value is taken from inside the decoded target. It is saved only
          // when non-empty, so it does not erase the value saved at the top.
          penetrateParams = getPenetrateParamsFromUrl(url);
          savePenetrateParams(penetrateParams);

          // A missing target ends handling here, before the navigation start and before the link
          // event id is cleared.
          if (TextUtils.isEmpty(url)) {
            return;
          }

          boolean isExternal = intent.getBooleanExtra("extra_external", false);
          String linkEventId = intent.getStringExtra("nlp_eventId");

          Dragon dragon = Dragon.fromUrl(activity, url);
          dragon.putBoolean("extra_external", isExternal);
          dragon.putString("nlp_eventId", linkEventId);
          dragon.start();
        } else {
          // Any other URI is rebuilt as a navigation request. The original URI string and the
          // external and event-id extras are passed along so the target page can see where it was
          // launched from.
          boolean isExternal = intent.getBooleanExtra("extra_external", false);
          String linkEventId = intent.getStringExtra("nlp_eventId");
          UriBuilder uriBuilder = UriBuilder.create();
          uriBuilder.setFromUri(data);
          Dragon dragon = Dragon.fromRequest(activity, uriBuilder);
          dragon.putBoolean("extra_external", isExternal);
          dragon.putString("nlp_eventId", linkEventId);
          dragon.putString("str_navigate_uri", data.toString());
          dragon.putBoolean("enable_navigate_uri", true);
          dragon.start();
        }
        // Runs only for the message-center and generic branches, after navigation has started.
        LandingPageReporter.clearLinkEventId(activity);
      }
    }
  }

  /**
   * Decodes the URL once more before parsing, so a target that is still encoded exposes its query.
   * An empty input or a parse failure gives "".
   */
  private static String getPenetrateParamsFromUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      try {
        Uri uri = Uri.parse(IntentUtils.urlDecode(url));
        return uri.getQueryParameter("penetrate_params");
      } catch (Exception e) {
        AppLogger.error("MainTabActivity:getPenetrateParamsFromUrl", e.getMessage());
      }
    }
    return "";
  }

  /**
   * Prefers the intent URI's own "penetrate_params". If that is empty, the value is looked for
   * inside the "__original_url__" parameter, for example ...?__original_url__=<encoded url with
   * penetrate_params=x> gives "x".
   */
  private static String getPenetrateParams(Intent intent) {
    if (intent == null) {
      return "";
    }
    Uri data = intent.getData();
    if (data == null) {
      return "";
    }
    String penetrateParams = data.getQueryParameter("penetrate_params");
    if (TextUtils.isEmpty(penetrateParams)) {
      return getPenetrateParamsFromUrl(data.getQueryParameter("__original_url__"));
    }
    return penetrateParams;
  }

  /**
   * Empty values are skipped, so a link without parameters never replaces one stored earlier.
   * Stored entries carry the current time.
   */
  private static void savePenetrateParams(String penetrateParams) {
    if (TextUtils.isEmpty(penetrateParams)) {
      return;
    }
    TabParameterBundle.TabParam param = new TabParameterBundle.TabParam();
    param.timeStamp = System.currentTimeMillis();
    param.data = penetrateParams;
    TabParameterBundle.putParam("penetrate_params", param);
  }

  /**
   * Pushes the device advertising id as a global tracking property. It runs on create, resume and
   * pause, and any failure is swallowed.
   */
  static void uploadAdid() {
    try {
      a_2.n("MAINTAB", "AJUSTID=" + DeviceIDTools.getGoogleAdid());
      // google ad id
      UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("adid", DeviceIDTools.getGoogleAdid());
    } catch (Throwable e) {
    }
  }

  /**
   * Reads the stored token and device channel from the "sp_rom" preferences. A tracking hit is
   * sent only if at least one of them is non-empty, and every error is swallowed.
   */
  static void uploadRomToken(MainTabContainer container) {
    try {
      SharedPreferences sharedPreferences = container.activity.getSharedPreferences("sp_rom", Context.MODE_PRIVATE);
      String romToken = sharedPreferences.getString("rom_token", "");
      String deviceChannelId = sharedPreferences.getString("device_channelID", "");
      StringBuilder builder = new StringBuilder();
      if (!TextUtils.isEmpty(romToken) || !TextUtils.isEmpty(deviceChannelId)) {
        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder("preinstall");
        hitBuilder.setEventPage("romtoken");
        hitBuilder.setProperty("channelid", ChannelConfig.channelId);
        hitBuilder.setProperty("token", romToken);
        hitBuilder.setProperty("devicechannelid", deviceChannelId);
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
      }
      // The log text always ends with the channel. For example, token "t1" with an empty device
      // channel logs "token:t1 channel:<id>".
      if (!TextUtils.isEmpty(romToken)) {
        builder.append("token:");
        builder.append(romToken);
      }
      if (!TextUtils.isEmpty(deviceChannelId)) {
        builder.append(" devicechannelid:");
        builder.append(deviceChannelId);
      }
      a_2.n(TAG, "upload rom token:" + builder.append(" channel:").append(ChannelConfig.channelId).toString());
    } catch (Throwable e) {
    }
  }

  /**
   * The first tab view is made INVISIBLE rather than GONE, so the campaign icon covers its space
   * without the other tabs moving.
   */
  private void setCampaignIconVisible(boolean flag) {
    TabWidget tabWidget = getTabWidget2();
    View firstTab = tabWidget.getChildTabViewAt(0);
    if (firstTab != null) {
      firstTab.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }
    // Exposure is reported only on a hidden-to-shown change, not each time the icon is shown
    // again.
    if (flag && this.campaignIconVisible != flag) {
      HomePageTabInteractManager.getInstance().exposeHomeIcon(this.campaignIcon);
    }
    this.campaignIcon.setVisibility(flag ? View.VISIBLE : View.GONE);
    this.campaignIconVisible = flag;
  }

  /**
   * Runs the wishlist query off the main thread, and only when the dot is enabled and a user is
   * logged in.
   */
  static void showWishlistDot(MainTabContainer mainTabContainer) {
    if (mainTabContainer.wishlistDotEnabled && LazAccountProvider.getInstance().isLoggedIn()) {
      TaskExecutor.postBgNamed(new WishlistDotQueryTask(mainTabContainer), "post_maintab_wishlistdot");
    }
  }

  /**
   * Registered in onCreate and unregistered in onDestroy. On each wishlist count change it
   * refreshes the selection guard and then updates the dot on the UI thread.
   */
  private BroadcastReceiver wishlistCountReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (null == intent) {
        return;
      }
      if (TextUtils.equals("arise_wishlist_count_changed", intent.getAction())) {
        if (wishlistDotService != null) {
          wishlistDotService.onRefresh();
        }
        TaskExecutor.postUi(new WishlistDotUpdateTask(MainTabContainer.this, true, new Boolean[0]));
      }
    }
  };
  /**
   * Registered in onCreate only when free shipping is enabled. It re-reads the cart data each time
   * the cache changes.
   */
  private BroadcastReceiver cartCacheReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (null == intent) {
        return;
      }
      if (TextUtils.equals("CartCacheDataUpdate", intent.getAction())) {
        a_2.c(TAG, "receive freeshipping");
        updateFreeShipping();
      }
    }
  };
  /**
   * On sign-out the stored cart count is cleared in the background and the dot is hidden. On login
   * success the wishlist dot is queried again.
   */
  private BroadcastReceiver authReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(intent.getAction())) {
        TaskExecutor.postBg(new Runnable() {
          @Override
          public void run() {
            if(null != cartServiceProvider) {
              LazCartServiceProvider.clearCartItemCount();
            }
          }
        });
        TaskExecutor.postUi(new WishlistDotUpdateTask(MainTabContainer.this, false, new Boolean[]{Boolean.FALSE}));
        wishlistDotEnabled = true;
      } else if ("com.zalnotra.android.auth.AUTH_SUCCESS".equals(intent.getAction())) {
        MainTabContainer.showWishlistDot(MainTabContainer.this);
      }
    }
  };

  /**
   * Skips the UI post when the new count already equals the shown count. For example, with 3
   * shown, another broadcast of 3 does nothing.
   */
  static void updateCartCount(MainTabContainer mainTabContainer, int i) {
    if (i != mainTabContainer.cartItemCount) {
      TaskExecutor.postUi(new CartCountUpdateTask(mainTabContainer, i));
    }
  }

  /**
   * Registered in onResume and unregistered in onPause, so cart and message counts are only
   * received while the screen is in the foreground.
   */
  private BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (null == intent) {
        return;
      }
      String action = intent.getAction();
      a_2.n(TAG, "bubbleReceiver---action:" + action);
      if (TextUtils.equals(action, "laz_cart_item_count_changed")) {
        // A missing extra reads as 0.
        int intExtra = intent.getIntExtra("laz_key_cart_item_count", 0);
        updateCartCount(MainTabContainer.this, intExtra);
        if(lastCartCount != intExtra){
          lastCartCount = intExtra;
        }
      } else if (TextUtils.equals(action, "mrv_promotion_detail_tab_goto_message_center")) {
        // When logged out the broadcast is ignored and the IM count task may still run later. When
        // logged in, the flag stops further IM count loading and the bubble is cleared to 0.
        if (!LoginHelper.isLoggedIn()) {
          return;
        }
        imCountLoaded = true;
        accountTab.updateBubble(0, 0);
      } else if (TextUtils.equals(action, "laz_message_item_count_change")) {
        int count = intent.getIntExtra("laz_key_message_item_count", 0);
        int viewType = intent.getIntExtra("laz_key_message_view_type", 0);
        a_2.n(TAG, "laz_message_item_count_change---count:" + count + "---viewType:" + viewType);
        accountTab.updateBubble(count, viewType);
      }
    }
  };

  /**
   * The pop layer info is reloaded whenever HOME is current, whatever tab is passed in. The
   * fragment-switch broadcast then carries the named tab's fragment class name.
   */
  final void notifyPopLayer2(String tab) {
    TabHost tabHost = this.tabHost;
    if (tabHost != null && TextUtils.equals(tabHost.getCurrentTabTag(), "HOME")) {
      PopLayerController.getInstance().reloadPopLayerInfo(null, false);
    }
    a_2.c(TAG, "notifyPopLayer() called with: tab = [" + tab + "]");
    MainTab tabByName = getTabByName(tab);
    if (tabByName != null) {
      String fragmentName = tabByName.getFragmentName();
      Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
      intent.putExtra("fragment_name", fragmentName);
      intent.putExtra("fragment_need_activity_param", true);
      LocalBroadcastManager.getInstance(this.activity.getApplicationContext()).sendBroadcast(intent);
    } else {
      a_2.e(TAG, "notifyPopLayer(). no tab found.");
    }
    AccsPushTaskManager.getInstance().onPageChanged(tab);
  }

  private HpInteractiveListener apmFinishListener = new HpInteractiveListener() {
    @Override
    public final void onFinish(boolean isFirstStart) {
      Thread.currentThread().toString();
      if (PoplayerPrefetchManagerUtils.getInstance().getEnablePrefectch()) {
        LazadaWeexAndWindVaneInit.initPrefetchPoplayer(LazGlobal.application);
      }
      PopLayerLog.log("normal init popLayer");
      PopLayerEntity.initPopLayer(false);
      ApmPageMonitor.getInstance().removeInteractiveListener(apmFinishListener);
      PermissionHelper.onHomeInteractive(activity);
    }

  };

  @Override
  public final void updatePageProperties(Map<String, String> map) {
  }

  /**
   * Only stores references. The views and tabs are built in onCreate.
   */
  public MainTabContainer(FragmentManager fragmentManager, EnterActivity enterActivity) {
    this.fragmentManager = fragmentManager;
    this.activity = enterActivity;
  }

  public final void onCreate(boolean restoreEnabled) {
    CpxLaunchUrlManager.getInstance().onEnterHomeActivity();
    CpxManager.getInstance().trackInstallIfNeeded("hpcreate");
    // Set before getTabHost is first called below, because the lazy setup reads it.
    this.restoreEnabled = restoreEnabled;
    ApmTimer.end("init_to_maintab_oncreate");
    ApmTimer.end("enterOnCreate_to_maintabOnCreate");
    ApmTimer.begin("event_maintab_oncreate");

    PopLayerSwitchConfig.getInstance().loadSwitchConfig();
    LanguageManager.getInstance();
    UTTeamWork.getInstance().startExpoTrack(this.activity);
    // Penetrate parameters from the launch intent are saved here as well as in handleIntent, so
    // they are stored even when intent processing is skipped.
    String penetrateParams = getPenetrateParams(this.activity.getIntent());
    savePenetrateParams(penetrateParams);
    AppEnvironment.setCurrentActivity(this.activity);
    UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
    defaultTracker.setGlobalProperty("adid", DeviceIDTools.getGoogleAdid());
    I18NMgt instance = I18NMgt.getInstance(this.activity.getApplicationContext());
    defaultTracker.setGlobalProperty("venture", instance.getEVNVenture());
    defaultTracker.setGlobalProperty("language", instance.getENVLanguage().getTag());
    DeviceIDTools.requestGaidIfNeeded();
    UtHelper.init(LazGlobal.application);
    TrackerSetup.getInstance();
    TrackerSetup.initGlobalParams();
    this.cartServiceProvider = new LazCartServiceProvider();
    PopLayerController.getInstance().setUriCallback(new MainTabPopLayerCallback());
    PopLayerManager.getInstance().register();
    // This first call performs the lazy setup, which also finds the divider view.
    this.tabHost = (UTTabHost) getTabHost();
    this.tabHost.setOnTabChangedListener(new MainTabChangedListener(this));
    this.campaignIcon = (TUrlImageView) this.activity.findViewById(R.id.compaign_icon);
    // The order in which tabs are added fixes the widget child indices 0 to 4 used for the click
    // listeners below: HOME, SEARCH, WISHLIST, CART, ACCOUNT.
    this.homeTab = new HomePageActivityTab(this.tabHost, getTabWidget2());
    addTab2(this.homeTab);
    this.searchTab = new SearchMainTab(this.tabHost, getTabWidget2());
    addTab2(this.searchTab);
    this.wishlistTab = new WishlistMainTab(this.tabHost, getTabWidget2());
    addTab2(this.wishlistTab);
    this.cartTab = new CartTab(this.tabHost, getTabWidget2());
    addTab2(this.cartTab);
    this.accountTab = new AccountTab(this.tabHost, getTabWidget2());
    addTab2(this.accountTab);
    // The home tab's click handler is set without a null check. The others are guarded and any
    // exception is ignored, so a missing tab simply keeps the default click behavior.
    getTabWidget2().getChildAt(0).setOnClickListener(new PanelConfirmCallback(this));
    try {
      if (getTabWidget2() != null && getTabWidget2().getChildAt(1) != null) {
        getTabWidget2().getChildAt(1).setOnClickListener(new PanelCloseCallback(this));
      }
    } catch (Exception e) {
    }
    try {
      FeedMainTabStatusListener feedMainTabStatusListener = new FeedMainTabStatusListener();
      // Registers the listener in the weak cache under the feed marker key, so other components
      // can find it. onDestroy removes it.
      WeakInstanceCache.putInstance(FeedMarker.class, feedMainTabStatusListener);
    } catch (Exception e) {
    }
    try {
      this.wishlistDotService = new TabSelectionGuard(this.wishlistTab);
      WeakInstanceCache.putInstance(WishlistRefreshListener.class, wishlistDotService);
    } catch (Exception e) {
    }
    try {
      if (getTabWidget2() != null && getTabWidget2().getChildAt(2) != null) {
        getTabWidget2().getChildAt(2).setOnClickListener(new PanelSelectCallback(this));
      }
    } catch (Exception e) {
    }
    try {
      if (getTabWidget2() != null && getTabWidget2().getChildAt(3) != null) {
        getTabWidget2().getChildAt(3).setOnClickListener(new CartView(this));
      }
    } catch (Exception e) {
    }
    try {
      if (getTabWidget2() != null && getTabWidget2().getChildAt(4) != null) {
        getTabWidget2().getChildAt(4).setOnClickListener(new DXLazTradeUpdateCallbackEventHandler(this));
      }
    } catch (Exception e) {
    }
    // Runs only after all tabs exist, so a deep link can select any of them by tag.
    handleIntent(this.activity.getIntent());
    this.navigationBar = new NavigationBarController(this.tabHost);
    // Registered here and unregistered in onDestroy.
    EventBusProvider.getEventBus().register(this);
    if (Config.DETECT_IDLE) {
      IdleDetector.getInstance().start();
    }
    com.zalnotra.android.maintab.login.LoginHelper.getInstance().setupLoginHelper();

    TaskExecutor.postBgNamed(new SampleConsumer(this), "post_maintab_asynclaunch");
    ScreenshotMonitor.getInstance().startMonitor();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
    intentFilter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
    // The auth and wishlist receivers live from here until onDestroy.
    LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.authReceiver, intentFilter);

    IntentFilter intentFilter2 = new IntentFilter();
    intentFilter2.addAction("arise_wishlist_count_changed");
    LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.wishlistCountReceiver, intentFilter2);

    ApmTimer.end("event_maintab_oncreate");
    ApmPageMonitor.getInstance().addInteractiveListener(this.apmFinishListener);
    this.updaterStrategy = UpdateStrategy.getInstance();
    // Starts the update check. Its activity results come back through onActivityResult.
    this.updaterStrategy.startUpdate(2);
    if (!this.imCountLoaded) {
      TaskExecutor.postBgNamed(new ImCountTask(this), "post_maintab_imcount");
    }

    ConfigService configService = ServiceLocator.getService(ConfigService.class);
    if (null != configService) {
      String value = configService.getConfig("zaldelio_home_config", "show_tab_freeshipping", "1");
      // Only the exact string "1" enables free shipping. Without the config service the default of
      // true stays.
      showFreeShipping = (null != value) && ("1".equals(value));
      a_2.c(TAG, "[freeshipping]init freeShipping,orange config = " + value + ",showFreeShipping = " + showFreeShipping);
    }
    if (!showFreeShipping) {
      a_2.x(TAG, "[freeshipping]not show freeshipping");
    } else {
      a_2.c(TAG, "[freeshipping] do init freeshipping");
      updateFreeShipping();
      // The cache receiver is registered only on this branch, so free-shipping updates stay off
      // when the config disables them.
      IntentFilter cacheIntentFilter = new IntentFilter();
      cacheIntentFilter.addAction("CartCacheDataUpdate");
      LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.cartCacheReceiver, cacheIntentFilter);
    }
  }

  /**
   * Undoes the registrations made in onCreate: pop layer, updater, event bus, idle detection, the
   * tab listener, the weak cache entries and the local receivers.
   */
  public final void onDestroy() {
    PopLayerEntity.releasePopLayer();
    PopLayerManager.getInstance().unregister();
    if (null != this.updaterStrategy) {
      this.updaterStrategy.clearUpdater();
    }
    this.iconStrategy.clearListener();
    AppEnvironment.clearCurrentActivity();
    EventBusProvider.getEventBus().unregister(this);
    if (Config.DETECT_IDLE) {
      IdleDetector.getInstance().stop();
    }
    try {
      if (this.tabHost != null) {
        this.tabHost.setOnTabChangedListener(null);
      }
    } catch (Throwable th) {
    }
    try {
      WeakInstanceCache.removeInstance(FeedMarker.class);
    } catch (Exception e) {
    }
    LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.authReceiver);
    try {
      WeakInstanceCache.removeInstance(WishlistRefreshListener.class);
    } catch (Exception e) {
    }
    LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.wishlistCountReceiver);
    LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.cartCacheReceiver);
  }

  public final void onResume() {
    // Marks the tab screen as open before the message-count check below reads the flag.
    LazMessageProvider.getInstance().setOpenTab(true);

    ApmTimer.begin("event_maintab_onresume");
    // Coming back to HOME reloads the pop layer info, the same way a tab change to HOME does in
    // notifyPopLayer2.
    if (this.tabHost != null && TextUtils.equals(this.tabHost.getCurrentTabTag(), "HOME")) {
      PopLayerController.getInstance().reloadPopLayerInfo(null, false);
    }
    try {
      if (this.campaignIcon != null && this.campaignIconVisible) {
        HomePageTabInteractManager.getInstance().exposeHomeIcon(this.campaignIcon);
      }
    } catch (RuntimeException e) {
      Throwable cause = e.getCause();
      boolean finish = false;
      for (int i = 0; i < 5; i++) {
        if (cause == null) {
          break;
        }
        if (cause instanceof IllegalArgumentException) {
          // 判断堆栈，确认原因
          StackTraceElement[] stackTraceElement = e.getStackTrace();
          for (StackTraceElement s : stackTraceElement) {
            if (s != null) {
              String className = s.getClassName();
              String methodName = s.getMethodName();
              if ("android.app.Activity".equals(className) && "isTopOfTask".equals(methodName)) {
                finish = true;
                break;
              }
            }
          }
          if (finish) {
            break;
          }
        }
        cause = cause.getCause();
      }
      if (finish) {
        // Returning here skips receiver registration and the count tasks, because the activity is
        // closing.
        finishActivity();
        return;
      }
    }

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("laz_cart_item_count_changed");
    intentFilter.addAction("mrv_promotion_detail_tab_goto_message_center");
    // The message-count action is added only when the provider reports the tab open, which is
    // checked right after it is set to true above.
    if (LazMessageProvider.getInstance().isOpenTab()) {
      intentFilter.addAction("laz_message_item_count_change");
    }
    LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.cartCountReceiver, intentFilter);

    // Refreshes the cart count in the background on every resume, because count broadcasts are not
    // received while paused.
    TaskExecutor.postBgNamed(new AddToCartTask(this), "post_maintab_cardcount");

    if (wishlistDotEnabled && LazAccountProvider.getInstance().isLoggedIn()) {
      TaskExecutor.postBgNamed(new WishlistDotQueryTask(this), "post_maintab_wishlistdot");
    }
    uploadAdid();
    String currentTabName = getCurrentTabName();
    // Only non-home tabs are announced here; HOME was already handled at the top of this method.
    // With currentTab unset the name is null, which also counts as not HOME.
    if (!"HOME".equals(getCurrentTabName()) && this.tabHost != null) {
      notifyPopLayer2(this.tabHost.getCurrentTabTag());
    }
    ApmTimer.end("event_maintab_onresume");
    if (!this.imCountLoaded) {
      TaskExecutor.postBgNamed(new ImCountTask(this), "post_maintab_imcount");
    }
  }

  public final void onPause() {
    // Pairs with the registration in onResume, so each resume registers the receiver once.
    LocalBroadcastManager.getInstance(activity).unregisterReceiver(cartCountReceiver);

    uploadAdid();
    String tabName = getCurrentTabName();
  }

  private void switchTab(String tabName) {
    // Empty or null names are ignored. On any exception the first tab (HOME) is selected as a
    // fallback.
    if (!TextUtils.isEmpty(tabName)) {
      try {
        tabHost.setCurrentTabByTag(tabName);
        // Gives the fragment with the matching tag fresh arguments built from the current intent,
        // so the selected tab sees the data of the latest intent.
        List<Fragment> fmLists = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (Fragment fragment : fmLists) {
          if (TextUtils.equals(tabName, fragment.getTag())) {
            Bundle bundle = getBundle2();
            fragment.setArguments(bundle);
            break;
          }
        }

        // Both updates depend on the newly selected tab: the campaign icon and the home icon
        // change only while HOME is current.
        updateCampaignIcon();
        updateHomeTabIcon();
      } catch (Exception e) {
        tabHost.setCurrentTab(0);
      }
    }
  }

  @Override
  public LazMainTabFragment getCurrentFragment() {
    // Looks up the fragment registered under the current tab tag. Returns null when none exists or
    // when it is not a main-tab fragment.
    String fragmentTag = this.tabHost.getCurrentTabTag();
    Fragment frag = this.fragmentManager.findFragmentByTag(fragmentTag);

    a_2.c(TAG, "getCurrentFragment(), frag=" + frag);

    if (frag instanceof LazMainTabFragment) {
      return (LazMainTabFragment) frag;
    }

    return null;
  }

  public final void refreshPopLayer() {
    if (this.tabHost != null) {
      notifyPopLayer2(this.tabHost.getCurrentTabTag());
    }
  }

  /**
   * Reverses hideTabBar: shows the bar and divider, re-enables home-tab clicks and checks again
   * whether the campaign icon should appear.
   */
  public final void onShow() {
    this.navigationBar.show();
    this.tabDivider.setVisibility(View.VISIBLE);
    this.homeTabClickable = true;
    if (this.campaignIcon != null) {
      updateCampaignIcon();
    }
  }

  // HomeTabListener 实现
  @Override
  public final void notifyHomeTabChanged(int index) {
    // Index and state changes reach the home tab only when the tab host supports the tab layout.
    // Otherwise they are dropped.
    if (com.zalnotra.android.maintab.view.UTTabHost.isTabLayoutSupported()) {
      this.homeTab.setSelectedIndex(index);
    }
  }

  @Override
  public final void notifyHomeTabStateChanged(int state) {
    if (com.zalnotra.android.maintab.view.UTTabHost.isTabLayoutSupported()) {
      this.homeTab.setPendingIndex(state);
    }
  }
  // HomeTabListener 实现END

  public void onEventMainThread(EventConstants event) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    throw null;
  }

  /**
   * Hides the campaign icon along with the bar. onShow decides again whether to bring it back.
   */
  public final void hideTabBar() {
    this.navigationBar.hide();
    this.tabDivider.setVisibility(View.GONE);
    if (this.campaignIcon != null) {
      this.campaignIcon.setVisibility(View.GONE);
    }
  }

  public final boolean isCurrentInHomeApp() {
    // Delegates to the current fragment and returns false when there is none.
    LazMainTabFragment currentTabFragment = getCurrentFragment();
    if (currentTabFragment != null) {
      return currentTabFragment.isCurrentInHomeApp();
    }
    return false;
  }

  public final void onNewIntent(Intent intent) {
    // The current fragment sees the new intent first. The intent is then routed here, which may
    // switch to another tab.
    LazMainTabFragment currentTabFragment = getCurrentFragment();
    if (currentTabFragment != null) {
      currentTabFragment.onNewIntent(intent);
    }
    handleIntent(intent);
  }

  private TabWidget getTabWidget2() {
    return getTabHost().getTabWidget();
  }

  @Override
  public void setCurrentPageToHome() {
    // If another tab is showing, this only switches to the first tab. Only when the first tab is
    // already current does the fragment scroll back to its home page.
    if (getTabHost().getCurrentTab() != 0) {
      getTabHost().setCurrentTab(0);
    } else {
      LazMainTabFragment currentTabFragment = getCurrentFragment();
      if (currentTabFragment != null) {
        currentTabFragment.toHomePage();
      }
    }
  }

  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (null != this.updaterStrategy) {
      this.updaterStrategy.forwardActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public MainTab getCurrentTab() {
    return currentTab;
  }

  @Override
  public void setNavigationBarVisibility(int nav) {
    navigationBar.setTabWidgetVisibility(nav);
    tabDivider.setVisibility(nav);
  }

  @Override
  public final void enableHomeTabClick(boolean enabled) {
    homeTabClickable = enabled;
  }

  public void setSkipProcessIntent(boolean skip) {
    skipProcessIntent = skip;
  }

  @Override
  public LazActivity getLazActivity() {
    return (LazActivity)activity;
  }

  @Override
  public Bundle getActivityArguments() {
    return getBundle2();
  }

  public final void finishActivity() {
    activity.finish();
  }

  @NonNull
  protected final Bundle getBundle2() {
    // The "extra" entry holds the intent extras, with the navigate URI (or "" when there is no
    // data) and the enable flag added. It is null when the intent has no extras.
    Intent intent = this.activity.getIntent();
    Bundle bundle = new Bundle();
    Uri data = intent.getData();
    Bundle extras = activity.getIntent().getExtras();
    if (extras != null) {
      extras.putString("str_navigate_uri", data != null ? data.toString() : "");
      extras.putBoolean("enable_navigate_uri", true);
    }
    bundle.putBundle("extra", extras);
    bundle.putParcelable("data", data);
    a_2.n(TAG, "getBundle(), extra=" + extras + ",data=" + data);
    return bundle;
  }

  @Override
  public TabHost getTabHost() {
    // Sets up the tab host and divider on the first call only. The activity layout must contain
    // both views, and restoreEnabled is read at this point.
    if (this.tabHost == null) {
      this.tabHost = (UTTabHost) this.activity.findViewById(android.R.id.tabhost);
      this.tabDivider = this.activity.findViewById(R.id.tab_divider);
      tabHost.setRestore(this.restoreEnabled);
      tabHost.setup(this.activity, this.fragmentManager);

    }
    return this.tabHost;
  }

  @Override
  public String getCurrentTabName() {
    // Derived from currentTab's spec tag, not from the tab host. It returns null while currentTab
    // or its spec is unset.
    MainTab mainTab = this.currentTab;
    if (mainTab != null) {
      TabHost.TabSpec spec = mainTab.getSpec();
      if (spec != null) {
        return spec.getTag();
      }
    }
    return null;
  }

  /**
   * Maps tab tags to the tab objects created in onCreate. The category tab is known by its
   * "SEARCH" tag, and "SHOPSTREET" and unknown names give null.
   */
  public final MainTab getTabByName(String tabName) {
    if ("HOME".equals(tabName)) {
      return homeTab;
    }

    if ("ACCOUNT".equals(tabName)) {
      return accountTab;
    }

    if ("WISHLIST".equals(tabName)) {
      return wishlistTab;
    }

    if ("CART".equals(tabName)) {
      return cartTab;
    }

    if ("SHOPSTREET".equals(tabName)) {
      return null;
    }

    if ("SEARCH".equals(tabName)) {
      return searchTab;
    }
    return null;
  }

  /** Hands the business info a pop layer sends (tag, url) to the current tab's page. */
  final class MainTabPopLayerCallback implements PopLayerController.UriCallback {
    @Override
    public void callback(String tag, String url) {
      // Dropped silently when there is no current main-tab fragment or it has no action provider.
      LazMainTabFragment frg = getCurrentFragment();
      if (frg != null && frg.getMainPageActionProvider() != null) {
        frg.getMainPageActionProvider().putBusinessExtraInfo(tag, url);
      }
    }
  }

  @Override
  public final void onSuccess(FeedEntryInfo feedEntryInfo) {
    // Null feed results are ignored. Otherwise the message prompt setting is checked against the
    // activity.
    if (feedEntryInfo == null) {
      return;
    }
    MainTabUtils.isMessagePromptEnabled(this.activity);
  }

}
