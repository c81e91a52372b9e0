/*
 * Hosts the app's bottom-tab home screen. It builds up to five fragment tabs (home, shop street,
 * cart, account, wishlist) in a UTTabHost, routes incoming intents to a tab or onward through
 * Dragon, and keeps tab badges, the home tab icon and a floating campaign icon in step with
 * HomePageTabInteractManager. onCreate runs tracking and PopLayer setup, then initUI builds the
 * tabs and click handlers before processIntent handles the launch intent, and asyncLaunchTask
 * moves further setup to a background thread. The tab-change listener is the hub: it swaps the
 * selected MainTab, refreshes both icons and broadcasts a fragment switch to PopLayer. Background
 * results such as cart counts and feed-entry data are posted to the UI thread before they touch
 * views.
 */
package com.zalnotra.android.maintab;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alibaba.android.dingtalk.anrcanary.reason.ReasonLogUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.zalnotra.aios.base.AppEnvironment;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.apm.ApmPageMonitor;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.apm.HpInteractiveListener;
import com.zalnotra.android.apm.PageListener;
import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.homepagetools.viewpos.HomePageTabInteractManager;
import com.zalnotra.android.compat.maintab.TabParameterBundle;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.cpx.CpxLaunchUrlManager;
import com.zalnotra.android.cpx.CpxManager;
import com.zalnotra.android.device.DeviceIDTools;
import com.zalnotra.android.external.LazExternalEvoke;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.InteractionSDK;
import com.zalnotra.android.language.LanguageManager;
import com.zalnotra.android.lifecycle.LifecycleManager;
import com.zalnotra.android.maintab.entry.FeedEntryInfo;
import com.zalnotra.android.maintab.icon.HomeTabEventRelay;
import com.zalnotra.android.maintab.login.LoginHelper;
import com.zalnotra.android.maintab.model.SubTabInfo;
import com.zalnotra.android.maintab.navigationbar.NavigationBarController;
import com.zalnotra.android.maintab.poplayer.ExitPopupManager;
import com.zalnotra.android.maintab.poplayer.PopLayerEntity;
import com.zalnotra.android.maintab.poplayer.PopLayerManager;
import com.zalnotra.android.maintab.service.FeedMainTabStatusListener;
import com.zalnotra.android.maintab.service.FeedUpdateService;
import com.zalnotra.android.maintab.view.AccountTab;
import com.zalnotra.android.maintab.view.CartTab;
import com.zalnotra.android.maintab.view.HomePageActivityTab;
import com.zalnotra.android.maintab.view.LazMainTabHost;
import com.zalnotra.android.maintab.view.MainTab;
import com.zalnotra.android.maintab.view.ShopStreetTab;
import com.zalnotra.android.maintab.view.UTTabHost;
import com.zalnotra.android.maintab.view.WishlistMainTab;
import com.zalnotra.android.orange.FeedbackToolbarConfig;
import com.zalnotra.android.orange.ShopConfig;
import com.zalnotra.android.permission.PermissionHelper;
import com.zalnotra.android.provider.cart.LazCartServiceProvider;
import com.zalnotra.android.provider.feed.FeedCallback;
import com.zalnotra.android.provider.feed.FeedCondition;
import com.zalnotra.android.provider.feed.FeedMarker;
import com.zalnotra.android.provider.homepage.HomepageCallback;
import com.zalnotra.android.provider.homepage.WeakInstanceCache;
import com.zalnotra.android.provider.message.LazMessageProvider;
import com.zalnotra.android.provider.poplayer.PopLayerController;
import com.zalnotra.android.provider.poplayer.PopLayerController.UriCallback;
import com.zalnotra.android.provider.poplayer.PopLayerLog;
import com.zalnotra.android.provider.poplayer.PopLayerSwitchConfig;
import com.zalnotra.android.screenshot.ScreenshotMonitor;
import com.zalnotra.android.task.IdleDetector;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.uiutils.ViewPool;
import com.zalnotra.android.updater.strategy.UpdateStrategy;
import com.zalnotra.android.ut.UtHelper;
import com.zalnotra.android.utils.IntentUtils;
import com.zalnotra.android.utils.PoplayerPrefetchManagerUtils;
import com.zalnotra.android.utils.UriBuilder;
import com.zalnotra.android.weex.LazadaWeexAndWindVaneInit;
import com.zalnotra.core.Config;
import com.zalnotra.core.eventbus.EventBusProvider;
import com.zalnotra.core.eventbus.events.ShareEvent;
import com.zalnotra.core.tracker.TrackerInitializer;
import com.zalnotra.core.tracker.TrackerSetup;
import com.zalnotra.core.utils.LazDialogGeneric;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 首页
 */
