/*
 * Drives the account page: it binds the toolbar and the pull-to-refresh list, renders cached login
 * data and then network data through a MyaccountEngine into a CommonDxRecyclerAdapter, and reacts
 * to in-process broadcasts about login, language, header style, message counts and avatar choice.
 * onViewCreated must run first, because it binds the views and creates the engine and adapter that
 * the refresh, broadcast, badge and dialog paths use. The delegate passes itself to the engine,
 * and its AccountPageView methods (refreshPageBody, showComponents, showTips, showError) update
 * the list and end the loading state. For logged-out users it may start one-tap Google sign-in,
 * whose result returns through onActivityResult. For logged-in users it may show an avatar picker
 * dialog, limited by a stored show count and a 24-hour interval. The static fields dataLoaded,
 * userIdSuffix and autoOpenUrl are shared by every instance.
 */
package com.zalnotra.android.account.delegate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.business.usp.UspManager;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.compat.utils.NotificationUtils;
import com.alvavia.android.login.auth.SocialAccount;
import com.alvavia.android.login.core.network.LazUserMtopRequest;
import com.alvavia.android.login.tracker.BizSceneManager;
import com.alvavia.android.login.user.model.LoginModel;
import com.alvavia.android.login.user.model.callback.SecureVerificationCallback;
import com.alvavia.android.login.user.model.entity.SecureVerification;
import com.alvavia.android.login.user.router.LoginRouter;
import com.zalnotra.android.account.component.base.AccountTrackHelper;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.zalnotra.android.account.base.AccountViewDelegate;
import com.zalnotra.android.account.component.header.HeaderComponent;
import com.zalnotra.android.account.component.header.HeaderViewHolder;
import com.zalnotra.android.account.component.header.bean.ToolbarItem;
import com.zalnotra.android.account.component.myorders.MyOrdersComponent;
import com.zalnotra.android.account.component.myorders.MyOrdersVH;
import com.zalnotra.android.account.component.promotion.PromotionComponent;
import com.zalnotra.android.account.component.promotion.PromotionViewHolder;
import com.zalnotra.android.account.component.support.SupportComponent;
import com.zalnotra.android.account.component.support.SupportVH;
import com.zalnotra.android.account.ultron.AccountUltronEngine;
import com.zalnotra.android.account.ultron.cache.AccountCacheHelper;
import com.zalnotra.android.account.ultron.engine.MyaccountEngine;
import com.zalnotra.android.account.ultron.intercept.MyaccountInterceptorRegister;
import com.zalnotra.android.account.widgets.BubbleView;
import com.zalnotra.android.account.widgets.WidgetFactory;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.usertrack.UserTrackHelper;
import com.zalnotra.android.component.recommend.constant.Scene;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.myaccount.eventhandler.MyAccountEventHandler;
import com.zalnotra.android.myaccount.recommend.LazLogisticsRecyclerView;
import com.zalnotra.android.myaccount.tracking.PageTracker;
import com.zalnotra.android.myaccount.utils.AccountPopupHelper;
import com.zalnotra.android.myaccount.widget.view.LazMyAccountFragment;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.provider.message.LazMessageProvider;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.mapping.AbsTradeComponentMapping;
import com.zalnotra.android.trade.kit.core.recommend.JFYComponent;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zalnotra.android.uiutils.StatusBarHelper;
import com.zalnotra.android.utils.DeviceUtils2;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.nav.Dragon;
import com.zalnotra.userauthorize.authorize.cookie.AuthorizeCookieModel;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MethodEnum;