@PopLayer.PopupAllowedFromFragment
public class MainTabActivity extends LazMainTabProxyActivity implements FeedUpdateService.IFeedUpdateListener,
                                                                        HomeTabEventRelay.HomeTabListener, ILazMainTabProxy {

    private final static String TAG = "MainTabActivity";

    /**
     * Static, so it is shared by every instance of this activity in the process: once a feed-entry
     * request has been made or a result has arrived, later instances skip the request in
     * updateFeedBadge until the process restarts.
     */
    private static boolean needReuestFeed = true;

    private UTTabHost mTabHost;

    /**
     * Counts tabs that addTab actually added. It is read just before the cart and account tabs are
     * added, so their indices match their TabWidget child positions. A tab whose fragment class
     * fails to load does not advance it.
     */
    private int mTabIndex = 0;
    /**
     * Positions of the cart and account tabs, used both to switch to them and to find their child
     * views for the click handlers; set in initTablist, so they are only valid after initUI.
     */
    private int cartTabIndex;
    private int accountTabIndex;

    private MainTab homeTab;
    private MainTab accountTab;
    private MainTab cartTab;
    private MainTab shopStreetTab;
    private MainTab wishlistTab;
    /**
     * Tab chosen by the last tab-change callback and deselected on the next one. It stays null
     * until the listener first fires, so getCurrentTabName returns null before then.
     */
    private MainTab currentTab;

    private LazCartServiceProvider cartServiceProvider;

    /**
     * Last cart count pushed to the cart badge; onCardCount compares against it to skip repeated
     * updates.
     */
    private int allGoodsCount = 0;

    private UpdateStrategy mVersionUpdateManager;

    /**
     * Registered, with this activity as its listener, on a background thread in asyncLaunchTask;
     * its listener is cleared in onDestroy.
     */
    private HomeTabEventRelay compaignIconManager = new HomeTabEventRelay();

    private TUrlImageView compaignIcon;
    private View preLayout;
    /**
     * Mirrors whether setCampaignIconVisible last showed the icon. It limits the exposure event to
     * a hidden-to-shown change and gates the extra exposure sent on each resume.
     */
    private boolean isCompaignIconVisible = false;
    /**
     * Home tab mode as last recorded by updateIconAndText or updateFestivalImg: "home_main",
     * "home_jfy" or "default". It starts as "invalid" so the first "default" update is not
     * skipped. It picks the icon the home tab shows and what a tap on the already-selected home
     * tab does.
     */
    private String homeTabType = "invalid";
    private String homeTabText = "";
    /**
     * Created lazily on a background thread by updateFeedBadge; onDestroy cancels its network
     * client and drops it.
     */
    private FeedUpdateService feedUpdateService;

    private ExitPopupManager mExitPresenter = new ExitPopupManager();

    /**
     * Back is handled on key-down. From any tab other than the first it returns to tab 0. On tab 0
     * it tries the exit popup first and falls back to the exit confirmation dialog when the popup
     * reports failure.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mTabHost.getCurrentTab() != 0) {
                mTabHost.setCurrentTab(0);
            } else {
                mExitPresenter.showExitPopup(this, new ExitPopupManager.FailureCallback() {
                    @Override
                    public void onFailed() {
                        showExitDialog();
                    }
                });
            }
            // The down event is not passed to super, so the activity's default back handling is
            // bypassed for this press. Every other key and action, including the back key's up
            // event, still goes through super.
            return false;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * marker to decide whether a click on the home tab is handled.
     */
    private boolean mCampaignIconClickable = true;

    /**
     * While this is false, the home tab's click observer ignores taps. The tab-change listener and
     * showNavigation both set it back to true.
     */
    @Override
    public void enableHomeTabClick(boolean will) {
        mCampaignIconClickable = will;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 需要检查并处理首页 Campaign Icon 的显示与隐藏
     */
    private void checkAndShowCampaignIcon() {
        // Shows the floating campaign icon only when the home tab is selected, the home page
        // reports that the icon's position may show, and there is either a URL from the manager or
        // an image already set; otherwise the icon is hidden. Any failure from the manager or the
        // views is logged and leaves the icon as it was.
        try {
            String url = HomePageTabInteractManager.getInstance().getImage();
            String clickUrl = HomePageTabInteractManager.getInstance().getClickUrl();

            boolean hasCompaignIcon = (compaignIcon.getImageUrl() != null || !TextUtils.isEmpty(url));
            if (isCanShowCampaignIcon() && hasCompaignIcon) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // Sets the lowest bit of the shared CommerceUtils.timestamp and publishes
                        // the result as a global tracker property only when that bit was not
                        // already set. For example, 4 becomes 5: the property is set to "5" and
                        // the field updated, so later calls find 5 and send nothing. Errors here
                        // are swallowed.
                        long holdCount = 0;
                        holdCount |= android.taobao.windvane.util.CommerceUtils.timestamp;
                        holdCount |= 1;
                        if (holdCount != android.taobao.windvane.util.CommerceUtils.timestamp) {
                            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("abfeature", String.valueOf(holdCount));
                            android.taobao.windvane.util.CommerceUtils.timestamp = holdCount;
                        }
                    } catch (Throwable throwable) {

                    }
                }

                // GIF URLs skip TUrlImageView's automatic sizing and any other URL turns it back
                // on, because the same view is reused for every campaign image.
                if(url.contains(".gif")) {
                    compaignIcon.setSkipAutoSize(true);
                }else {
                    compaignIcon.setSkipAutoSize(false);
                }
                // When the same URL has already loaded successfully, the icon is shown again
                // without reloading. A new URL, or an earlier load that has not succeeded, starts
                // a fresh load, and its listeners decide visibility.
                if (TextUtils.equals(compaignIcon.getImageUrl(), url) && isCompaignIconSuc) {
                    setCampaignIconVisible(true);
                } else {
                    // Made VISIBLE so the image can load. The success listener then calls
                    // setCampaignIconVisible, which also hides the home tab's own view; a failure
                    // hides the icon again.
                    compaignIcon.setVisibility(View.VISIBLE);
                    // The success callback checks isCanShowCampaignIcon again because the user may
                    // have left the home tab while the image loaded. Only then does it show the
                    // icon and attach the click handler.
                    compaignIcon.succListener(new IPhenixListener<SuccPhenixEvent>(){

                        @Override public boolean onHappen(SuccPhenixEvent succEvent) {
                            isCompaignIconSuc = true;
                            if (isCanShowCampaignIcon()) {
                                AppLogger.info("campaignIcon", "campaign icon cans show");
                                setCampaignIconVisible(true);

                                compaignIcon.setOnClickListener(new CampaignIconClickListener(this));

                            }
                            return true;
                        }
                    });
                    compaignIcon.failListener(new IPhenixListener<FailPhenixEvent>(){

                        @Override public boolean onHappen(FailPhenixEvent failEvent) {
                            AppLogger.info("campaignIcon", "campaign icon show failed");
                            setCampaignIconVisible(false);
                            return true;
                        }
                    });
                    // The click handler is cleared until the new image reports success, so taps on
                    // an icon that is still loading do nothing.
                    compaignIcon.setOnClickListener(null);
                    compaignIcon.setImageUrl(url);
                    isCompaignIconSuc = false;
                }
            } else {
                setCampaignIconVisible(false);
            }
        } catch (Throwable e) {
            AppLogger.error(TAG, "check campaignIcon show error:", e);
        }
    }

    /**
     * Sets the content view, installs the tab-change listener, creates the tabs and their click
     * handlers, and finally handles the launch intent. The order matters: the click observers read
     * the tab indices set by initTablist, and processIntent may select a tab, which needs both the
     * tabs and the listener to exist.
     */
    private void initUI() {
        Objects.toString(preLayout);
        // A view prepared by preInflate is used once and then released; otherwise the layout comes
        // from ViewPool.
        if (preLayout != null) {
            setContentView(preLayout);
            preLayout = null;
        } else {
            setContentView(ViewPool.getInstance().obtainView(this, R.layout.main_tab_layout, null, false));
        }

        // On its first call getTabHost also sets the host up with the fragment manager, which the
        // later fragment tabs need.
        mTabHost = (UTTabHost)getTabHost();
        // Runs on every tab switch, including those made in code by back handling, deep links and
        // setCurrentTab.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // Entering the shop-street tab turns off the message prompt and sends the feed
                // click events; the new badge is cleared only when badge type 1 is showing. Here
                // currentTab is still the tab being left.
                if ("SHOPSTREET".equals(tabId)) {
                    MainTabUtils.disableMessagePrompt(MainTabActivity.this);
                    MainTabUtils.trackFeedTabClick(currentTab);
                    MainTabUtils.trackFeedTabClickWithBadge(currentTab, shopStreetTab);
                    if ((shopStreetTab != null) && (1 == shopStreetTab.getCurrentBadgeType())) {
                        shopStreetTab.showNewBadge(false);
                    }
                }

                updateAjustId();
                if (currentTab != null) {
                    currentTab.deselect();
                }

                // An unknown tag maps to null, which leaves no tab marked as selected.
                currentTab = getMainTabByTag(tabId);
                if (currentTab != null) {
                    currentTab.setSelect();
                }

                CpxManager.getInstance().trackInstallIfNeeded("tabchange");

                // The icons and PopLayer are refreshed after currentTab changes, because each of
                // them reads the current tab tag.
                checkAndShowCampaignIcon();
                checkAndShowHomeTabIcon();
                notifyPopLayer(tabId);
                enableHomeTabClick(true);        // 换tab, 就需要重新置为true
            }
        });

        // Must run before anything that calls checkAndShowCampaignIcon, which dereferences
        // compaignIcon.
        initCampaignIcon();

        initTablist();

        // These observers replace the tab child views' default click handling, so each one decides
        // between switching tab and acting on the tab that is already selected.
        observeHomeClick();

        observeFeedClick();

        observeFeedMainTabStatus();

        observeCartClick();

        observeAccountClick();

        // Handled last so that a deep link can select a tab once every tab exists.
        processIntent(getIntent());

        // Created after the tabs; hideNavigation and showNavigation dereference it, so neither may
        // be called before initUI.
        mNavigationBarSwitch = new NavigationBarController(mTabHost);
    }

    /*
     * 首页 Campaign Icon 可以显示当且仅当以下两个条件均满足：
     * 1）当前 tag 为首页tag
     * 2）当前位置允许显示
     */
    private boolean isCanShowCampaignIcon() {

        TabWidget tw = getTabWidget();
        boolean isCanShow = false;

        // Also false before the tab host exists.
        if (mTabHost == null || tw == null) {
            return false;
        }

        String currentTag = mTabHost.getCurrentTabTag();

        boolean isPosCanShow = HomePageTabInteractManager.getInstance().isHomePageShown();

        if (TextUtils.equals(currentTag, "HOME") && isPosCanShow) {
            ReasonLogUtils.logReason(" we can show campaign icon, isPosCanshow:", isPosCanShow, "campaignIcon");
            isCanShow = true;
        } else {
            ReasonLogUtils.logReason(" can not show campaign icon, isPosCanshow:", isPosCanShow, "campaignIcon");
        }

        return isCanShow;
    }

    /**
     * Finds and sets up the tab host once; later calls return the cached instance. Before
     * setContentView no tab host can be found.
     */
    private TabHost getTabHost() {
        if (mTabHost == null) {
            mTabHost = (UTTabHost)findViewById(android.R.id.tabhost);
            mTabHost.setupHost(this, getSupportFragmentManager());
        }
        return mTabHost;
    }

    private TabWidget getTabWidget() {
        return getTabHost().getTabWidget();
    }

    /**
     * Listens on the local broadcast manager for sign-out and clears the cached cart count on a
     * background thread. It is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zalnotra.android.auth.AUTH_SIGN_OUT".equals(action)) {
                TaskExecutor.postBg(new Runnable() {
                    @Override
                    public void run() {
                        if (cartServiceProvider != null) {
                            cartServiceProvider.clearCartItemCount();
                        }
                    }
                });
            }
        }
    };

    private void registerLogoutBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter("com.zalnotra.android.auth.AUTH_SIGN_OUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, intentFilter);
    }

    /**
     * True only while the interactive listener replays onResume. The replay then skips the
     * receiver registration, badge and exposure work that a real resume does.
     */
    private boolean mHackInvoke;

    /**
     * Orientation and setSkipActivity are set before super.onCreate. Tracking and the cart
     * provider are set up in inject before initUI builds the tabs, and the launch intent's
     * penetrate params are saved first. Heavier work goes to asyncLaunchTask, and PopLayer startup
     * waits for mOnHpInteractive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UTOriginalCustomHitBuilder uTOriginalCustomHitBuilder = new UTOriginalCustomHitBuilder
                ("MainTabActivity", 19999, "error", null, null, null);
        UTAnalytics.getInstance().getDefaultTracker().send(uTOriginalCustomHitBuilder.build());

        CpxLaunchUrlManager.getInstance().onEnterHomeActivity();

        CpxManager.getInstance().trackInstallIfNeeded("hpcreate");

        // Closes two startup timers begun elsewhere and opens one that spans this onCreate; it is
        // closed near the end.
        ApmTimer.end("init_to_maintab_oncreate");
        ApmTimer.end("enterOnCreate_to_maintabOnCreate");
        ApmTimer.begin("event_maintab_oncreate"); // 首页 onCreate 开始

        setSkipActivity(true);

        // Android 8.0 (API 26) alone gets an unspecified orientation; every other level is locked
        // to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);

        LanguageManager.getInstance();
        PopLayerSwitchConfig.getInstance().registerConfigListener();
        getWindow().setBackgroundDrawable(null);

        UTTeamWork.getInstance().startExpoTrack(this);

        // Saved before initUI builds the tabs. processIntent saves from the same intent again,
        // which only replaces the entry with the same data and a newer timestamp.
        saveBundleParams(getPenetrateParams(getIntent()));

        inject();

        // A PopLayer URI goes to whichever tab fragment is current when the callback fires, not
        // the one current now. Nothing is forwarded when that fragment has no action provider.
        PopLayerController.getInstance().setUriCallback(new UriCallback() {

            @Override
            public void callback(String tag, String url) {
                LazMainTabFragment frg = getCurrentFragment();
                if (frg != null && frg.getMainPageActionProvider() != null) {
                    frg.getMainPageActionProvider().putBusinessExtraInfo(tag, url);
                }
            }
        });

        PopLayerManager.getInstance().register();
        initUI();
        setUp();

        LoginHelper.getInstance().setupLoginHelper();
        asyncLaunchTask();
        ScreenshotMonitor.getInstance().startMonitor();
        // Registered under the same name that ApmPageListener reports.
        ApmPageMonitor.getInstance().registerPageListener("com.zalnotra.android.maintab.MainTabActivity", pageListener);

        registerLogoutBroadcastReceiver();
        ApmTimer.end("event_maintab_oncreate"); // 首页onCreate 结束
        // mOnHpInteractive removes itself after its first call, so the PopLayer setup it does runs
        // once per activity.
        ApmPageMonitor.getInstance().addInteractiveListener(mOnHpInteractive);
        // Results of any update flow arrive through onActivityResult, which forwards them to this
        // manager; onDestroy clears it.
        initGoogleUpdateManager();
    }

    /**
     * Registers on the event bus, which delivers ShareEvent to onEventMainThread. onDestroy
     * unregisters it and, under the same Config flag, stops the idle detector.
     */
    private void setUp() {
        EventBusProvider.getEventBus().register(this);
        if (Config.DETECT_IDLE) {
            IdleDetector.getInstance().start();
        }
    }

    private void initCampaignIcon() {
        compaignIcon = (TUrlImageView)findViewById(R.id.compaign_icon);
    }

    private void initGoogleUpdateManager() {
        mVersionUpdateManager = UpdateStrategy.getInstance();
        mVersionUpdateManager.startUpdate(2);
    }

    /**
     * An exit interceptor in LifecycleManager can cancel the dialog entirely. Every button press
     * is tracked with the button's value. Only the positive button sends a second event,
     * suppresses the background-switch handling and finishes the activity.
     */
    private void showExitDialog() {

        if (LifecycleManager.getInstance().checkExitInterceptors()) {
            return;
        }

        LazDialogGeneric exitDialog = LazDialogGeneric.newInstance(this, 0, R.string.exit_dialog, R.string.no_label, R.string.yes_label, null);
        exitDialog.setOnClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                HashMap<String, String> args = new HashMap<>();
                args.put("positive", String.valueOf(which));

                UTAnalytics.getInstance().getDefaultTracker().send(
                        new UTOriginalCustomHitBuilder("exit_dlg", 2101, "", "", "", args).build());

                if (which == DialogInterface.BUTTON_POSITIVE) {
                    UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder("exit_dlg_show");
                    utCustomHitBuilder.setEventPage("exit_dlg");
                    UTAnalytics.getInstance().getDefaultTracker().send(
                            utCustomHitBuilder.build());
                    LifecycleManager.getInstance().suppressBackgroundSwitch();
                    finish();
                }
            }
        });

        exitDialog.show();
        // Sent after show, so it counts displays of the dialog rather than choices.
        UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder("exit_dlg", 2201, "", "", "", null).build());
    }

    /**
     * Adds the tabs in a fixed order: home, shop street (only when the tab layout supports it),
     * cart, account, wishlist. With all five added, the cart is index 2 and the account index 3;
     * without shop street they are 1 and 2.
     */
    private void initTablist() {
        homeTab = new HomePageActivityTab(mTabHost, getTabWidget());
        if (!hookTab(homeTab.getSpec(), homeTab.getSubTabInfo())) {
            homeTab.setIntentContent();
        }
        addTab(homeTab);

        if (mTabHost.isTabLayoutSupported()) {
            shopStreetTab = new ShopStreetTab(mTabHost, getTabWidget());
            if (!hookTab(shopStreetTab.getSpec(), shopStreetTab.getSubTabInfo())) {
                shopStreetTab.setIntentContent();
            }
            addTab(shopStreetTab);
            updateFeedBadge();
            sendStoreStreetEvent();
        }

        // add cart
        cartTab = new CartTab(mTabHost, getTabWidget());
        if (!hookTab(cartTab.getSpec(), cartTab.getSubTabInfo())) {
            cartTab.setIntentContent();
        }
        cartTabIndex = mTabIndex;
        addTab(cartTab);

        accountTab = new AccountTab(mTabHost, getTabWidget());
        if (!hookTab(accountTab.getSpec(), accountTab.getSubTabInfo())) {
            accountTab.setIntentContent();
        }
        accountTabIndex = mTabIndex;
        addTab(accountTab);

        //  Wishlist
        wishlistTab = new WishlistMainTab(mTabHost, getTabWidget());
        addTab(wishlistTab);
    }

    /**
     * Publishes this activity as the current one, sets the tracker globals and creates the cart
     * provider. onDestroy clears the current activity. Because this runs before initUI, the cart
     * provider exists before any resume loads the count.
     */
    private void inject() {
        AppEnvironment.setCurrentActivity(this);
        setAPlusTracker();
        TrackerSetup.initGlobalParams();
        cartServiceProvider = new LazCartServiceProvider();
    }

    /**
     * False when the current tab has no LazMainTabFragment.
     */
    public boolean isCurrentInHomeApp() {
        LazMainTabFragment frg = getCurrentFragment();
        if (frg != null) {
            return frg.isCurrentInHomeApp();
        }
        return false;
    }

    /**
     * Only "home_main", "home_jfy" and "default" are accepted; anything else, or a call before the
     * tabs exist, is ignored. For example, "home_main" with the home tab selected and version "V6"
     * sets the red for-you icon with its special flag, a red title and the given text, then
     * records the type and text.
     */
    public void updateIconAndText(String type, String text) {

        if (homeTab == null) {
            return;
        }

        if (!"home_main".equals(type) && !"home_jfy".equals(type) && !"default".equals(type)) {
            return;
        }

        if ("home_main".equals(type) || "home_jfy".equals(type)) {
            TabWidget tw = getTabWidget();
            // Icon changes apply only while the home tab is selected. On other tabs the type isn't
            // recorded, so checkAndShowHomeTabIcon later uses the previous one.
            if (null == mTabHost || null == tw || !TextUtils.equals("HOME", mTabHost.getCurrentTabTag())) {
                return;
            }
            String HPVersion = HomePageTabInteractManager.getInstance().getHPVersion();
            int resId = 0;
            if ("V6".equals(HPVersion)) {
                resId = "home_main".equals(type) ? R.drawable.laz_homepage_icon_foryou_red : R.drawable.laz_homepage_icon_go_top_red;
            } else {
                resId = "home_main".equals(type) ? R.drawable.laz_homepage_icon_foryou : R.drawable.laz_homepage_icon_go_top;
            }


            ((HomePageActivityTab)homeTab).setTabIcon(resId, "home_main".equals(type));
            ((HomePageActivityTab)homeTab).setNeedRedTitle("V6".equals(HomePageTabInteractManager.getInstance().getHPVersion()));
            ((HomePageActivityTab)homeTab).updateTitle(text);

            // Exposure is sent only when the mode switches into "home_main" from another type and
            // the home tab view is visible, meaning it isn't hidden under the campaign icon.
            if ("home_main".equals(type) && !homeTabType.equals("home_main")) {
                View spacialIcon = tw.getChildTabViewAt(0);
                if (spacialIcon != null && spacialIcon.getVisibility() == View.VISIBLE) {
                    HomePageTabInteractManager.getInstance().exposeHomeTab(((HomePageActivityTab)homeTab).getSpecialTabIcon());
                }
            }
            homeTabType = type;
            homeTabText = text;
            return;
        }

        //update bottom tab icon and text
        if ("default".equals(type)) {
            //previous is default, don't refresh
            if ("default".equals(homeTabType)) {
                return;
            }

            TabWidget tw = getTabWidget();
            // homeTabType stays unchanged when the home tab isn't selected, so a later "default"
            // call made on the home tab still takes effect.
            if (null != mTabHost && null != tw && TextUtils.equals("HOME", mTabHost.getCurrentTabTag())) {
                ((HomePageActivityTab)homeTab).showSelectedTab();
                homeTabType = type;
                homeTabText = text;
            }
        }

    }

    /**
     * Tab child 1 is treated as the shop-street tab. A tap from another tab switches to index 1,
     * and a tap while it is already selected runs the registered FeedCallback, if there is one.
     * Failures while wiring the listener are ignored.
     */
    private void observeFeedClick() {
        try {
            if (getTabWidget() != null && getTabWidget().getChildAt(1) != null) {
                getTabWidget().getChildAt(1).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!getTabHost().getCurrentTabTag().equals("SHOPSTREET")) {
                            getTabHost().setCurrentTab(1);
                        }

                        else if (WeakInstanceCache.getInstance(FeedCallback.class) != null) {
                            WeakInstanceCache.getInstance(FeedCallback.class).execute();
                        }

                    }
                });
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * A tap from another tab returns to the home tab. A tap on the already-selected home tab acts
     * only if the current fragment reports it is in the home app. In "home_main" or "home_jfy"
     * mode the visible full icon, or else the special icon, is passed to the interact manager; in
     * other modes the registered HomepageCallback refreshes the page.
     */
    private void observeHomeClick() {
        getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mCampaignIconClickable) {
                    return;
                }

                if (!getTabHost().getCurrentTabTag().equals("HOME")) {
                    getTabHost().setCurrentTab(0);
                } else {

                    if (isCurrentInHomeApp()) {
                        if ("home_main".equals(homeTabType) || "home_jfy".equals(homeTabType)) {
                            View v1 = ((HomePageActivityTab)homeTab).getFullTabIcon();
                            View v2;
                            if (v1.getVisibility() == View.VISIBLE) {
                                v2 = v1;
                            } else {
                                v2 = ((HomePageActivityTab)homeTab).getSpecialTabIcon();
                            }
                            HomePageTabInteractManager.getInstance().onHomeTabClick(v2, homeTabType);

                        } else if (WeakInstanceCache.getInstance(HomepageCallback.class) != null) {
                            WeakInstanceCache.getInstance(HomepageCallback.class).onHomepageRefresh();
                        }
                    }
                }
            }
        });
    }

    /**
     * Each cart tap records the time first, even when the cart is already selected. A tap on the
     * selected cart tab is passed on to its fragment.
     */
    private void observeCartClick() {
        try {
            if (getTabWidget() != null && getTabWidget().getChildAt(cartTabIndex) != null) {
                getTabWidget().getChildAt(cartTabIndex).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        saveBundleParamsForCart();

                        if (!getTabHost().getCurrentTabTag().equals("CART")) {
                            getTabHost().setCurrentTab(cartTabIndex);
                        } else {
                            LazMainTabFragment currentFragment = getCurrentFragment();
                            if (currentFragment != null) {
                                currentFragment.onCurrentTabClick();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Stores the wall-clock time as the entry's timestamp and the SystemClock uptime, as a decimal
     * string, as its data under "hp_to_cart_time". It is static and needs no activity state.
     */
    static void saveBundleParamsForCart() {
        TabParameterBundle.TabParam tabParam = new TabParameterBundle.TabParam();
        tabParam.timeStamp = System.currentTimeMillis();
        tabParam.data = String.valueOf(SystemClock.uptimeMillis());
        TabParameterBundle.putParam("hp_to_cart_time", tabParam);
    }

    /**
     * Empty or null data is ignored, so a launch without penetrate params keeps any entry saved
     * earlier.
     */
    private void saveBundleParams(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        TabParameterBundle.TabParam tabParam = new TabParameterBundle.TabParam();
        tabParam.timeStamp = System.currentTimeMillis();
        tabParam.data = data;
        TabParameterBundle.putParam("penetrate_params", tabParam);
    }

    /**
     * Works like saveBundleParams but uses the key for the home-to-order path; null or empty data
     * is ignored.
     */
    private void saveBundleParamsForMyAccount(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        TabParameterBundle.TabParam tabParam = new TabParameterBundle.TabParam();
        tabParam.timeStamp = System.currentTimeMillis();
        tabParam.data = data;
        TabParameterBundle.putParam("penetrate_params_hp_to_order", tabParam);
    }

    /**
     * Registers a FeedMainTabStatusListener as the FeedMarker instance in WeakInstanceCache;
     * onDestroy removes it through destoryObserveFeedMainTabStatus. Errors are ignored.
     */
    private void observeFeedMainTabStatus() {

        try {
            FeedMarker marker = new FeedMainTabStatusListener();
            WeakInstanceCache.putInstance(FeedMarker.class, marker);
        } catch (Exception e) {
            // Ignore
        }
    }

    private void destoryObserveFeedMainTabStatus() {

        try {
            WeakInstanceCache.removeInstance(FeedMarker.class);
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Uses the same pattern as the cart: switch to the account tab, or pass the tap to the
     * selected fragment when the tab is already current.
     */
    private void observeAccountClick() {
        try {
            if (getTabWidget() != null && getTabWidget().getChildAt(accountTabIndex) != null) {
                getTabWidget().getChildAt(accountTabIndex).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!getTabHost().getCurrentTabTag().equals("ACCOUNT")) {
                            getTabHost().setCurrentTab(accountTabIndex);
                        } else {
                            LazMainTabFragment currentFragment = getCurrentFragment();
                            if (currentFragment != null) {
                                currentFragment.onCurrentTabClick();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public void onCurrentTabClick() {

    }

    /**
     * Called from background threads. The comparison runs on the caller's thread, while the field
     * and badge are updated on the UI thread, so an unchanged count causes no UI work.
     */
    private void onCardCount(int count) {
        if (count != allGoodsCount) {
            TaskExecutor.postUi(new Runnable() {

                @Override
                public void run() {
                    allGoodsCount = count;
                    cartTab.setBadgeValue(count);
                }
            });
        }
    }

    //应用内跳转，由PopLayer接管浮层展示
    private void notifyPopLayer(String tabTag) {
        // Reloads PopLayer info first, and only when the home tab is current; see
        // reloadPopLayerInfo.
        reloadPopLayerInfo();

        AppLogger.debug(TAG, "notifyPopLayer() called with: tab = [" + tabTag + "]");

        MainTab mainTab = getMainTabByTag(tabTag);
        if (mainTab != null) {
            String newFragName = mainTab.getFragmentName();
            // PopLayer learns of the switch through a local broadcast that names the new tab's
            // fragment class. Unknown tags only log a warning.
            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
            intent.putExtra("fragment_name", newFragName);
            intent.putExtra("fragment_need_activity_param", true);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else {
            AppLogger.warn(TAG, "notifyPopLayer(). no tab found.");
        }
    }

    /**
     * Does nothing before the tab host exists.
     */
    private void callNotifyPopLayer() {

        if (mTabHost != null) {
            notifyPopLayer(mTabHost.getCurrentTabTag());
        }
    }

    /**
     * Set on the first pause. Home-tab exposure on resume is sent only after that, so the first
     * resume after creation doesn't add one.
     */
    private boolean mEverPaused;

    /**
     * A replay from the interactive listener only runs super and notifies PopLayer. A normal
     * resume reloads PopLayer info, marks the activity as in front, tracks exposures, registers
     * the badge receiver (undone in onPause), reloads the cart count and refreshes the ad id and
     * the language badge.
     */
    @Override
    protected void onResume() {
        ApmTimer.begin("event_maintab_onresume");
        if (mHackInvoke) {
            super.onResume();
            callNotifyPopLayer();
            return;
        }
        reloadPopLayerInfo();
        isForeground = true;

        /**
         * 加入行为采集
         */
        try {
            // If super.onResume throws and the exception's causes point at Activity.isTopOfTask,
            // the activity finishes instead of crashing. Any other RuntimeException is swallowed
            // and the rest of the resume continues.
            super.onResume();
            addExposureForCampaignIcon();
            if (mEverPaused) {
                addExposureForHomeTab();
            }
        } catch (RuntimeException exception) {
            if (isTopTaskCrash(exception)) {
                finish();
                return;
            }
        }

        IntentFilter filter = new IntentFilter("laz_cart_item_count_changed");
        // The message action is added only when the message tab option is on.
        if (LazMessageProvider.getInstance().isOpenTab()) {
            filter.addAction("laz_message_item_count_change");
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(bubbleReceiver, filter);
        // Reloaded on every resume because the count may have changed while another screen was in
        // front.
        loadCardCount();
        updateAjustId();

        getCurrentTabName();

        // PopLayer is notified here only for tabs other than home; for the home tab, its PopLayer
        // info was reloaded above instead.
        if (!"HOME".equals(getCurrentTabName())) {
            callNotifyPopLayer();
        }

        ApmTimer.end("event_maintab_onresume"); // 首页恢复时间结束
        updateLanguageBadge();
    }

    /**
     * Walks at most six links of the cause chain. When a link is an IllegalArgumentException, it
     * scans the stack trace of the exception passed in for a frame of android.app.Activity's
     * isTopOfTask. Returns false when no such frame is found.
     */
    private boolean isTopTaskCrash(RuntimeException e) {
        Throwable current = e;
        int count = 0;
        while (count < 6 && current != null) {
            count++;
            if (current instanceof IllegalArgumentException) {
                StackTraceElement[] elements = e.getStackTrace();
                for (StackTraceElement element : elements) {
                    if (element != null) {
                        String clazz = element.getClassName();
                        String method = element.getMethodName();
                        if (Activity.class.getCanonicalName().equals(clazz) && "isTopOfTask".equals(method)) {
                            return true;
                        }
                    }
                }
            }

            current = current.getCause();
        }
        return false;
    }

    /**
     * Reads the count on a named background thread; onCardCount then moves the badge update to the
     * UI thread.
     */
    private void loadCardCount() {
        TaskExecutor.postBgNamed(new Runnable() {

            @Override
            public void run() {
                if (cartServiceProvider != null) {
                    int cartCount = cartServiceProvider.getCartItemCount();
                    onCardCount(cartCount);
                }
            }
        }, "post_maintab_cardcount");
    }

    private BroadcastReceiver bubbleReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            if (TextUtils.equals(intent.getAction(), "laz_cart_item_count_changed")) {
                // A missing extra counts as 0, which clears the badge.
                int count = intent.getIntExtra("laz_key_cart_item_count", 0);
                onCardCount(count);
            }

        }
    };

    /**
     * The exit transition is disabled while LazExternalEvoke holds a schema URL. The badge
     * receiver registered in onResume is removed here, so cart broadcasts are missed while paused
     * and onResume reloads the count instead.
     */
    @Override
    protected void onPause() {
        if (!TextUtils.isEmpty(LazExternalEvoke.getInstance().getSchemaUrl())) {
            // disable switch animation
            overridePendingTransition(0, 0);
        }

        isForeground = false;
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bubbleReceiver);

        updateAjustId();
        mEverPaused = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The current tab fragment sees the new intent before processIntent may switch tabs.
        LazMainTabFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            currentFragment.onNewIntent(intent);
        }
        processIntent(intent);
    }

    /**
     * Saves penetrate params from the intent, then routes on its data URI. A host starting with
     * "native.m." and path "/maintab" selects a tab. The ut scheme checked next selects the tab in
     * its "tab" parameter. A shopapp messages URI opens its decoded target. Any other URI is
     * forwarded unchanged through Dragon. Without data nothing else happens.
     */
    private void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        saveBundleParams(getPenetrateParams(intent));
        if (data != null) {
            // Any of the app's native page hosts, in the forms its callers build.
            if (data.getHost() != null && data.getHost().startsWith("native.m.")
                    && TextUtils.equals("/maintab", data.getPath())) {
                // Example: tab=CART with no spm calls setCurrentTab("CART"). With spm set, the tab
                // host picks the tab by that name and is also given the tab value.
                String tab = data.getQueryParameter("tab");
                String tabTagName = data.getQueryParameter("spm");
                saveBundleParamsForMyAccount(getPenetrateParamsForMyAccount(intent));
                if (TextUtils.isEmpty(tabTagName)) {
                    setCurrentTab(tab);
                } else {
                    mTabHost.selectTabByName(tabTagName, tab);
                }
            } else if (TextUtils.equals("ut.YOUR_APP_KEY", data.getScheme())) {
                String tab = data.getQueryParameter("tab");
                setCurrentTab(tab);
            } else if (TextUtils.equals("shopapp", data.getScheme())
                    && TextUtils.equals("messages.shopapp.example", data.getHost())) {
                // The target's own penetrate params replace the ones saved above. An empty target
                // skips navigation.
                String target = getDecodeUrl(data.getQueryParameter("message_target_url"));
                // 直接从url中获取到 penetrateParams
                saveBundleParams(getPenetrateParamsFromUrl(target));
                if (!TextUtils.isEmpty(target)) {
                    // The external flag and NLP event id from the incoming intent are carried onto
                    // the forwarded navigation.
                    boolean _EXTRA_EXTERNAL_ = intent.getBooleanExtra("extra_external", false);
                    String _PARAM_NLP_EVENT_ID_ = intent.getStringExtra("nlp_eventId");
                    Dragon.fromUrl(this, target)
                            .putBoolean("extra_external", _EXTRA_EXTERNAL_)
                            .putString("nlp_eventId", _PARAM_NLP_EVENT_ID_).start();
                }
            } else {
                boolean _EXTRA_EXTERNAL_ = intent.getBooleanExtra("extra_external", false);
                String _PARAM_NLP_EVENT_ID_ = intent.getStringExtra("nlp_eventId");
                UriBuilder builder = UriBuilder.create();
                builder.setFromUri(data);
                Dragon.fromRequest(this, builder)
                        .putBoolean("extra_external", _EXTRA_EXTERNAL_)
                        .putString("nlp_eventId", _PARAM_NLP_EVENT_ID_).start();
            }
        }
    }

    /**
     * Returns the input unchanged when decoding throws, and logs the message.
     */
    private String getDecodeUrl(String url) {
        try {
            return IntentUtils.urlDecode(url);
        } catch (Exception e) {
            AppLogger.error("MainTabActivity:getDecodeUrl", e.getMessage());
            return url;
        }
    }

    /**
     * Returns "" when there is no intent or data URI. Otherwise it returns the "penetrate_params"
     * query value, or, when that is empty, the same parameter read from the decoded
     * "__original_url__" value. For example, data without penetrate_params but with an original
     * URL that carries penetrate_params=x yields x.
     */
    private String getPenetrateParams(Intent intent) {
        if (intent == null) {
            return "";
        }
        Uri data = intent.getData();
        if (data == null) {
            return "";
        }
        String penetrateParams = data.getQueryParameter("penetrate_params");
        return TextUtils.isEmpty(penetrateParams)
                ? getPenetrateParamsFromUrl(data.getQueryParameter("__original_url__")) : penetrateParams;
    }

    /**
     * May return null when the parameter is absent; saveBundleParamsForMyAccount ignores null.
     */
    private String getPenetrateParamsForMyAccount(Intent intent) {
        if (intent == null) {
            return "";
        }
        Uri data = intent.getData();
        if (data == null) {
            return "";
        }
        return data.getQueryParameter("penetrate_params_hp_to_order");
    }

    /**
     * Decodes before parsing, so a URL that arrived encoded inside a query value still parses. A
     * decode or parse error is logged and gives "". A URL without the parameter yields null.
     */
    private String getPenetrateParamsFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                return Uri.parse(IntentUtils.urlDecode(url)).getQueryParameter("penetrate_params");
            } catch (Exception e) {
                AppLogger.error("MainTabActivity:getPenetrateParamsFromUrl", e.getMessage());
            }
        }
        return "";
    }

    /**
     * Empty tags are ignored. Selecting by tag fires the tab-change listener, and the icons are
     * checked again here too. If selecting or either check throws, the first tab is selected
     * instead.
     */
    private void setCurrentTab(String tab) {
        if (!TextUtils.isEmpty(tab)) {
            try {
                mTabHost.setCurrentTabByTag(tab);
                checkAndShowCampaignIcon();
                checkAndShowHomeTabIcon();
            } catch (Exception e) {
                mTabHost.setCurrentTab(0);
            }
        }
    }

    /**
     * Sends the finish-enter broadcast once, unless closeBottomActivity has already sent it; the
     * two share mIsSendBroadcast.
     */
    @Override
    protected void onStop() {
        if (!mIsSendBroadcast) {
            Intent intent = new Intent("laz_action_finish_enter");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            mIsSendBroadcast = true;
        }
        super.onStop();
    }

    /**
     * Releases what earlier steps set up: PopLayer, the update manager, the icon relay listener,
     * the current-activity pointer, the event bus, the idle detector, the tab listener, the feed
     * request client, the FeedMarker entry and the logout receiver.
     */
    @Override
    protected void onDestroy() {
        PopLayerEntity.releasePopLayer();
        PopLayerManager.getInstance().unregister();
        super.onDestroy();
        if (mVersionUpdateManager != null) {
            mVersionUpdateManager.clearUpdater();
        }
        compaignIconManager.clearListener();
        AppEnvironment.clearCurrentActivity();
        EventBusProvider.getEventBus().unregister(this);

        if (Config.DETECT_IDLE) {
            IdleDetector.getInstance().stop();
        }
        try {
            LazMainTabHost tabHost = mTabHost;
            if (tabHost != null) {
                tabHost.setOnTabChangedListener(null);
            }
        } catch (Throwable e) {
            // ignore
        }

        // Any feed-entry request still in flight is cancelled before the service is dropped.
        if (feedUpdateService != null) {
            LazMtopClient client = feedUpdateService.client;
            if (client != null) {
                client.cancel();
            }
            feedUpdateService.client = null;
            feedUpdateService = null;
        }

        destoryObserveFeedMainTabStatus();

        unregisterLogoutBroadcastReceiver();

    }

    private void unregisterLogoutBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
    }

    /**
     * Based on currentTab, which the tab-change listener sets. Returns null before the first
     * change or when the tab has no spec.
     */
    @Override
    public String getCurrentTabName() {
        if (currentTab != null) {
            TabHost.TabSpec spec = currentTab.getSpec();
            if (spec != null) {
                return spec.getTag();
            }
        }
        return null;
    }

    public void onEventMainThread(ShareEvent event) {
        new Intent().setAction("android.intent.action.SEND");
    }

    /**
     * Runs only when the shop-street tab exists. With the red-dot config on, it shows a bubble and
     * tracks it at once. A background task then either shows the new badge, when the message
     * prompt is enabled, or requests feed-entry info once per process; the result arrives through
     * onSuccess.
     */
    private void updateFeedBadge() {
        if (ShopConfig.isRedDotEnabled()){
            shopStreetTab.toggleBubble(true);
            UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder("feedRedDotShow");
            utCustomHitBuilder.setEventPage("page_home");
            UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
        }

        TaskExecutor.postBgNamed(new Runnable() {

            @Override
            public void run() {
                // Badge views are touched only from the UI thread, hence the inner post.
                if (MainTabUtils.isMessagePromptEnabled(MainTabActivity.this)) {
                    TaskExecutor.postUi(new Runnable() {

                        @Override
                        public void run() {
                            shopStreetTab.showNewBadge(true);
                        }
                    });

                } else {

                    // The flag is cleared right after the request is made, so no other instance in
                    // this process requests again, even if this request fails.
                    if (needReuestFeed) {
                        if (feedUpdateService == null) {
                            feedUpdateService = new FeedUpdateService();
                        }
                        feedUpdateService.requestFeedEntry(MainTabActivity.this);
                        needReuestFeed = false;
                    }

                }
            }
        }, "post_maintab_updatefeedbadge");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Touches the LanguageManager singleton on a background thread, then hides the account tab's
     * new badge on the UI thread. It is called on each normal resume and from the interactive
     * listener.
     */
    private void updateLanguageBadge() {
        TaskExecutor.postBgNamed(new Runnable() {

            @Override
            public void run() {
                LanguageManager.getInstance();
                TaskExecutor.postUi(new Runnable() {

                    @Override
                    public void run() {
                        accountTab.showNewBadge(false);
                    }
                });
            }
        }, "post_maintab_update_accountbadge");
    }

    /**
     * Reloads PopLayer info only while the home tab is current.
     */
    private void reloadPopLayerInfo() {
        if (mTabHost != null && TextUtils.equals(mTabHost.getCurrentTabTag(), "HOME")) {
            PopLayerController.getInstance().reloadPopLayerInfo(null, false);
        }
    }

    /**
     * upload rom token
     */
    private void uploadRomToken() {

        // Reads two values from the private "sp_rom" preferences and sends an event only when at
        // least one of them is non-empty. The log line masks the rom token but includes the device
        // channel id. Any error is swallowed.
        try {
            SharedPreferences romPreference = getSharedPreferences("sp_rom", MODE_PRIVATE);
            String romToken = romPreference.getString("rom_token", "");
            String deviceChannelToken = romPreference.getString("device_channelID", "");
            StringBuilder info = new StringBuilder();
            if (!TextUtils.isEmpty(romToken) || !TextUtils.isEmpty(deviceChannelToken)) {
                UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("preinstall");
                builder.setEventPage("romtoken");
                builder.setProperty("channelid", OrangeServerConfig.keepAliveIntervalMs);
                builder.setProperty("token", romToken);
                builder.setProperty("devicechannelid", deviceChannelToken);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            }

            if (!TextUtils.isEmpty(romToken)) {
                // the token itself is not written to the log
                info.append("token:").append("***");
            }

            if (!TextUtils.isEmpty(deviceChannelToken)) {
                info.append(" devicechannelid:").append(deviceChannelToken);
            }

            AppLogger.info(TAG, "upload rom token:" + info.append(" channel:").append(OrangeServerConfig.keepAliveIntervalMs).toString());

        } catch (Throwable e) {

        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Startup work deferred to a named background thread: registering the icon relay with this
     * activity as listener, the install upload, the interaction SDK, the rom token upload, tracker
     * registration and the feedback switch. onCreate doesn't wait for any of it.
     */
    private void asyncLaunchTask() {

        TaskExecutor.postBgNamed(new Runnable() {

            @Override
            public void run() {
                compaignIconManager.register();
                compaignIconManager.setListener(MainTabActivity.this);
                CpxManager.getInstance().uploadCpi("maintab", null, "install");
                InteractionSDK.init(getApplication());
                uploadRomToken();
                TrackerInitializer.getInstance(LazGlobal.application).register();
                new FeedbackToolbarConfig().applyFeedbackSwitch(LazGlobal.application);
            }
        }, "post_maintab_asynclaunch");
    }

    /**
     * Created at the end of initUI.
     */
    private NavigationBarController mNavigationBarSwitch;

    /**
     * Hides the navigation bar and the campaign icon. showNavigation reverses this, but it runs
     * the campaign icon check again rather than simply showing the icon.
     */
    public void hideNavigation() {
        mNavigationBarSwitch.hide();

        if (compaignIcon != null) {
            compaignIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also forwarded to the update manager, which may have started its own flow
        // from startUpdate.
        super.onActivityResult(requestCode, resultCode, data);
        if (mVersionUpdateManager != null) {
            mVersionUpdateManager.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    public void showNavigation() {
        mNavigationBarSwitch.show();
        enableHomeTabClick(true);
        if (compaignIcon != null) {
            checkAndShowCampaignIcon();
        }
    }

    /**
     * Runs when the home page reports it is interactive. It initialises PopLayer, replays a short
     * onResume on the UI thread if the activity is still in front, tells the launch screen to
     * finish, unregisters itself so it runs only once, checks permissions and refreshes the
     * language badge.
     */
    private HpInteractiveListener mOnHpInteractive = new HpInteractiveListener() {

        @Override
        public void onFinish(boolean timeout) {
            String threadName = Thread.currentThread().toString();
            if (PoplayerPrefetchManagerUtils.getInstance().getEnablePrefectch()) {
                LazadaWeexAndWindVaneInit.initPrefetchPoplayer(LazGlobal.application);
            }

            //初始化popLayer配置
            PopLayerLog.log("normal init popLayer");
            PopLayerEntity.initPopLayer(false);
            TaskExecutor.postUiDelayed(0, new Runnable() {

                @Override
                public void run() {

                    // mHackInvoke is true only around this call, so onResume takes its short path.
                    if (isForeground) {
                        mHackInvoke = true;
                        MainTabActivity.this.onResume();
                        mHackInvoke = false;
                    }
                }
            });

            // Sends the finish-enter broadcast; once mIsSendBroadcast is set, onStop won't repeat
            // it.
            closeBottomActivity(MainTabActivity.this);
            ApmPageMonitor.getInstance().removeInteractiveListener(mOnHpInteractive);
            PermissionHelper.checkPermissions(MainTabActivity.this);
            updateLanguageBadge();
        }
    };

    /**
     * Sets adid, venture and language as global tracker properties, then asks for the advertising
     * id if it isn't available yet; updateAjustId refreshes adid later.
     */
    private void setAPlusTracker() {
        // initialize the Tracker
        UTTracker defaultTracker = UTAnalytics.getInstance().getDefaultTracker();
        defaultTracker.setGlobalProperty("adid", DeviceIDTools.getGoogleAdid());
        I18NMgt mgt = I18NMgt.getInstance(getApplicationContext());
        defaultTracker.setGlobalProperty("venture", mgt.getEVNVenture());
        defaultTracker.setGlobalProperty("language", mgt.getENVLanguage().getTag());

        DeviceIDTools.requestGaidIfNeeded();
        UtHelper.init(LazGlobal.application);
    }

    /**
     * Refreshes the adid global property on tab changes, resumes and pauses, so an id obtained
     * after startup reaches later events. Errors are ignored.
     */
    private void updateAjustId() {
        try {
            AppLogger.info("MAINTAB", "AJUSTID=" + DeviceIDTools.getGoogleAdid());
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("adid", DeviceIDTools.getGoogleAdid());
        } catch (Throwable e) {

        }
    }

    /**
     * Set by onStop or closeBottomActivity, whichever sends the finish-enter broadcast first;
     * onStop only sends while it is still false.
     */
    private boolean mIsSendBroadcast;
    private void closeBottomActivity(Context context) {
        // With the weak reference, the posted task skips the broadcast if the context has been
        // collected by the time it runs.
        final WeakReference<Context> weakReference = new WeakReference<Context>(context);
        TaskExecutor.postUi(new Runnable() {
            @Override
            public void run() {
                if (weakReference.get() != null) {
                    final Context context1 = weakReference.get();

                    Intent intent = new Intent("laz_action_finish_enter");
                    LocalBroadcastManager.getInstance(context1).sendBroadcast(intent);
                    mIsSendBroadcast = true;
                }
            }
        });
    }

    private boolean isForeground;
    @Override
    public Bundle getActivityArguments() {
        return getBundle();
    }

    /**
     * Builds a new Bundle on each call from the activity's intent, with its extras under "extra"
     * and its data URI under "data"; addTab gives each tab its own copy.
     */
    @NonNull
    protected Bundle getBundle() {
        Bundle args = new Bundle();
        Uri data = getIntent().getData();
        Bundle extra = getIntent().getExtras();

        args.putBundle("extra", extra);
        args.putParcelable("data", data);
        AppLogger.info(TAG, "getBundle(), extra=" + extra + ",data=" + data);
        return args;
    }

    @Override
    public LazActivity getLazActivity() {
        return this;
    }

    /**
     * Always returns null after logging a warning; getPageSpmB does the same.
     */
    @Override
    public String getPageName() {
        AppLogger.warn(TAG, "getPageName() called");
        return null;
    }

    @Override
    public String getPageSpmB() {
        AppLogger.warn(TAG, "getPageSpmB() called");
        return null;
    }

    @Override
    public void updatePageProperties(Map<String, String> kvMap) {
        super.updatePageProperties(kvMap);
    }

    @Override
    public void setNavigationBarVisibility(int type) {

    }

    /**
     * Looks up the fragment whose tag equals the current tab tag. Returns null when there is none
     * or when it isn't a LazMainTabFragment.
     */
    @Override
    public LazMainTabFragment getCurrentFragment() {
        String currentTabTag = mTabHost.getCurrentTabTag();
        Fragment frag = getSupportFragmentManager().findFragmentByTag(currentTabTag);
        AppLogger.debug(TAG, "getCurrentFragment(), frag=" + frag);
        return frag instanceof LazMainTabFragment ? (LazMainTabFragment)frag : null;
    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * Sends the campaign icon exposure again on each normal resume while the icon is shown.
     */
    private void addExposureForCampaignIcon() {
        if (compaignIcon != null && isCompaignIconVisible) {
            HomePageTabInteractManager.getInstance().exposeHomeIcon(compaignIcon);
        }
    }

    /**
     * Sends home-tab exposure only in "home_main" mode, with the home tab selected and both the
     * special icon and the home tab view visible. Called only on resumes after the first pause.
     */
    private void addExposureForHomeTab() {
        if (!"home_main".equals(homeTabType)) {
            return;
        }

        try {
            TabWidget tw = getTabWidget();
            if (null == mTabHost || null == tw) {
                return;
            }

            if (!TextUtils.equals(mTabHost.getCurrentTabTag(), "HOME")) {
                return;
            }

            if (((HomePageActivityTab)homeTab).getSpecialTabIcon().getVisibility() != View.VISIBLE) {
                return;
            }

            View spacialIcon = tw.getChildTabViewAt(0);
            if (spacialIcon != null && spacialIcon.getVisibility() == View.VISIBLE) {
                HomePageTabInteractManager.getInstance().exposeHomeTab(((HomePageActivityTab)homeTab).getSpecialTabIcon());
            }
        } catch (Throwable e) {
            AppLogger.error(TAG, "add exposure for home tab exception:", e);
        }
    }

    /**
     * Runs the campaign icon check again when the home page reports that the icon's position may
     * show.
     */
    public void onNotifyPosCanShow() {
        checkAndShowCampaignIcon();
    }

    /**
     * Maps tab tags to tabs. An unknown tag gives null, and "SHOPSTREET" also gives null when that
     * tab wasn't added.
     */
    public MainTab getMainTabByTag(String tag) {
        if ("HOME".equals(tag)) {
            return homeTab;
        }
        if ("ACCOUNT".equals(tag)) {
            return accountTab;
        }
        if ("WISHLIST".equals(tag)) {
            return wishlistTab;
        }
        if ("CART".equals(tag)) {
            return cartTab;
        }
        if ("SHOPSTREET".equals(tag)) {
            return shopStreetTab;
        }
        return null;
    }

    /**
     * Each tab's fragment class is loaded by name with the application's class loader and given
     * the launch bundle plus "from"="maintab". Any failure is logged and the tab is skipped
     * without advancing mTabIndex.
     */
    private void addTab(MainTab tab) {
        try {
            Bundle arguments = getBundle();
            arguments.putString("from", "maintab");

            ClassLoader classLoader = LazGlobal.application.getClassLoader();
            String fragmentName = tab.getFragmentName();
            Class<Fragment> fragmentClass = (Class<Fragment>)classLoader.loadClass(fragmentName);
            if (fragmentClass != null) {
                mTabHost.addFragmentTab(tab.getSpec(), fragmentClass, arguments);
                mTabIndex++;
            }

        } catch (Exception e) {
            AppLogger.error(TAG, "addTab() err:", e);
        }
    }

    private boolean hookTab(TabHost.TabSpec item, SubTabInfo subTabInfo) {
        return true;
    }

    /**
     * Acts only while the home tab is selected. It then records the type and loads the full-tab
     * image for "home_main", hiding it for any other type. Unlike updateIconAndText, it leaves the
     * title alone.
     */
    public void updateFestivalImg(String type, String festivalImgUrl) {

        TabWidget tw = getTabWidget();
        if (null != mTabHost && null != tw && TextUtils.equals("HOME", mTabHost.getCurrentTabTag())) {

            homeTabType = type;

            if ("home_main".equals(type)) {
                ((HomePageActivityTab)homeTab).loadFullTabImage(festivalImgUrl);
            } else {
                ((HomePageActivityTab)homeTab).hideFullTabIcon();
            }
        }

    }

    /**
     * Swaps the home tab's own view with the campaign icon. Showing the icon makes the tab view
     * INVISIBLE, which keeps its space; hiding the icon makes the tab view VISIBLE and the icon
     * GONE. Exposure is sent only on a hidden-to-shown change.
     */
    private void setCampaignIconVisible(boolean visible) {
        TabWidget tw = getTabWidget();
        View spacialIcon = tw.getChildTabViewAt(0);
        if (spacialIcon != null) {
            spacialIcon.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }

        if (visible && (isCompaignIconVisible != visible)) {
            HomePageTabInteractManager.getInstance().exposeHomeIcon(compaignIcon);
        }
        compaignIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        isCompaignIconVisible = visible;
    }

    // /////////////////////////////////  campaign icon begin///////////////////////////////////////////////
    @Override
    public void notifyHomeTabChanged(int tab) {
        // 不使用该方法通知
    }

    @Override
    public void notifyHomeTabStateChanged(int state) {
        // 不使用该方法通知
    }

    /**
     * True once the current campaign image has loaded. checkAndShowCampaignIcon reuses the loaded
     * image only when this is set and the URL is unchanged.
     */
    private boolean isCompaignIconSuc = false;

    private PageListener pageListener = new ApmPageListener();

    private final String PAGE_NAME_APM = "com.zalnotra.android.maintab.MainTabActivity";

    /**
     * Reports the same page name used when registering with ApmPageMonitor in onCreate.
     */
    class ApmPageListener implements PageListener {

        @Override
        public String getPageName() {
            return PAGE_NAME_APM;
        }
    }

    /**
     * Inflates the tab layout ahead of time through ViewPreInflater and keeps it in preLayout.
     * initUI uses it only if the view is already there when initUI runs.
     */
    public void preInflate(Activity activity) {
        ViewPreInflater preInflater = new ViewPreInflater(activity);
        preInflater.inflate(
                new ViewPreInflater.ViewCallback() {
                    @Override
                    public void onViewInflated(@NonNull View view) {
                        preLayout = view;
                    }
                }
        );
    }

    /**
     * Tracked each time the shop-street tab is added in initTablist.
     */
    private void sendStoreStreetEvent() {
        UTHitBuilders.UTCustomHitBuilder customHitBuilder =
                new UTHitBuilders.UTCustomHitBuilder("store_street_tab_show");
        customHitBuilder.setEventPage("page_home");
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    /**
     * Handles the feed-entry result, which is ignored when null or when the message prompt is
     * enabled. A new, non-empty entry id is stored, its entryInfo is merged into the saved
     * penetrate params and its icon is loaded. A positive update count is shown as a badge unless
     * the follow-tab goal is reached.
     */
    @Override
    public void onSuccess(FeedEntryInfo data) {
        if (data == null) {
            return;
        }

        if (MainTabUtils.isMessagePromptEnabled(MainTabActivity.this)) {
            return;
        }

        // Marks the feed as fetched for the rest of the process.
        needReuestFeed = false;

        if (null != shopStreetTab) {
            // Work tied to the entry runs once per distinct entry id, because the id is saved
            // before the rest of the work.
            if (!TextUtils.isEmpty(data.entryId) && !data.entryId.equals(MainTabUtils.getFeedEntryCampaignId(this))) {
                MainTabUtils.setFeedEntryCampaignId(this, data.entryId);
                ((ShopStreetTab)shopStreetTab).getClass();
                if (!TextUtils.isEmpty(data.entryInfo)) {
                    JSONObject entryPackage = new JSONObject();
                    entryPackage.put("entryInfo", data.entryInfo);
                    String entryPackageStr = JSON.toJSONString(entryPackage);

                    // Shallow merge: keys of the saved params are copied first, then "entryInfo"
                    // overwrites. For example, saved {"a":1,"entryInfo":"old"} with new entryInfo
                    // "n" gives {"a":1,"entryInfo":"n"}. Saved data that isn't a JSON object is
                    // dropped, and the saved entry keeps its old timestamp.
                    TabParameterBundle.TabParam tabParam = TabParameterBundle.getPenetrateParams();
                    if (tabParam != null && tabParam.data != null) {
                        // 浅合并
                        JSONObject pene = null;
                        JSONObject entry = null;
                        try {
                            if (!TextUtils.isEmpty(tabParam.data)) {
                                pene = JSON.parseObject(tabParam.data);
                            }
                        } catch (Exception e) {
                        }

                        try {
                            if (!TextUtils.isEmpty(entryPackageStr)) {
                                entry = JSON.parseObject(entryPackageStr);
                            }
                        } catch (Exception e) {
                        }

                        JSONObject json = new JSONObject();
                        if (pene != null && !pene.isEmpty()) {
                            json.putAll(pene);
                        }

                        if (entry != null && !entry.isEmpty()) {
                            json.putAll(entry);
                        }

                        entryPackageStr = JSON.toJSONString(json);
                    } else {
                        // With no saved params, a new entry holding only {"entryInfo":...} is
                        // stored with a fresh timestamp.
                        tabParam = new TabParameterBundle.TabParam();
                        tabParam.timeStamp = System.currentTimeMillis();
                    }
                    tabParam.data = entryPackageStr;
                    TabParameterBundle.putParam("penetrate_params", tabParam);
                }

                if (!TextUtils.isEmpty(data.entryIcon)) {
                    ((ShopStreetTab)shopStreetTab).loadEntryIcon(data);
                }
            }

            if (data.updateFeedNumber > 0) {
                // When the follow-tab goal is reached, the count is not shown and only an event is
                // sent.
                if (isFollowTabReachGoal()) {
                    UTHitBuilders.UTCustomHitBuilder customHitBuilder =
                            new UTHitBuilders.UTCustomHitBuilder("feedNumberUnShowForReachGoal");
                    customHitBuilder.setEventPage("page_home");
                    UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
                } else {
                    shopStreetTab.setBadgeValue(data.updateFeedNumber);
                    UTHitBuilders.UTCustomHitBuilder customHitBuilder =
                            new UTHitBuilders.UTCustomHitBuilder("feedNumberShow");
                    customHitBuilder.setEventPage("page_home");
                    customHitBuilder.setProperty("reddotNumber", String.valueOf(data.updateFeedNumber));
                    UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
                }
            }
        }
    }

    /**
     * True only when a FeedCondition is registered and its hasMore() is true; any error gives
     * false.
     */
    private boolean isFollowTabReachGoal() {
        try {
            return WeakInstanceCache.getInstance(FeedCondition.class) != null
                    && WeakInstanceCache.getInstance(FeedCondition.class).hasMore();
        } catch (Exception e) {
            return false;
        }
    }
    // /////////////////////////////////  campaign icon end///////////////////////////////////////////////

    private void checkAndShowHomeTabIcon() {
        // Redraws the home tab while it is selected. If the home page says its tab can't show, the
        // normal selected tab comes back. Otherwise the icon follows homeTabType: "home_jfy" gives
        // the go-top icon and any other type the for-you icon with its special flag, both red
        // under version "V6". The title and full-tab image follow the recorded text and type.
        // Errors are logged.
        try {
            TabWidget tw = getTabWidget();
            if (mTabHost == null || tw == null) {
                return;
            }

            if (!TextUtils.equals(mTabHost.getCurrentTabTag(), "HOME")) {
                return;
            }

            // 确定当前处于HomePage,可以显示
            boolean isCanShowHPTab = HomePageTabInteractManager.getInstance().isHomeTabShown();
            ((HomePageActivityTab)homeTab).setNeedRedTitle("V6".equals(HomePageTabInteractManager.getInstance().getHPVersion()));
            if (!isCanShowHPTab) {
                ((HomePageActivityTab)homeTab).showSelectedTab();
                return;
            }

            if ("home_jfy".equals(homeTabType)) {
                int res;
                if ("V6".equals(HomePageTabInteractManager.getInstance().getHPVersion())) {
                    res = R.drawable.laz_homepage_icon_go_top_red;
                } else {
                    res = R.drawable.laz_homepage_icon_go_top;
                }
                ((HomePageActivityTab)homeTab).setTabIcon(res, false);
            } else {
                int res;
                if ("V6".equals(HomePageTabInteractManager.getInstance().getHPVersion())) {
                    res = R.drawable.laz_homepage_icon_foryou_red;
                } else {
                    res = R.drawable.laz_homepage_icon_foryou;
                }

                ((HomePageActivityTab)homeTab).setTabIcon(res, true);
                // Exposure here needs "home_main"; other types besides "home_jfy" get the for-you
                // icon but no exposure.
                View spacialIcon = tw.getChildTabViewAt(0);
                if (spacialIcon != null && spacialIcon.getVisibility() == View.VISIBLE && "home_main".equals(homeTabType)) {
                    HomePageTabInteractManager.getInstance().exposeHomeTab(((HomePageActivityTab)homeTab).getSpecialTabIcon());
                }
            }

            ((HomePageActivityTab)homeTab).updateTitle(homeTabText);

            // 首帧全局图标
            String fullIconUrl = HomePageTabInteractManager.getInstance().getFullIcon();
            // Only "home_main" shows the full-tab image. It comes from the manager, not from the
            // last URL given to updateFestivalImg.
            if ("home_main".equals(homeTabType)) {
                ((HomePageActivityTab)homeTab).loadFullTabImage(fullIconUrl);
            } else {
                ((HomePageActivityTab)homeTab).hideFullTabIcon();
            }

        } catch (Throwable e) {
            AppLogger.error(TAG, "check hp tab icon error:", e);
        }
    }

    // /////////////////// 竞品 begin ///////////////////////////

    private void checkCompetingProduct() {

    }

}