import java.util.Objects;
import mtopsdk.mtop.domain.MtopResponse;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.login.user.model.callback.NamedCallback;
public class AccountDelegateV3 extends AccountViewDelegate<LazMyAccountFragment>
    implements LazSwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener,
    AccountPageView {
  /**
   * Gender taken from the last header refresh broadcast; updateUserProfile sends a gender only
   * when it differs from this value. It becomes null if that broadcast carries no gender extra.
   */
  private String userGender = "";
  /**
   * Static, so it is shared across instances. onResume reads it to choose between a full refresh
   * and only setting avatar visibility, then sets it true; the login, sign-out, language and
   * profile-fill broadcasts set it back to false right after starting their own refresh.
   */
  public static boolean dataLoaded = false;
  /**
   * Suffix derived from the current user id and appended to the avatar dialog preference keys, so
   * the show time and show count are kept per user. showAvatarDialog rebuilds it on each call, so
   * it follows whoever is signed in.
   */
  private static String userIdSuffix = "";
  /**
   * Target of a click on either avatar; set from the header refresh broadcast. getStringExtra
   * returns null when the extra is missing, and then the click does nothing.
   */
  private String headerLandingUrl = "";
  /**
   * Avatar picker payload from the header refresh broadcast. While it is non-null an avatar dialog
   * is pending, and its "fields.avatarOptions" array is where the gender refresh broadcast looks
   * up the chosen index. It is cleared when the dialog gates fail, after a successful profile
   * update, and when the header tip is shown.
   */
  private JSONObject avatarPickerData;
  /**
   * Created once in checkLoginPopup and reused for later queries; onDestroy drops it.
   */
  private LazAbsRemoteListener remoteListener;
  /**
   * Set by the first call to checkLoginPopup on either branch, so the auto-login query goes out at
   * most once until onDestroy resets it.
   */
  boolean loginChecked = false;
  /**
   * Read and reset by showHeaderTip: when false there, showTipTask is posted.
   */
  boolean profileClosed = false;
  /**
   * True between onPause and onResume; while true, the header refresh broadcast stores the picker
   * data but does not try to show the dialog.
   */
  private boolean paused = false;
  /**
   * When true, the header refresh broadcast uses dark status bar and toolbar icons whatever color
   * tag it carries.
   */
  boolean forceDarkIcons = false;

  /**
   * Recommendation component created once and appended to the end of every page body passed to
   * refreshPageBody.
   */
  private JFYComponent jfyComponent;

  // google one-tap登录
  private SignInClient signInClient;
  /**
   * Built together with signInClient on the first sign-in request and reused by later requests.
   */
  private BeginSignInRequest signInRequest;

  /**
   * Dialog parameters built lazily by getAvatarDialog; showAvatarDialog discards and rebuilds them
   * before each show.
   */
  private DialogTemplateParams avatarDialog;
  /**
   * Template and dialog host, created lazily and only once by getChameleon.
   */
  private Chameleon chameleon;

  /**
   * Supplies the cached login data that onViewCreated renders before the network request returns.
   */
  private final AccountCacheHelper cacheHelper = new AccountCacheHelper();

  public AccountDelegateV3(@NonNull FragmentActivity context,
      @NonNull LazMyAccountFragment host) {
    super(context, host);
  }

  private LazSwipeRefreshLayout refreshLayout;
  private LazLogisticsRecyclerView logisticsRecyclerView;
  Toolbar toolbar;

  //toolbar
  private TUrlImageView settingsIcon;

  /**
   * 默认状态头像
   */
  TUrlImageView headImage;

  /**
   * 滑动后，显示在toolbar头像
   */
  TUrlImageView slideHeadImage;

  private TUrlImageView messageIcon;
  private TUrlImageView helperCenterIcon;
  FontTextView userNameText;

  private BubbleView bubbleNum;
  private TextView bubbleDot;

  private FontTextView headerTipText;
  private LinearLayout headerTipContainer;

  private CommonDxRecyclerAdapter adapter;
  private NestedLinearLayoutManager layoutManager;
  private MyaccountEngine engine;
  private AccountDelegateUspCallback uspCallback;
  private LoginModel loginModel;

  /**
   * Hides the header tip; showHeaderTip posts it 5000 ms after each show, removing any earlier
   * pending post first.
   */
  private final Runnable hideTipTask = () -> headerTipContainer.setVisibility(View.GONE);
  /**
   * Posted 200 ms after showHeaderTip when profileClosed is false.
   */
  private final ProfileCloseTracker showTipTask = new ProfileCloseTracker();

  @SuppressLint("NotifyDataSetChanged")
  @Override public void refreshList() {
    // Rebinds every row; adapter exists only after onViewCreated, so calling this earlier throws a
    // NullPointerException.
    adapter.notifyDataSetChanged();
  }

  final int spacing = DeviceUtils2.dpToPx(3f);

  /**
   * 展示响应的数据组件中的弹层
   * @param components
   */
  @Override
  public void showComponents(List<Component> components){
    // Goes through the popup components in order. The first component whose "data" object leads to
    // a shown popup stops the loop; each component before it that shows nothing calls
    // checkLoginPopup. Example: for [A, B] where A shows nothing and B shows a popup,
    // checkLoginPopup runs once (for A) and the loop stops at B. A null or empty list calls
    // checkLoginPopup once. After its first run checkLoginPopup only sets loginChecked, so
    // repeated calls send no further queries.
    MrvLogger.logInfo("AccountDelegateV3", "refreshPopup---" + (components == null? "empty" : "" + components.size()));
    if (components != null && !components.isEmpty()){
      for (Component component : components) {
        final JSONObject jsonObject = component.getFields().getJSONObject("data");
        // 展示popup弹层
        boolean hasShow = AccountPopupHelper.getInstance()
          .tryShowPopup(getPageContext(), jsonObject);
        //有弹层，则不继续检查
        if (hasShow) {
          break;
        }else{
          //没有弹层，则尝试检查登录弹层
          checkLoginPopup();
        }
      }
    }else{
      // 数据组件列表为空，则尝试检查登录弹层
      checkLoginPopup();
    }
  }

  /**
   * Static entry point for code that holds a delegate; same full rebind as refreshList, with the
   * same requirement that onViewCreated has run.
   */
  public static void refreshAdapter(AccountDelegateV3 delegate){
    delegate.adapter.notifyDataSetChanged();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.laz_myaccount_delegate_v3;
  }

  @Override
  public Context getPageContext() {
    return context;
  }

  @Override
  public String getTradeBizName() {
    return "my_account";
  }

  @Override
  public void showTips(String title, String text) {
    // Title and text are not shown; this only ends the loading state and stops the refresh
    // spinner. It is posted to the UI thread so it works from any calling thread, and any
    // exception thrown there, such as from views not yet bound, is swallowed.
    TaskExecutor.postUi(() -> {
      try {
        host.setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        refreshLayout.setRefreshing(false);
      } catch (Throwable ignore) {
      }
    });
  }

  @Override
  public void showError(String clientErrorCode, String clientErrorMsg, String mtopErrorCode, String mtopErrorMsg,
      String errorMsg) {
    // Error details are not shown; the loading state and spinner end exactly as in showTips.
    TaskExecutor.postUi(() -> {
      try {
        host.setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        refreshLayout.setRefreshing(false);
      } catch (Throwable ignore) {
      }
    });
  }

  @Override
  public void onViewCreated(@NonNull View view) {
    ChameleonDimens.init();
    // The loading state stays until refreshPageBody, showTips or showError ends it.
    host.setLoadingState(LazLoadingFragment.LoadingState.LOADING_STATE);
    refreshLayout = view.findViewById(R.id.refresh_layout);
    toolbar = view.findViewById(R.id.toolbar);
    logisticsRecyclerView = view.findViewById(R.id.recycler_view);
    headerTipContainer = view.findViewById(R.id.headerImgPopTipContainer);
    headerTipText = view.findViewById(R.id.textHeaderImgPopTip);
    // First computation of the per-user suffix; showAvatarDialog rebuilds it before it builds
    // preference keys.
    userIdSuffix = com.ali.ha.fulltrace.a_2.a("_").append(LazAccountProvider.getInstance().getUserId()).toString();

    // Inflating with the toolbar as root attaches the layout to it and returns the toolbar itself,
    // so the lookups below search the toolbar's tree.
    View rootView = LayoutInflater.from(context).inflate(R.layout.arise_account_v3_toolbar, toolbar);

    settingsIcon = rootView.findViewById(R.id.iv_settings);
    headImage = rootView.findViewById(R.id.iv_headImage);
    slideHeadImage = rootView.findViewById(R.id.iv_slideHeadImage);

    messageIcon = rootView.findViewById(R.id.iv_message);
    helperCenterIcon = rootView.findViewById(R.id.iv_helper_center);
    userNameText = rootView.findViewById(R.id.tv_user_name);
    bubbleNum = rootView.findViewById(R.id.tv_bubble_num);
    bubbleDot = rootView.findViewById(R.id.tv_bubble_dot);

    PhenixOptions headOptions = new PhenixOptions();
    // Each avatar view gets its own options object holding one bitmap processor.
    headOptions.bitmapProcessors = new BitmapProcessor[]{new com.taobao.phenix.compat.effects.b_2(0)};
    headImage.setPhenixOptions(headOptions);
    PhenixOptions slideHeadOptions = new PhenixOptions();
    slideHeadOptions.bitmapProcessors = new BitmapProcessor[]{new com.taobao.phenix.compat.effects.b_2(0)};
    slideHeadImage.setPhenixOptions(slideHeadOptions);

    // Placeholder and error image are the same default avatar, so an empty or failing url shows
    // the default picture.
    headImage.setPlaceHoldImageResId(R.drawable.arise_myaccount_default_avatar_icon);
    slideHeadImage.setPlaceHoldImageResId(R.drawable.arise_myaccount_default_avatar_icon);

    headImage.setErrorImageResId(R.drawable.arise_myaccount_default_avatar_icon);
    slideHeadImage.setErrorImageResId(R.drawable.arise_myaccount_default_avatar_icon);

    // Every toolbar click goes to onClick, which dispatches by view id.
    settingsIcon.setOnClickListener(this);
    messageIcon.setOnClickListener(this);
    helperCenterIcon.setOnClickListener(this);

    headImage.setOnClickListener(this);
    slideHeadImage.setOnClickListener(this);

    // The scroll listener receives this delegate.
    logisticsRecyclerView.addOnScrollListener(new AccountScrollListener(this));

    refreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.laz_account_v3_red_color));
    refreshLayout.setOnRefreshListener(this);

    //注册登录遍变化广播
    registerLoginReceiver();

    //创建trade engine
    TradeEngineConfig tradeEngineConfig = createEngineConfig();
    //封装ultronEngine对象
    engine = new MyaccountEngine(this, tradeEngineConfig);

    initListView();

    //注册usp回调
    if (uspCallback == null) {
      uspCallback = new AccountDelegateUspCallback(this);
    }
    // The callback object is created once per delegate and registered under the page name;
    // onDestroy unregisters the same name.
    UspManager.getInstance().registerCallback(host.getPageName(), uspCallback);

    //加载缓存数据
    FilterResult filterResult = engine.filter(JSON.parseObject(cacheHelper.getLoginData()));
    engine.onFilterSegments(filterResult);
    // 网络请求
    onRefresh();

  }

  private void registerLoginReceiver() {
    // Registers with LocalBroadcastManager, so only broadcasts sent inside this process arrive;
    // all listed actions go to authReceiver.
    Context receiverContext = context;
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.zalnotra.android.auth.AUTH_SIGN_OUT");
    filter.addAction("com.zalnotra.android.auth.AUTH_SUCCESS");
    filter.addAction("com.zalnotra.android.auth.AUTH_CANCEL");
    filter.addAction("com.zalnotra.anroid.action.I18N_CHANGED_ACTION");
    filter.addAction("com.zalnotra.android.auth.fill.profile");
    filter.addAction("com.zalnotra.android.olympic.logo.update");
    filter.addAction("com.zalnotra.android.auth.update.toolbar");
    filter.addAction("laz_message_item_count_change");//消息数量变化广播
    filter.addAction("LAZ_ACTION_ACCOUNT_HEADER_REFRESH_ACTION");
    filter.addAction("LAZ_ACTION_ACCOUNT_AVATAR_GENDER_REFRESH_ACTION");
    LocalBroadcastManager.getInstance(receiverContext).registerReceiver(authReceiver, filter);
  }

  private TradeEngineConfig createEngineConfig() {
    // Each builder setter plugs one piece into the trade engine: the ultron engine, component
    // interceptors, the component-to-view mapping, the segment filter, the widget factory and the
    // router.
    TradeEngineConfig.Builder builder = new TradeEngineConfig.Builder();
    builder.setUltronEngine(new AccountUltronEngine());
    //拦截器
    builder.setComponentListeners(new MyaccountInterceptorRegister());
    //组建mapping
    builder.setComponentMapping(new AccountComponentMapping());
    //分段拦截器
    builder.setSegmentFilter(new com.zalnotra.android.account.ultron.structure.MyaccountStructureFilter());
    // 视图渲染
    builder.setWidgetFactory(new WidgetFactory());

    builder.setRouter(new NoopRouter());
    return new TradeEngineConfig(builder);
  }


  private void initListView() {
    LazLogisticsRecyclerView listView = logisticsRecyclerView;
    // The nested layout manager is linked to the same recycler view it lays out.
    layoutManager = new NestedLinearLayoutManager();
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    layoutManager.setNestedRecyclerView(listView);
    // Needs the engine created earlier in onViewCreated.
    adapter = new CommonDxRecyclerAdapter(context, engine);
    listView.setAdapter(adapter);
    listView.setLayoutManager(layoutManager);
  }

  @Override
  public void onPause() {
    // Lets the header refresh broadcast hold back the avatar dialog while the page is paused.
    paused = true;
  }

  @Override
  public void onResume(){
    paused = false;
    //登录状态刷新头像
    if (dataLoaded) {
      onRefresh();
    } else {
      boolean isLogin = LazAccountProvider.getInstance().isLoggedIn();

      MrvLogger.logDebug("AccountDelegateV3", "current user login status :" + isLogin);
      if (isLogin) {
        // A logged-in user gets the large avatar while the user name is not visible, and the
        // toolbar's small avatar otherwise; a logged-out user gets neither.
        if (userNameText.getVisibility() != View.VISIBLE) {
          headImage.setVisibility(View.VISIBLE);
        } else {
          slideHeadImage.setVisibility(View.VISIBLE);
        }
      } else {
        headImage.setVisibility(View.GONE);
        slideHeadImage.setVisibility(View.GONE);
      }
    }
    dataLoaded = true;
    //如果登录状态，则获取用户消息状态
    if (LazAccountProvider.getInstance().isLoggedIn()) {
      // The message counts are read on a background thread; refreshMessageBadge moves the badge
      // update back to the UI thread.
      TaskExecutor.postBg(() -> refreshMessageBadge(this));
    }
    {
      // Exposure hits for message center, settings and customer care use event id 2201, while the
      // click hits in onClick use 2101 with the same spm paths.
      HashMap<String, String> map = new HashMap<>();
      map.put("spm", PageTracker.buildSpm("a2a4p", "member_myaccount", "message_center"));
      UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_myaccount",
          2201, "/a2a4p.member_myaccount.message_center", "", "", map);
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("LazAccountTracker", "trackSettingsExpose");

    {
      HashMap<String, String> map = new HashMap<>();
      map.put("spm", PageTracker.buildSpm("a2a4p", "member_myaccount", "settings"));
      UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_myaccount",
          2201, "/a2a4p.member_myaccount.settings", "", "", map);
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    MrvUtHelper customerCareHit = new MrvUtHelper("member_myaccount", 2201,
        "/a2a4p.member_myaccount.customer_care");
    customerCareHit.setSpmFirst("member_myaccount");
    customerCareHit.setSpmSecond("customer_care");
    customerCareHit.send2();

    //打开过通知设置且通知已开启时，保存通知授权状态
    if (MyAccountEventHandler.notificationSettingsOpened) {
      boolean isAuthorized = true;
      try {
        isAuthorized = NotificationManagerCompat.from(LazGlobal.application).areNotificationsEnabled();
      } catch (Throwable e) {

      }
      if (isAuthorized) {
        AuthorizeCookieModel.saveNotifyAuthorize(new LazAbsRemoteListener() {
          @Override
          public void onResultSuccess(JSONObject data) {
            MrvLogger.logInfo("AccountDelegateV3", "Saved user Notify Authorization status!");
          }

          @Override
          public void onResultError(MtopResponse mtopResponse, String errTag) {

          }
        });
      }
    }
    //尝试展示头像弹层
    showAvatarDialog();
  }

  @Override
  public void onClick(View view) {
    // Each branch handles one toolbar view and returns; ids that match no branch do nothing.
    int itemId = view.getId();

    if (itemId == R.id.iv_settings) {
      // Opens settings first, then sends the click hit.
      Dragon.fromUrl(context, "shopapp://native.m.shop.example/settings?spm=a2a4p.member_myaccount.settings")
          .start();

      {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", PageTracker.buildSpm("a2a4p", "member_myaccount", "settings"));
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_myaccount",
            2101, "/a2a4p.member_myaccount.settings", "", "", map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      }

      return;
    }

    if (itemId == R.id.iv_message) {
      // Sends the in-process broadcast before opening the message page; the next page spm is set
      // just before navigation so the new page picks it up.
      Intent intent = new Intent("mrv_promotion_detail_tab_goto_message_center");
      LocalBroadcastManager.getInstance(LazGlobal.application).sendBroadcast(intent);

      UserTrackHelper.setNextPageSpmUrl(TextUtils.isEmpty("a2a4p.member_myaccount.message_center")
          ? PageTracker.buildSpm("a2a4p", "member_myaccount", "account.1")
          : "a2a4p.member_myaccount.message_center");
      Dragon.fromUrl(context, "shopapp://native.m.shop.example/msg")
          .start();

      {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", PageTracker.buildSpm("a2a4p", "member_myaccount", "message_center"));
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_myaccount",
            2101, "/a2a4p.member_myaccount.message_center", "", "", map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      }

      return;
    }


    if (itemId == R.id.iv_headImage || itemId == R.id.iv_slideHeadImage) {
      // The header tip is hidden before leaving the page so it is gone on return.
      if (headerLandingUrl != null) {
        headerTipContainer.setVisibility(View.GONE);
        Dragon.fromUrl(context, headerLandingUrl).start();
      }
      return;
    }

    if (itemId == R.id.iv_helper_center) {
      UserTrackHelper.setNextPageSpmUrl(TextUtils.isEmpty("a2a4p.member_myaccount.customer_care")
          ? PageTracker.buildSpm("a2a4p", "member_myaccount", "account.1")
          : "a2a4p.member_myaccount.customer_care");
      // Opens the help chat page after setting the next page spm.
      Dragon.fromUrl(context, "https://www.shop.example/help/chat/").start();

      {
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", PageTracker.buildSpm("a2a4p", "member_myaccount", "customer_care"));
        map.put("trackInfo", "careBtn");
        UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder("member_myaccount",
            2101, "/a2a4p.member_myaccount.customer_care", "", "", map);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      }

      return;
    }
  }

  @Override
  public void onRefresh() {
    // engine.onCreate(null) starts a fresh load; the null check covers calls made before
    // onViewCreated has created the engine.
    if (engine != null) {
      engine.onCreate(null);
    }
  }

  /**
   * Binds four component classes to the view-holder factories that render them in the list.
   */
  static final class AccountComponentMapping extends AbsTradeComponentMapping{

    /**
     * 数据组件和业务UI映射
     */
    @Override
    public final void registerComponents() {
      registerViewHolder(HeaderComponent.class, HeaderViewHolder.FACTORY);
      registerViewHolder(MyOrdersComponent.class, MyOrdersVH.FACTORY);
      registerViewHolder(PromotionComponent.class, PromotionViewHolder.FACTORY);

      registerViewHolder(SupportComponent.class, SupportVH.FACTORY);
    }

  }

  /**
   * True unless the last header refresh broadcast carried a color tag other than "dark"; a missing
   * tag also gives false.
   */
  boolean headerDarkMode = true;
  boolean headerScrolled = false;

  private final BroadcastReceiver authReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Without an intent there is no action to dispatch.
          if (intent == null) {
            return;
          }
          String action = intent.getAction();
          // After login the page reloads and any URL queued by setAutoOpenUrl opens once; clearing
          // it afterwards stops it from opening again on a later login.
          if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SUCCESS")) {
            onRefresh();
            dataLoaded = false;
            openAutoOpenUrl(AccountDelegateV3.this);
            clearAutoOpenUrl();
            LazAccountProvider.getInstance().getName();
          } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_SIGN_OUT")
              || TextUtils.equals(action, "com.zalnotra.anroid.action.I18N_CHANGED_ACTION")
              || TextUtils.equals(action, "com.zalnotra.android.auth.fill.profile")){
            //退出登录、切换了页面语言，或者登录以后补全了账号信息，都需要刷新页面
            onRefresh();
            dataLoaded = false;
          } else if (TextUtils.equals(action, "com.zalnotra.android.auth.AUTH_CANCEL")) {
            // A cancelled login drops the queued URL, so it will not open after some later login.
            clearAutoOpenUrl();
          } else if (TextUtils.equals(action, "com.zalnotra.android.auth.update.toolbar")) {
            // updateToolbarTitle reads the item's name, so this extra must be present.
            ToolbarItem item = intent.getParcelableExtra("toolbarItem");
            updateToolbarTitle(AccountDelegateV3.this, item);
          } else  if (TextUtils.equals(action, "laz_message_item_count_change")) {//消息数量变化广播
            // Missing extras default to 0 for both count and type, which hides the dot and the
            // number badge.
            int count = intent.getIntExtra("laz_key_message_item_count", 0);
            int type = intent.getIntExtra("laz_key_message_view_type", 0);
            //更新消息角标
            updateMessageBadge(AccountDelegateV3.this, count, type);
          } else if (TextUtils.equals(action, "LAZ_ACTION_ACCOUNT_HEADER_REFRESH_ACTION")){
            //更新页面头像及头部样式
            String headerColorTag = intent.getStringExtra("LAZ_ACTION_ACCOUNT_HEADER_COLOR_TAG");
            // The color tag sets headerDarkMode even when forceDarkIcons overrides it, so the tag
            // is kept for later use.
            headerDarkMode = TextUtils.equals(headerColorTag, "dark");
            if (forceDarkIcons){
              setStatusBarDark(AccountDelegateV3.this, true);
              setHeaderIconsDark(AccountDelegateV3.this, true);
            }else{
              setStatusBarDark(AccountDelegateV3.this, headerDarkMode);
              setHeaderIconsDark(AccountDelegateV3.this, headerDarkMode);
            }

            // Passes the header image url to updateHeaderImage, which also hides both avatars for
            // a logged-out user.
            String headImage = intent.getStringExtra("LAZ_ACTION_ACCOUNT_HEADER_IMAGE_KEY");
            updateHeaderImage(AccountDelegateV3.this, headImage);

            userGender = intent.getStringExtra("LAZ_ACTION_ACCOUNT_USER_GENDER_KEY");

            headerLandingUrl = intent.getStringExtra("LAZ_ACTION_ACCOUNT_HEADER_IMAGE_LANDING_PAGE_KEY");

            // An empty or missing payload clears any earlier picker data, so a stale picker is not
            // shown.
            String pickerData = intent.getStringExtra("LAZ_ACTION_ACCOUNT_AVATAR_PICKER_V2_KEY");
            if (!TextUtils.isEmpty(pickerData)) {
              avatarPickerData = JSON.parseObject(pickerData);
            }else {
              avatarPickerData = null;
            }
            // The picker is tried at once only while the page is resumed; otherwise it waits for
            // the next onResume or for the page to be shown again.
            if (!paused){
              showAvatarDialog();
            }

            // A null or empty tip hides the tip container and clears its text.
            String headerTip = intent.getStringExtra("LAZ_ACTION_ACCOUNT_HEADER_IMAGE_POP_TIP_KEY");
            updateHeaderTip(AccountDelegateV3.this, headerTip);

          } else if (TextUtils.equals(action, "LAZ_ACTION_ACCOUNT_AVATAR_GENDER_REFRESH_ACTION")){
            //更新用户头像和性别
            int avatarChoice = intent.getIntExtra("LAZ_ACTION_ACCOUNT_AVATAR_INDEX_KEY", 0);
            if (avatarPickerData != null) {
              // If "fields" is missing, the getJSONArray call throws, the exception is caught and
              // avatarOptions stays null, which ends the handler.
              JSONObject fields = android.taobao.windvane.cache.CacheUtils2.getNestedJsonObject(avatarPickerData, "fields");
              JSONArray avatarOptions = null;
              try {
                avatarOptions = fields.getJSONArray("avatarOptions");
              } catch (Exception e) {
              }
              // Rejects an index past the end of the array. Example: with 3 options, index 3 gives
              // 2 < 3 and returns, while index 2 gives 2 < 2 (false) and goes on.
              if (avatarOptions == null || avatarOptions.size() - 1 < avatarChoice) {
                return;
              }
              JSONObject avatar = avatarOptions.getJSONObject(avatarChoice);
              if (avatar != null && !avatar.isEmpty()) {
                // Missing image or gender yields an empty string, which updateUserProfile then
                // leaves out of the request.
                String url = android.taobao.windvane.cache.CacheUtils2.optStringFromJson("image","",avatar);
                String gender = android.taobao.windvane.cache.CacheUtils2.optStringFromJson("gender","",avatar);
                updateUserProfile(AccountDelegateV3.this, url, gender);
              }
            }
          }
        }
      };

  /**
   * Logged in with a non-empty url: both avatars load it. Logged in with an empty url: nothing
   * changes. Logged out: both avatars are hidden.
   */
  static void updateHeaderImage(AccountDelegateV3 delegate, String headImage) {
    if (LazAccountProvider.getInstance().isLoggedIn()){
      if (!TextUtils.isEmpty(headImage)){
        delegate.headImage.setImageUrl(headImage);
        delegate.slideHeadImage.setImageUrl(headImage);
      }
    }else{
      delegate.headImage.setVisibility(View.GONE);
      delegate.slideHeadImage.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the POST parameters for the profile update. Optional values are added only when
   * non-empty, and the gender only when it differs from the delegate's current userGender.
   * Example: if userGender is "g" and the chosen avatar also carries "g", only the avatar url is
   * sent. On success the picker data is cleared, the avatar dialog is dismissed and the page
   * reloads; the error callback does nothing.
   */
  static void updateUserProfile(AccountDelegateV3 delegate, String avatarUrl, String gender) {
    JSONObject params = new JSONObject();
    params.put("platform", "android");
    params.put("lzdAppVersion", "1.6");

    // Scene and referral session id are read from the shared BizSceneManager at request time.
    String bizScene = BizSceneManager.getInstance().getBizScene();
    if (!TextUtils.isEmpty(bizScene)){
      params.put("bizScene", bizScene);
    }

    String referral_session_id = BizSceneManager.getInstance().getReferral_session_id();
    if (!TextUtils.isEmpty(referral_session_id)){
      params.put("referralSessionId", referral_session_id);
    }

    if (!TextUtils.isEmpty(avatarUrl)){
      params.put("avatar", avatarUrl);
    }
    if (!TextUtils.isEmpty(gender) && !TextUtils.equals(gender, delegate.userGender)){
      params.put("gender", gender);
    }

    LazUserMtopRequest request = new LazUserMtopRequest("mtop.arise.member.user.updateUserProfile", "1.0");
    request.httpMethod = MethodEnum.POST;
    request.setRequestParams(params);
    // The listener keeps a reference to the delegate until the request finishes.
    com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger.sendMtopRequest(request, new LazUserRemoteListener() {

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
        delegate.avatarPickerData = null;
        delegate.getChameleon().dismissDialog(delegate.getAvatarDialog());
        //更新页面数据
        delegate.onRefresh();
      }

      @Override
      public void onResultError(MtopResponse mtopResponse, String errorCode) {
      }
    });
  }


  /**
   * Needs the host fragment; the dark flag is passed straight to the status bar helper together
   * with the host's activity.
   */
  static void setStatusBarDark(AccountDelegateV3 delegate, boolean dark){
    if (delegate.host != null) {
      StatusBarHelper.setLightStatusBarIcons(delegate.host.getActivity(), dark);
    }
  }

  /**
   * Dark mode uses the regular icon drawables; otherwise the white variants are used.
   */
  static void setHeaderIconsDark(AccountDelegateV3 delegate, boolean dark){
    if (dark) {
      delegate.messageIcon.setImageResource(R.drawable.icon_mrv_message);
      delegate.settingsIcon.setImageResource(R.drawable.icon_mrv_setting);
      delegate.helperCenterIcon.setImageResource(R.drawable.icon_mrv_helper_center);
    }else{
      delegate.messageIcon.setImageResource(R.drawable.icon_mrv_message_white);
      delegate.settingsIcon.setImageResource(R.drawable.icon_mrv_setting_white);
      delegate.helperCenterIcon.setImageResource(R.drawable.icon_mrv_helper_center_white);
    }
  }

  /**
   * URL queued to open once the user logs in; setAutoOpenUrl only stores it while the user is
   * logged out. Being static, it outlives any single delegate.
   */
  private static String autoOpenUrl = "";

  public static void clearAutoOpenUrl() {
    autoOpenUrl = "";
  }

  /**
   * Type 1 shows a number badge and type 0 shows a dot; any other type leaves both views as they
   * were. Example: count 150 with type 1 shows "99+", count 5 with type 1 shows "5", and count 5
   * with type 0 shows only the dot. Touches views, so it must run on the UI thread.
   */
  private void updateBubbleBadge(int count, int type) {
    if (1 == type) {
      bubbleDot.setVisibility(View.GONE);
      if (count > 0) {
        bubbleNum.setText(count > 99 ? "99+" :String.valueOf(count));
        bubbleNum.setVisibility(View.VISIBLE);
      } else {
        bubbleNum.setVisibility(View.GONE);
      }
    } else if (0 == type) {
      bubbleNum.setVisibility(View.GONE);
      if (count > 0) {
        bubbleDot.setVisibility(View.VISIBLE);
      } else {
        bubbleDot.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Logs in with the parsed security-verification result, using a new LoginModel set up with this
   * page's context; the callback only logs the outcome.
   */
  public final void loginWithSocialAccount(JSONObject jsonObject) {
    LoginModel loginModel = new LoginModel();
    loginModel.onCreate(context);
    loginModel.loginByToken(jsonObject, new SecondVerificationLoginCallback());
  }


  /**
   * Sends a start hit, builds the client and request on first use, then begins one-tap sign-in. On
   * success the returned pending intent is launched with request code 3001, the code that
   * onActivityResult handles. A failure only sends a fail hit, and any exception thrown while
   * setting up is swallowed by the outer catch.
   */
  static void requestGoogleSignIn(AccountDelegateV3 delegate) {
    try {
      MrvUtHelper.createCustomHit(delegate.host.getPageName(),
          "/lazada_member.myaccount.google_auto_sign_in_start").send2();
      if (delegate.signInClient == null) {

        delegate.signInClient = Identity.getSignInClient(delegate.getPageContext());
        // Auto-select lets one-tap complete without a chooser when the library allows it.
        delegate.signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                .setSupported(true)
                // Your server's client ID, not your Android client ID.
                .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                // Only show accounts previously used to sign in.
                .setFilterByAuthorizedAccounts(true)
                .build())
            .setAutoSelectEnabled(true)
            .build();
      }

      // The cast assumes the page context is an Activity; it is also passed as the lifecycle owner
      // of both task listeners.
      Activity activity = (Activity) delegate.getPageContext();
      MrvLogger.logInfo("AccountDelegateV3", "signInRequest");
      delegate.signInClient.beginSignIn(delegate.signInRequest)
          .addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
            @Override
            public void onSuccess(BeginSignInResult beginSignInResult) {
              MrvUtHelper.createCustomHit(delegate.host.getPageName(),
                  "/lazada_member.myaccount.google_auto_sign_in_success").send2();
              MrvLogger.logInfo("AccountDelegateV3", "signInRequest---success:" + beginSignInResult);
              try {
                activity.startIntentSenderForResult(beginSignInResult.getPendingIntent().getIntentSender(), 3001,
                    null, 0, 0, 0);
              } catch (IntentSender.SendIntentException e) {
                e.getLocalizedMessage();
              }
            }
          })
          .addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
              if (e.getLocalizedMessage() != null) {
                e.getLocalizedMessage();
              }
              MrvUtHelper.createCustomHit(delegate.host.getPageName(),
                  "/lazada_member.myaccount.google_auto_sign_in_fail").send2();
            }
          });
    } catch (Exception e) {

    }
  }


  private void showAvatarDialog() {
    // With no picker data there is nothing to show.
    if (this.avatarPickerData == null || avatarPickerData.isEmpty()) {
      return;
    }
    userIdSuffix = android.taobao.windvane.embed.a_2.a("_",LazAccountProvider.getInstance().getUserId());
    long showTime = SharedPrefHelper.getLong(com.ali.ha.fulltrace.a_2.a("userProfilePictureDialogShowTime")
            .append(userIdSuffix).toString(), 0);
    long showCount = SharedPrefHelper.getInt(com.ali.ha.fulltrace.a_2.a("userProfilePictureDialogShowNumber")
            .append(userIdSuffix).toString(), 0);
    // The interval is 24 * 3600 * 1000 = 86,400,000 ms. Example: shown twice, last time 30 hours
    // ago: the count 2 is below 3 and 30 hours exceed 24, so the dialog shows and the stored count
    // becomes 3, which blocks any further show.
    boolean isInterval = System.currentTimeMillis() - showTime > 24 * 3600 * 1000;
    if (LazAccountProvider.getInstance().isLoggedIn()
            && showCount < 3 && isInterval) {
      // When the activity is finishing or destroyed, the picker data is kept for a later attempt,
      // unlike the failed gates above, which clear it.
      if (context != null
              && context instanceof Activity
              && !((Activity) context).isFinishing()
              && !((Activity) context).isDestroyed()) {
        try {
          // The current dialog is dismissed and dropped, so the next getAvatarDialog call builds
          // fresh parameters carrying the new config, the picker data and a new dismiss listener.
          getChameleon().dismissDialog(getAvatarDialog());
          avatarDialog.setDismissListener(null);
          avatarDialog = null;
          // 头像弹窗参数
          JSONObject config = new JSONObject();
          config.put("position", "center");
          config.put("cancelable", true);
          config.put("useDefaultEdge", false);
          config.put("showDefaultCloseButton", true);
          getAvatarDialog().setConfig(config);
          getAvatarDialog().setExtraData(this.avatarPickerData);
          getChameleon().showDialog((Activity) context, getAvatarDialog());
          // 曝光埋点
          AccountTrackHelper.track();


          // Stores the show time and increments the stored count; the dialog gates read these
          // values on the next attempt.
          SharedPrefHelper.putLong("userProfilePictureDialogShowTime" + userIdSuffix, System.currentTimeMillis());
          int userProfilePictureDialogShowNumber = SharedPrefHelper.getInt(
            "userProfilePictureDialogShowNumber" + userIdSuffix, 0);
          SharedPrefHelper.putInt("userProfilePictureDialogShowNumber" + userIdSuffix,
            userProfilePictureDialogShowNumber + 1);
        } catch (Exception e) {
          MrvLogger.logDebug("AccountDelegateV3", "show avatar dialog exception:" + e.getMessage());
        }
      }
    }else{
      // A logged-out user, a reached show limit or too short an interval drops the picker data, so
      // no retry happens until the next header refresh broadcast supplies it again.
      avatarPickerData = null;
    }
  }
  final Chameleon getChameleon() {
    // Locking on the delegate means concurrent callers get the same single instance.
    synchronized (AccountDelegateV3.this) {
      if (chameleon == null) {
        chameleon = new Chameleon("arise_myaccount");
        // Registers MyAccountEventHandler with the template engine under a fixed event id.
        chameleon.getDXEngine().registerEventHandler(-6679424413962104388L,
            new MyAccountEventHandler());
        //**************************** 你的预制配置 ******************************************//
          chameleon.setPresetTemplateConfiguration("{\n" +
                  "  \"configurationVersion\":\"25021800\",\n" +
                  "  \"templateConfiguration\":{\n" +
                  "    \"all\":{\n" +
                  "      \"settingV2\":{\n" +
                  "        \"name\": \"arise_myaccount_setting\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_setting/1705903477793/arise_myaccount_setting.zip\",\n" +
                  "        \"version\": 5\n" +
                  "      },\n" +
                  "      \"headerV2\":{\n" +
                  "        \"name\": \"arise_myaccount_header\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_header/1739437443154/arise_myaccount_header.zip\",\n" +
                  "        \"version\": 18\n" +
                  "      },\n" +
                  "      \"orderV2\":{\n" +
                  "        \"name\": \"arise_myaccount_order\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_order/1739873224611/arise_myaccount_order.zip\",\n" +
                  "        \"version\": 23\n" +
                  "      },\n" +
                  "      \"viewedV2\":{\n" +
                  "        \"name\": \"arise_myaccount_viewed\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_viewed/1671891971015/arise_myaccount_viewed.zip\",\n" +
                  "        \"version\": 2\n" +
                  "      },\n" +
                  "      \"couponV2\":{\n" +  // 优惠券模版
                  "        \"name\": \"arise_myaccount_coupon\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_coupon/1679366090456/arise_myaccount_coupon.zip\",\n" +
                  "        \"version\": 3\n" +
                  "      },\n" +
                  "      \"arise_biz_usp_pop\":{\n" +  // 拉新弹窗insert模版
                  "        \"name\": \"arise_biz_usp_pop\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_biz_usp_pop/1672387220134/arise_biz_usp_pop.zip\",\n" +
                  "        \"version\": 10\n" +
                  "      },\n" +
                  "      \"supportV2\":{\n" +          // 帮助中心模板
                  "        \"name\": \"arise_myaccount_support\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_support/1705903479420/arise_myaccount_support.zip\",\n" +
                  "        \"version\": 12\n" +
                  "      },\n" +
                  "      \"activityCardsV2\":{\n" +
                  "        \"name\": \"arise_myaccount_referral\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_referral/1729592269646/arise_myaccount_referral.zip\",\n" +
                  "        \"version\": 9\n" +
                  "      },\n" +
                  "      \"notificationV2\":{\n" +
                  "        \"name\": \"arise_myaccount_push_notification\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_push_notification/1679366097612/arise_myaccount_push_notification.zip\",\n" +
                  "        \"version\": 1\n" +
                  "      },\n" +
                  "      \"arise_myaccount_push_notification_dialog\":{\n" +
                  "        \"name\": \"arise_myaccount_push_notification_dialog\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_push_notification_dialog/1681820703248/arise_myaccount_push_notification_dialog.zip\",\n" +
                  "        \"version\": 3\n" +
                  "      },\n" +
                  "      \"avatarPickupV2\":{\n" +
                  "        \"name\": \"arise_myaccount_profile_avatar_dialog\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_profile_avatar_dialog/1702983367989/arise_myaccount_profile_avatar_dialog.zip\",\n" +
                  "        \"version\": 1\n" +
                  "      },\n" +
                  "      \"uspV2\":{\n" +
                  "        \"name\": \"arise_biz_usp\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_biz_usp/1686152599607/arise_biz_usp.zip\",\n" +
                  "        \"version\": 18\n" +
                  "      },\n" +
                  "      \"arise_myaccount_subscription_popup\":{\n" +
                  "        \"name\": \"arise_myaccount_subscription_popup\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_subscription_popup/1704877088343/arise_myaccount_subscription_popup.zip\",\n" +
                  "        \"version\": 1\n" +
                  "      },\n" +
                  "      \"preferenceV2\":{\n" +
                  "        \"name\": \"arise_myaccount_preference\",\n" +
                  "        \"url\": \"https://dx-content.shop.example/l_pub/arise_myaccount_preference/1705903476041/arise_myaccount_preference.zip\",\n" +
                  "        \"version\": 1\n" +
                  "      }\n" +
                  "    }\n" +
                  "  }\n" +
                  "}");
        HashMap<String, Object> data = new HashMap<>();
        // The page name is handed to the templates as mutable data.
        data.put("pageName", "member_myaccount");
        chameleon.updateMutableData(null, data);
      }
    }
    return chameleon;
  }
  final DialogTemplateParams getAvatarDialog() {
    // The parameters are created only once under the lock; the template name and biz code match
    // the avatarPickupV2 entry of the preset configuration.
    synchronized (this) {
      if (avatarDialog == null) {
        avatarDialog = new DialogTemplateParams("arise_myaccount_profile_avatar_dialog");
        avatarDialog.setBizCode("avatarPickupV2");
      }
    }
    // A new dismiss listener is set on every call, outside the lock, replacing any earlier one.
    avatarDialog.setDismissListener(new DialogDismissListener(this));
    return avatarDialog;
  }


  static void updateToolbarTitle(AccountDelegateV3 delegate, ToolbarItem item) {
    // Expects a non-null item, since its name is read directly.
    delegate.userNameText.setText(item.getName());
  }

  static void updateMessageBadge(AccountDelegateV3 delegate, int count, int type) {
    // Updates the badge directly on the main thread and posts the update from any other thread.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      delegate.updateBubbleBadge(count, type);
    } else {
      TaskExecutor.postUi(() -> delegate.updateBubbleBadge(count, type));
    }
  }

  public static void setAutoOpenUrl(String url) {
    // Empty URLs are ignored, and so are all URLs while the user is already logged in.
    if (!TextUtils.isEmpty(url) && !LazAccountProvider.getInstance().isLoggedIn()) {
      autoOpenUrl = url;
    }
  }

  static void openAutoOpenUrl(AccountDelegateV3 delegate) {
    // Uses the application context to navigate, so it does not depend on the page's activity.
    if (!TextUtils.isEmpty(autoOpenUrl)) {
      Dragon.fromUrl(LazGlobal.application, autoOpenUrl).start();
    }
  }

  public static void refreshMessageBadge(AccountDelegateV3 delegate) {
    // The counts are read on the calling thread, a background thread when called from onResume;
    // only the view update is moved to the UI thread.
    int count = LazMessageProvider.getInstance().getMessageCount();
    int type = LazMessageProvider.getInstance().getMessageViewType();
    if (Looper.myLooper() == Looper.getMainLooper()) {
      delegate.updateBubbleBadge(count, type);
    } else {
      TaskExecutor.postUi(() -> delegate.updateBubbleBadge(count, type));
    }
  }

  private void checkLoginPopup() {
    // The auto-login query only runs for a logged-out user when the notification permission prompt
    // is not due. Either branch sets loginChecked, so whichever case the first call meets decides
    // the outcome until onDestroy. Example: a logged-in first call marks the check done, so a
    // later logout on the same page sends no query.
    if (!NotificationUtils.shouldShowPermission((Activity) getPageContext(), "myaccount")
        && !LazAccountProvider.getInstance().isLoggedIn()) {
      if (!loginChecked) {
        // The LoginModel is created once and reused by onActivityResult.
        if (loginModel == null) {
          loginModel = new LoginModel();
          loginModel.onCreate(context);
        }
        if(remoteListener == null){
          remoteListener = new LazAbsRemoteListener() {
            @Override
            public void onResultSuccess(JSONObject jsonObject) {
              // 可以自动登录时发起google one-tap登录
              if (jsonObject != null && jsonObject.getBooleanValue("result")) {
                // Starts one-tap only when the response's "result" is true; a missing key reads as
                // false.
                requestGoogleSignIn(AccountDelegateV3.this);
              }
            }

            @Override
            public void onResultError(MtopResponse mtopResponse, String errorCode) {
            }
          };
        }
        com.alvavia.android.compat.login.MrvLoginHelper.getInstance().queryCanAutoLoginByGoogle(remoteListener);
      }
      loginChecked = true;
    }else{
      loginChecked = true;
    }
  }


  public static void showHeaderTip(AccountDelegateV3 delegate) {
    // When profileClosed is false, any pending showTipTask is removed before a new post, so at
    // most one is queued.
    if (!delegate.profileClosed){
      TaskExecutor.removeUiCallbacks(delegate.showTipTask);
      TaskExecutor.postUiDelayed(200, delegate.showTipTask);
    }
    // The tip is shown now and hidden after 5000 ms; showing it again restarts that timer.
    delegate.headerTipContainer.setVisibility(View.VISIBLE);
    TaskExecutor.removeUiCallbacks(delegate.hideTipTask);
    TaskExecutor.postUiDelayed(5000, delegate.hideTipTask);
    delegate.profileClosed = false;
    // Clearing the picker data keeps the avatar dialog from appearing while the tip is in use.
    delegate.avatarPickerData = null;
  }
  //更新头像浮层消息
  static void updateHeaderTip(AccountDelegateV3 delegate, String headerTip) {
    // A non-empty tip only sets the text; showHeaderTip is what makes the container visible.
    if (!TextUtils.isEmpty(headerTip)){
      delegate.headerTipText.setText(headerTip);
    }else{
      delegate.headerTipContainer.setVisibility(View.GONE);
      delegate.headerTipText.setText("");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    /* 发起google提示对话框的回调 */
    if (requestCode == 3001) {
      String idToken = null;
      try {
        SignInCredential credential = signInClient.getSignInCredentialFromIntent(data);
        String username = credential.getId();
        idToken = credential.getGoogleIdToken();
        MrvLogger.logInfo("AccountDelegateV3", "username:" + username);
        MrvUtHelper helper = MrvUtHelper.createCustomHit(host.getPageName(),
                "/lazada_member.myaccount.google_auto_sign_in_result");

        // The flag is sent as the string "true" or "false".
        helper.addArg("success", !TextUtils.isEmpty(idToken)+"");
        helper.send2();
      } catch (ApiException e) {
      }
      if (loginModel == null) {
        loginModel = new LoginModel();
        loginModel.onCreate(context);
      }
      if (idToken == null) {
        return;
      }
      MrvUtHelper.createCustomHit(host.getPageName(),
              "/lazada_member.myaccount.google_token_received").send2();
      loginModel.loginBySocial(SocialAccount.GOOGLE_JWT, idToken, new SecureVerificationCallback() {
        @Override
        public void onCancel() {
          MrvLogger.logInfo("AccountDelegateV3", "doSocialAccountAuth---showForwardAuthorize");
        }

        @Override
        public void onFailed(String errorCode, String errorMsg) {
          MrvLogger.logInfo("AccountDelegateV3", "doSocialAccountAuth---onFailed"
          + "---errorCode:" + errorCode + "---errorMessage:" + errorMsg);
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
          MrvLogger.logInfo("AccountDelegateV3", "doSocialAccountAuth---onSuccess");
        }

        @Override
        public void onToken(String token) {
          MrvLogger.logInfo("AccountDelegateV3", "doSocialAccountAuth---restoreAccount");
        }

        @Override
        public void onVerification(SecureVerification verification) {
          MrvLogger.logInfo("AccountDelegateV3", "doSocialAccountAuth--ttt-shouldSecondVerification:" + verification);
          LoginRouter loginRouter = new LoginRouter();
          loginRouter.onCreate(context);
          // Second verification opens a page with request code 2000, and its result comes back to
          // the 2000 branch below.
          loginRouter.openUrlWithToken(2000, verification.token, verification.url);
        }

      });

    } else if (requestCode == 2000) {
      // Only RESULT_OK is handled; the result is parsed from the returned intent, and a null or
      // cancelled result stops the login.
      if (Activity.RESULT_OK == resultCode) {
        LoginModel loginModel = new LoginModel();
        JSONObject result = loginModel.parseSecurityResult(data);//截取参数，返回结果
        if (result == null || result.getBooleanValue("cancel")) {
          return;
        }
        loginWithSocialAccount(result);
      }
    }
  }


  @Override
  public void close() {

  }

  @Override
  public void refreshPageBody(List<Component> pageBody) {
    synchronized (this) {
      if (jfyComponent == null) {
        jfyComponent = new JFYComponent(Scene.BIZ_MEMBER_MYACCOUNT);
        jfyComponent.putExtraParam("algo", "jfy");
        jfyComponent.putExtraParam("recommend_hide_divider", true);
      }
    }
    // Adds the recommendation component to the caller's list, so the list must be mutable. The
    // same instance is appended on each refresh, at the end.
    pageBody.add(jfyComponent);

    adapter.setData(pageBody);

    // The loading state ends on the UI thread after the data is set, the same way as in showTips
    // and showError.
    TaskExecutor.postUi(() -> {
      try {
        host.setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
        refreshLayout.setRefreshing(false);
      } catch (Throwable ignore) {
      }
    });
  }

  @Override
  public void onCreate2() {
    // Scrolls to the top and shows the spinner before reloading; the reload runs only once the
    // views are bound.
    if (logisticsRecyclerView != null) {
      logisticsRecyclerView.smoothScrollToPosition(0);
    }
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(true);
      onRefresh();
    }
  }

  @Override
  public void onDestroy() {
    if (authReceiver != null) {
      // Removes the receiver that was registered in onViewCreated.
      LocalBroadcastManager.getInstance(context).unregisterReceiver(authReceiver);
    }
    UspManager.getInstance().unregisterCallback(host.getPageName());
    // Resetting these lets a recreated view send the auto-login query again.
    loginChecked = false;
    remoteListener = null;
  }


  @Override
  public void removeComponent(Component component) {
    //no-op
  }

  @Override
  public void onVisibilityChanged(boolean visible) {
    // Only the transition to not visible triggers an avatar dialog attempt; becoming visible does
    // nothing here.
    if (!visible) {
      showAvatarDialog();
    }
  }

  /**
   * On success this listener clears the static notification-settings flag, so onResume stops
   * saving the authorization status; errors only read the response message.
   */
  static class NotificationSettingsListener extends LazAbsRemoteListener {

      final AccountDelegateV3 delegate;

      NotificationSettingsListener(AccountDelegateV3 delegate) {
          super();
          this.delegate = delegate;
      }

      @Override
      public void onResultError(MtopResponse mtopResponse, String errorMsg) {
          if (mtopResponse != null) {
              mtopResponse.getRetMsg();
          }
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
          Objects.toString(jsonObject);
          MyAccountEventHandler.notificationSettingsOpened = false;
      }
  }

  /**
   * Starts one-tap sign-in when the response contains "result" and that value is true; both
   * outcomes are logged.
   */
  static class GoogleAutoLoginCheckListener extends LazAbsRemoteListener {

      final AccountDelegateV3 delegate;

      GoogleAutoLoginCheckListener(AccountDelegateV3 delegate) {
          super();
          this.delegate = delegate;
      }

      @Override
      public void onResultError(MtopResponse mtopResponse, String errorMsg) {
          MrvLogger.logInfo("AccountDelegateV3", "canAutoLoginByGoogle---onResultError:" + errorMsg + "---mtopResponse:" + mtopResponse);
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
          MrvLogger.logInfo("AccountDelegateV3", "canAutoLoginByGoogle---onResultSuccess:" + jsonObject);
          if (jsonObject != null && jsonObject.containsKey("result") && jsonObject.getBoolean("result")) {
              AccountDelegateV3.requestGoogleSignIn(delegate);
          }
      }
  }

  /**
   * On success it clears the picker data, dismisses the avatar dialog and reloads, like the inline
   * listener in updateUserProfile. On error it shows the response message as a toast and logs it,
   * so it needs a non-null response.
   */
  static class ProfileUpdateListener extends LazUserRemoteListener {

      final AccountDelegateV3 delegate;

      ProfileUpdateListener(AccountDelegateV3 delegate) {
          super();
          this.delegate = delegate;
      }

      @Override
      public void onResultError(MtopResponse mtopResponse, String errorCode) {
          JsBridgeUtils.showToast(LazGlobal.application, mtopResponse.getRetMsg());
          MrvLogger.logDebug("AccountDelegateV3", "request update user profile failed errorCode:" + errorCode + " errorMsg:" + mtopResponse.getRetMsg());
      }

      @Override
      public void onResultSuccess(JSONObject jsonObject) {
          delegate.avatarPickerData = null;
          delegate.getChameleon().dismissDialog(delegate.getAvatarDialog());
          delegate.onRefresh();
      }
  }

  /**
   * Callback for the token login after second verification, registered under the name "login";
   * every outcome is only logged.
   */
  static final class SecondVerificationLoginCallback extends NamedCallback {

      SecondVerificationLoginCallback() {
          super("login");
      }

      @Override
      public final void onResult(String result) {
          MrvLogger.logInfo("AccountDelegateV3", "doSecondVerificationTokenLogin---forwardModifyPassword:");
      }

      @Override
      public final void onFailed(String errorCode, String errorMsg) {
          MrvLogger.logInfo("AccountDelegateV3", "doSecondVerificationTokenLogin---onFailed:" + errorMsg);
      }

      @Override
      public final void onSuccess(JSONObject jsonObject) {
          MrvLogger.logInfo("AccountDelegateV3", "doSecondVerificationTokenLogin---onSuccess:" + jsonObject);
      }
  }
}
