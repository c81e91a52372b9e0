/*
 * Drives a product detail page: it binds to a page engine's presenter and page context, builds the
 * section list, search top bar, gallery, guide tabs, bottom bar, review overlay, image-gallery
 * fragment and cart/wishlist receivers, and then lets the presenter push real data into them.
 * bindContext has to run first, because it fills the list and the bottom bar with placeholder
 * sections built from inline JSON and deep-link parameters. showSections, renderGallery,
 * setupBottomBar, updateStates and onRenderSuccess later replace or finish that state. A single
 * scroll listener on the section list drives the guide tab selection, the guide bar's fade and the
 * gallery's fade, all keyed to the item at list position 1. In choice mode the default bottom bar
 * gives way to a template-rendered bar fed by mini-cart totals, with an optional progress bar
 * above it and list bottom padding equal to their combined height, and onDestroy undoes the
 * registrations made during binding.
 */
package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.jsbridge.api.e_2;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.provider.AriseMiniCartAddListener;
import com.alvavia.android.compat.provider.IMiniCartDataObserver;
import com.alvavia.android.compat.provider.MiniCartProvider;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.login.LoginUtils;
import com.alvavia.android.login.user.fragment.SignUpRunnable;
import com.alvavia.android.login.user.fragment.SwitchedRunnable;
import com.alvavia.android.payment.utils.PaymentFieldUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.pdp.business.bottombar.AriseBottomBarPresenter;
import com.alvavia.android.pdp.business.bottombar.AriseChoiceBottomBar;
import com.alvavia.android.pdp.business.bottombar.BottombarDelegate;
import com.alvavia.android.pdp.business.bottombar.BottombarSectionModel;
import com.alvavia.android.pdp.business.bottombar.IBottombar;
import com.alvavia.android.pdp.business.bottombar.IBottombarView;
import com.alvavia.android.pdp.business.sku.SkuSelectDelegate;
import com.alvavia.android.pdp.business.voucher.VoucherEventHandler;
import com.alvavia.android.pdp.core.adapter.PdpGuideAdapter;
import com.alvavia.android.pdp.core.detail.GlobalModel;
import com.alvavia.android.pdp.core.detail.SkuComponentsModel;
import com.alvavia.android.pdp.core.eventbus.AlarmTrackingSubscriber;
import com.alvavia.android.pdp.core.eventbus.MrvRefreshSubscriber;
import com.alvavia.android.pdp.core.eventbus.WeakSubscriber;
import com.alvavia.android.pdp.core.monitor.PageLoadMonitor;
import com.alvavia.android.pdp.core.presenter.AriseSilkRoadDetailPresenter;
import com.alvavia.android.pdp.core.review.MrvReviewFragment;
import com.alvavia.android.pdp.core.toast.ToastHelper;
import com.alvavia.android.pdp.core.view.AriseStateView;
import com.alvavia.android.pdp.core.view.IStatesView.ViewState;
import com.alvavia.android.pdp.core.view.StateModel;
import com.alvavia.android.pdp.core.view.bullet.GalleryBulletView;
import com.alvavia.android.pdp.core.view.floatcart.FloatCartEntranceView;
import com.alvavia.android.pdp.core.view.live.LiveEntranceController;
import com.alvavia.android.pdp.sections.AriseDetailAdapter;
import com.alvavia.android.pdp.sections.SectionModelFactory;
import com.alvavia.android.pdp.sections.chameleon.PdpChameleonHelper;
import com.alvavia.android.pdp.sections.chameleon.dinamic.DinamicXutils;
import com.alvavia.android.pdp.sections.chameleon.event.DXAriseCollectVoucherEventHandler;
import com.alvavia.android.pdp.sections.chameleon.event.ShowPopViewEvent;
import com.alvavia.android.pdp.sections.gallery.GalleryItemModel;
import com.alvavia.android.pdp.sections.gallery.GallerySectionModel;
import com.alvavia.android.pdp.sections.gallery.GallerySectionProviderV4;
import com.alvavia.android.pdp.sections.topbar.AriseSearchTopBarView;
import com.alvavia.android.pdp.widget.AriseDetailSwipeRefreshLayout;
import com.alvavia.android.pdp.widget.LoadingHeaderView;
import com.alvavia.android.pdp.widget.floatview.FloatingMagnetView;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.component.agelimit.AgeLimitManager;
import com.zalnotra.android.component.recommend.container.NestedLinearLayoutManager;
import com.zalnotra.android.component.recommend.container.NestedRecyclerView;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.common.eventcenter.SkuStateEvent;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.pdp.eventcenter.RefreshPageEvent;
import com.zalnotra.android.pdp.module.gallery.ImageGalleryFragmentV2;
import com.zalnotra.android.pdp.monitor.LazDetailAlarmEvent;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.pdp.utils.CartAnimUtils;
import com.zalnotra.android.pdp.utils.PdpWindowUtils;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.sku.arise.model.SkuPanelResult;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.utils.UIUtils;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.core.view.SilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Page view over the engine's detail presenter, and also a mini-cart observer: setupBottomBar
 * registers it for SKU status changes only in active choice mode, and onDestroy removes it again.
 */
public class MrvDetailView extends SilkRoadBasePageView<AriseSilkRoadDetailPresenter> implements IMiniCartDataObserver {
    private static final String TAG = "MrvDetailView";
    /**
     * Vertical list of all product sections; the same instance is handed to the page context, the
     * top bar, the gallery provider and the bullet view, so they all react to its scrolling.
     */
    private NestedRecyclerView productInfoRecycler;
    /**
     * Layout manager of the section list; its first-visible and by-position lookups feed the guide
     * tab selection, the guide bar fade, the gallery fade and the new-user bottom bar toggle.
     */
    private NestedLinearLayoutManager layoutManager;
    /**
     * Stays null until setupGuideBar receives a non-null array while the top bar already holds
     * sections; the scroll listener skips all guide work while it is null.
     */
    private PdpGuideAdapter guideAdapter;
    /**
     * Either the default BottombarDelegate created on the first setupBottomBar call, or an
     * AriseChoiceBottomBar that replaces it in active choice mode; requestMiniCartAdd only renders
     * totals into the latter.
     */
    private IBottombar bottombar;

    /**
     * Set by onRenderSuccess, and also by updateStates for ITEM_NOT_FOUND; it gates isReady and
     * the success metric that onResumeView reports on every resume.
     */
    private boolean renderDone;
    private PageLoadMonitor monitor;
    private GallerySectionProviderV4 galleryProvider;
    private SkuSelectDelegate skuSelectorDelegate;
    AriseSearchTopBarView topBarView;
    private RecyclerView guideRecyclerView;
    private TUrlImageView atcAnimationImage;
    ViewGroup atcAnimationContainer;
    private AriseDetailAdapter detailAdapter;
    private AriseDetailSwipeRefreshLayout swipeRefreshLayout;
    private com.alvavia.android.pdp.core.detail.StateViewDelegate detailStateHelper;
    private AriseBottomBarPresenter bottomBarPresenter;
    private Chameleon chameleon;
    private VoucherEventHandler voucherHandler;
    LoadingHeaderView loadingHeaderView;
    GalleryBulletView bulletView;
    ToastHelper toastDelegate;
    private LiveEntranceController liveEntranceController;
    View reviewMaskView;
    private FrameLayout internalWebContainer;
    private MrvReviewFragment reviewFragment = null;
    private FrameLayout galleryContainer;
    private FrameLayout imageGalleryContainer;
    private View snackbarContainer;
    private View snackbarToastContainer;
    private ImageGalleryFragmentV2 imageGalleryFragment = null;

    AriseSilkRoadDetailPresenter detailPresenter;
    FloatCartEntranceView floatCartEntrance;

    /**
     * Registered on the page event bus near the end of bindContext and unregistered in onDestroy;
     * it routes SkuStateEvent to the review overlay.
     */
    private WeakSubscriber<IPageContext> eventSubscriber = null;

    /**
     * Registered on the context for "arise_wishlist_status_change" and unregistered in onDestroy;
     * each broadcast copies the gallery's selected SKU and its wishlist flag into the bottom bar
     * presenter.
     */
    private BroadcastReceiver wishlistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The gallery provider only exists after renderGallery, so a broadcast that arrives
            // earlier is dropped instead of reaching a null provider.
            if ("arise_wishlist_status_change".equals(intent.getAction()) && bottomBarPresenter != null && galleryProvider != null) {
                bottomBarPresenter.updateWishListStatus(galleryProvider.getSelectedSkuId(), galleryProvider.isInWishList());
            }
        }
    };

    /**
     * SKU the gallery is currently showing; canTransitionBack compares it with the selected
     * model's default SKU, and renderGallery and setCurrentSku overwrite it.
     */
    private String currentSkuId = "";

    /**
     * Starts at -1, the same default read from the broadcast extra, so a broadcast without the
     * count extra matches the initial value and changes nothing.
     */
    private int cartItemCount = -1;
    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app process
     * reach it; onDestroy unregisters it the same way.
     */
    private BroadcastReceiver cartCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (TextUtils.equals(intent.getAction(), "laz_cart_item_count_changed")) {
                int nonNullCartItemCount = intent.getIntExtra("laz_key_cart_item_count", -1);

                MrvLogger.logDebug(TAG, cartCountReceiver.hashCode() + ",onReceive: " + nonNullCartItemCount);
                // Only a changed count updates the views; for example 3 followed by another 3
                // updates the top bar and the float cart once and requests mini-cart totals once.
                if (cartItemCount != nonNullCartItemCount) {
                    cartItemCount = nonNullCartItemCount;
                    if (topBarView != null) {
                        topBarView.updateCartCount(cartItemCount);
                    }
                    // No null check here: the float cart is created in bindContext before this
                    // receiver is registered at the end of that method.
                    floatCartEntrance.updateCartNum(cartItemCount);
                    // For the consignment entrance a count change also refetches the order totals,
                    // so the choice bottom bar and the progress bar follow the cart.
                    if (getPageContext2() != null && TextUtils.equals(getPageContext2().getBizEntrance(), "choice_consignment")) {
                        requestMiniCartAdd();
                    }
                }
            }
        }
    };

    /**
     * One-time setup in a fixed order: the super call must come first because every
     * getPageContext2 call goes through the engine's presenter; placeholder sections and the
     * bottom bar are then built before any network data, and receivers are registered last.
     */
    @Override
    public final void bindContext(Context context, View contentView, SilkRoadEngine engine) {
        super.bindContext(context, contentView, engine);
        IPageContext pageContext = getPageContext2();
        monitor = new PageLoadMonitor(pageContext);
        detailPresenter = getSilkRoadPresenter();
        // The adapter belongs to the page container; it is emptied at once and refilled with
        // placeholder sections further down.
        detailAdapter = (AriseDetailAdapter)getPageContext2().getPageContainer().getSectionAdapter();
        detailAdapter.setModels(new ArrayList());
        swipeRefreshLayout = getActivity2().findViewById(R.id.detailSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(getActivity2().getResources().getColor(R.color.pdp_laz_orange));

        loadingHeaderView = new LoadingHeaderView(getContext());
        // Pull-to-refresh starts disabled even though header, pull and refresh listeners are all
        // attached, so the listeners only act once something enables it.
        swipeRefreshLayout.setPullRefreshEnable(false);
        swipeRefreshLayout.setHeaderView(loadingHeaderView);

        swipeRefreshLayout.setOnPullListener(new EmptyPullListener());
        swipeRefreshLayout.setKeepRefreshPosition(true);
        swipeRefreshLayout.setOnRefreshListener(new MrvRefreshListener(this));
        // A fully transparent status bar lets content draw behind it; the window insets listener
        // below then pushes the top bar down by the status bar height.
        PdpWindowUtils.setStatusBarAlpha(getActivity2(), 0.0F);

        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        PaymentFieldUtils.logTime("init-view-time-total:" + (end - start));
        PaymentFieldUtils.logTime("init-view-time-total1:" + (System.currentTimeMillis() - start));

        // The float cart is created before the bottom bar presenter because the presenter receives
        // it, and showAddToCartToast checks whether its magnet view is shown.
        floatCartEntrance = new FloatCartEntranceView(getActivity2(), getPageContext2());
        floatCartEntrance.createMagnetView();

        bottomBarPresenter = new AriseBottomBarPresenter(getPageContext2());
        bottomBarPresenter.setFloatCartEntranceView(floatCartEntrance);
        // Routes bottom-bar results to the right surface: success with neither image gallery nor
        // other activity on top plays the add-to-cart animation, success over another activity
        // toasts there, and success over the gallery uses the plain toast.
        bottomBarPresenter.attachView(new IBottombarView() {
            @Override
            public void showAddToCartResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    if (!isImageGalleryShowing() && !isOtherActivityShowing()) {
                        showAddToCartToast(message);
                    } else if (isOtherActivityShowing()) {
                        showOtherActivityToast(message);
                    } else if (toastDelegate != null) {
                        toastDelegate.showToast(message);
                    }
                } else if (toastDelegate != null) {
                    if (isOtherActivityShowing()) {
                        showOtherActivityToast(message);
                    } else if (toastDelegate != null) {
                        toastDelegate.showToast(message);
                    }
                }
            }

            @Override
            public void hideLoading() {
            }

            // Tracking events from the bottom bar travel on the page's own event bus, not on the
            // global EventCenter2.
            @Override
            public void showTrackingEvent(TrackingEvent trackingEvent) {
                getPageContext2().getPageManager().getEventBusManager().post(trackingEvent);
            }

            @Override
            public void showMessage(String message) {
                if (toastDelegate != null) {
                    toastDelegate.showNotice(message);
                }

            }
        });
        voucherHandler = new VoucherEventHandler(getPageContext2());
        skuSelectorDelegate = new SkuSelectDelegate(getPageContext2());
        // Both subscribers listen on the page's event bus from this point on, before the
        // placeholder sections are rendered.
        getPageContext2().getPageManager().getEventBusManager().register(new AlarmTrackingSubscriber(getPageContext2()));
        getPageContext2().getPageManager().getEventBusManager().register(new MrvRefreshSubscriber(getPageContext2()));
        PaymentFieldUtils.markTime(System.currentTimeMillis(), "request-data-start-old");
        // The load tracker's start is marked before any view work, so steps recorded later (such
        // as the bind-data step in showSections) are measured from here.
        getPageContext2().getPageManager().getLoadTracker().markLoadStart();

        productInfoRecycler = getActivity2().findViewById(R.id.rv_product_info);
        getPageContext2().setRecyclerView(productInfoRecycler);
        // Turning off change animations stops rows from cross-fading when a single section is
        // rebound through setDxDataSectionModel; the item animator is removed entirely a few steps
        // later.
        if (productInfoRecycler.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) productInfoRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        productInfoRecycler.setNestedScrollingEnabled(true);
        // Returns false, so touches always continue to the list's own scrolling and clicks.
        productInfoRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    event.getX();
                    event.getY();
                }
                return false;
            }
        });
        getActivity2().findViewById(R.id.content_coordinator_layout).setOnTouchListener(new ConsumeTouchListener());
        layoutManager = new NestedLinearLayoutManager();
        layoutManager.setNestedRecyclerView(productInfoRecycler);
        // Prefetch is off, so rows are only bound when they actually come into view.
        layoutManager.setItemPrefetchEnabled(false);
        productInfoRecycler.setLayoutManager(layoutManager);
        productInfoRecycler.setFocusableInTouchMode(true);
        productInfoRecycler.setItemAnimator(null);
        // Toasts shown through toastDelegate are anchored to this container, while the separate
        // toast container found next is handed to the voucher handler in showAddToCartToast.
        snackbarContainer = getActivity2().findViewById(R.id.snackbar_container);
        toastDelegate = new ToastHelper(snackbarContainer, getPageContext2());
        snackbarToastContainer = getActivity2().findViewById(R.id.snackbar_toast_container);
        productInfoRecycler.setAdapter(detailAdapter);
        productInfoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Tracks the bottom of the page once per scroll that comes to rest at the list's
                // bottom edge.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && productInfoRecycler.isReachBottomEdge) {
                    Map<String, String> trackArgs = new HashMap();
                    trackArgs.put("spm", TrackingHelper.buildSpm("reach_bottom", ""));
                    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("page_pdp", 2201, "", null, null, trackArgs)
                            .build());
                }

                // The new-user bottom bar only matters when banners exist: it hides once the first
                // visible item is past position 1 and shows again at 0 or 1; for example first
                // visible 2 hides it. Any exception is reported, not thrown.
                try {
                    if (layoutManager != null) {
                        int topPosition = layoutManager.findFirstVisibleItemPosition();
                        if (bottomBarPresenter != null && bottomBarPresenter.getBannerList().size() > 0) {
                            if (topPosition > 1) {
                                bottomBarPresenter.hideNewUserBottomBar();
                            } else {
                                bottomBarPresenter.showNewUserBottomBar();
                            }
                        }
                    }
                } catch (Exception e) {
                    MrvLogger.reportException("pdp", "MrvDetailView.initView.onScrollStateChanged", e);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Guide work needs at least two tabs; with one tab there is nothing to switch
                // between.
                if (guideAdapter != null && guideAdapter.getGuideData() != null && guideAdapter.getGuideData().size() > 1) {
                    MrvDetailView.updateGuideVisibility(MrvDetailView.this);
                    int sectionPosition = getGuidePositionInSections();
                    List<PdpGuideAdapter.GuideData> guideDataList = guideAdapter.getGuideData();
                    int lastPosition = 0;

                    // Picks the tab for the section under the guide bar. With tab positions 2, 5,
                    // 9: section 5 selects tab 1 exactly; section 6 passes tabs 0 and 1 then stops
                    // at 9, selecting 1; section 10 selects the last tab; section 1 selects tab 0.
                    for(int i = 0; i < guideDataList.size(); ++i) {
                        PdpGuideAdapter.GuideData guideData = guideDataList.get(i);
                        if (sectionPosition == guideData.positionInSections) {
                            guideAdapter.selectPosition(i);
                            break;
                        }

                        if (sectionPosition < guideData.positionInSections) {
                            guideAdapter.selectPosition(lastPosition);
                            break;
                        }

                        if (sectionPosition > guideData.positionInSections) {
                            lastPosition = i;
                            if (i == guideDataList.size() - 1) {
                                guideAdapter.selectPosition(i);
                            }
                        }
                    }
                }

                // Runs on every scroll, with or without guide tabs, so the gallery fade follows
                // the list.
                MrvDetailView.updateGalleryAlpha(MrvDetailView.this);
            }
        });
        // The gallery lives in its own container outside the list; the page context and
        // renderGallery both use it, and updateGalleryAlpha fades it.
        galleryContainer = getActivity2().findViewById(R.id.gallery_container);
        getPageContext2().setGalleryContainer(galleryContainer);
        // The top bar is bound to the section list so it can follow its scrolling.
        topBarView = (AriseSearchTopBarView) getActivity2().findViewById(R.id.arise_search_top_bar);
        topBarView.bindPage(getPageContext2(), productInfoRecycler);
        // Scene configuration for the search box: page and tracking names, search parameters, the
        // localized placeholder text and a forced share button.
        JSONObject topbarModel = new JSONObject();
        topbarModel.put("pageName", "page_pdp");
        topbarModel.put("spmb", "pdp");
        topbarModel.put("spmc", "searchbox");
        JSONObject params = new JSONObject();
        params.put("src", "pdp");
        params.put("page", "pdp");
        topbarModel.put("params", params);
        topbarModel.put("placeHolder", getActivity2().getString(R.string.mrv_pdp_menu_name_search));
        topbarModel.put("pdp_force_show_share", "1");
        topBarView.initWithScene(topbarModel, "pdp");
        topBarView.delegate = new SearchBarDelegate(this);
        guideRecyclerView = getActivity2().findViewById(R.id.guide_rcv);
        // Horizontal layout manager for the guide bar only; this local shadows the field, which
        // stays the section list's manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(null, 0, false);
        guideRecyclerView.setLayoutManager(layoutManager);
        // The guide bar starts gone and transparent; updateGuideVisibility reveals it once the
        // list scrolls past position 1.
        guideRecyclerView.setVisibility(View.GONE);
        guideRecyclerView.setAlpha(0.0F);
        // The bullet view exists only when this switch is on; renderGallery checks the same switch
        // before touching it, since it is null otherwise.
        if (androidx.savedstate.AppUtils.isPdpBulletAbEnabled()) {
          this.bulletView = new GalleryBulletView(getContext(), getPageContext2(), productInfoRecycler);
          this.bulletView.setContainer((ChameleonContainer)getActivity2().findViewById(R.id.bullet_view));
        }

        this.liveEntranceController = new LiveEntranceController();
        this.liveEntranceController.attach(getActivity2(), getPageContext2());
        // Half-transparent black mask behind the review overlay, hidden until
        // handleInternalReviewWeb fades it in.
        reviewMaskView = getActivity2().findViewById(R.id.review_bg_mask);
        reviewMaskView.setBackgroundColor(Color.parseColor("#80000000"));
        reviewMaskView.setOnClickListener(new PostEventClickListener());
        reviewMaskView.setVisibility(View.GONE);
        internalWebContainer = getActivity2().findViewById(R.id.fl_internal_web);
        internalWebContainer.setVisibility(View.GONE);
        ((MrvDetailActivity) getActivity2()).setShowInternalReviewWeb(false);
        if (topBarView != null ) {
            topBarView.getAriseTopBarDelegate().setShowInternalReviewWeb(false);
        }
        // On the main thread, each SKU state event opens or closes the review overlay through
        // handleInternalReviewWeb.
        eventSubscriber = new WeakSubscriber<IPageContext>(getPageContext2()) {
            public void onEventMainThread(SkuStateEvent event) {
                MrvDetailView.handleInternalReviewWeb(MrvDetailView.this, event);
            }
        };
        getPageContext2().getPageManager().getEventBusManager().register(eventSubscriber);

        AriseStateView loadingView = getActivity2().findViewById(R.id.loading_view);
        // Switches between loading, error and content over the section list; updateStates returns
        // early until it exists.
        detailStateHelper = new com.alvavia.android.pdp.core.detail.StateViewDelegate(getPageContext2(), productInfoRecycler, loadingView);
        // Applies system insets: the content root keeps clear of the navigation bar and the top
        // bar sits below the status bar. The list's top margin always ends as the adapted 44.5
        // width plus the status bar height; the guide bar keeps the measured top-bar height plus
        // the status bar, or the fixed dimension before the top bar is laid out.
        ViewCompat.setOnApplyWindowInsetsListener(getActivity2().findViewById(com.facebook.R.id.content), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int statusBarHeight = insets.getSystemWindowInsetTop();
                int navigationBarHeight = insets.getSystemWindowInsetBottom();
                MarginLayoutParams params = (MarginLayoutParams)v.getLayoutParams();
                // Bottom margin equal to the navigation bar height, so the bottom bar is not drawn
                // under it.
                params.bottomMargin = navigationBarHeight;
                if (topBarView != null) {
                    MarginLayoutParams rvParams = (MarginLayoutParams)topBarView.getLayoutParams();
                    rvParams.topMargin = statusBarHeight;
                }

                int heightOfTopbar = getActivity2().getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_53dp);
                ((MarginLayoutParams)productInfoRecycler.getLayoutParams()).topMargin = heightOfTopbar;
                ((MarginLayoutParams)guideRecyclerView.getLayoutParams()).topMargin = heightOfTopbar;
                if (topBarView != null && topBarView.getHeight() != 0) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams)productInfoRecycler.getLayoutParams();
                    layoutParams.topMargin = topBarView.getHeight() + PdpWindowUtils.getStatusBarHeight(getContext());
                    productInfoRecycler.setLayoutParams(layoutParams);
                    if (guideRecyclerView != null) {
                        MarginLayoutParams guideLayoutParams = (MarginLayoutParams)guideRecyclerView.getLayoutParams();
                        guideLayoutParams.topMargin = layoutParams.topMargin;
                        guideRecyclerView.setLayoutParams(guideLayoutParams);
                    }
                }

                MarginLayoutParams productInfoLayoutParams = (MarginLayoutParams)productInfoRecycler.getLayoutParams();
                int notCollapseTopbarHeight = ScreenUtils2.adaptWidthPx(context, 44.5F);
                productInfoLayoutParams.topMargin = notCollapseTopbarHeight + PdpWindowUtils.getStatusBarHeight(getContext());
                productInfoRecycler.setLayoutParams(productInfoLayoutParams);
                if (topBarView != null) {
                    topBarView.getAriseTopBarDelegate().setSystemWindowInsetTop(statusBarHeight);
                }

                // Insets are consumed here, so child views do not apply them a second time.
                return insets.consumeSystemWindowInsets();
            }
        });
        imageGalleryContainer = getActivity2().findViewById(R.id.image_gallery_container);
        imageGalleryContainer.setVisibility(View.GONE);
        // The activity's enter transition waits until it is started again, so it can run after the
        // page content exists.
        getActivity2().postponeEnterTransition();
        // Placeholder sections shown until the detail response arrives
        String skuComponentModels = "{\n        \"data\": {\n            \"prediction_20230730\": true,\n            \"iconList\": [\n                {\n                    \"type\": \"im\"\n                }\n            ],\n            \"btnList\": [\n                {\n                    \"title\": \"\",\n                    \"type\": \"addToCart\",\n                    \"disableTrack\": \"true\"\n                },\n                {\n                    \"title\": \"\",\n                    \"type\": \"buyNow\",\n                    \"disableTrack\": \"true\"\n                }\n            ]\n        },\n        \"type\": \"bottombar_v220630\"\n    }";
        // Holder for the placeholder bottom bar and gallery models; setupBottomBar stores it in
        // the page context until the real components arrive.
        SkuComponentsModel skuComponentsModel = new SkuComponentsModel();
        if (topBarView != null) {
            topBarView.setVisibility(View.VISIBLE);
        }

        // Placeholder bottom bar with empty add-to-cart and buy-now titles whose tracking is
        // disabled, so the bar has its shape before any data.
        BottombarSectionModel bottombarSectionModel = new BottombarSectionModel(JSON.parseObject(skuComponentModels));
        skuComponentsModel.bottombar = bottombarSectionModel;
        setupBottomBar(skuComponentsModel);
        String skuModel_gallery = "{\n        \"data\": {\n            \"brandColor\": \"#FFFFFF\",\n            \"prediction_20230730\": true,\n            \"itemImages\": [\n                {\n                    \"preRender\": true,\n                    \"type\": \"image\",\n                    \"url\": \"\"\n                }\n            ]\n        },\n        \"type\": \"gallery_v220630\"\n    }";
        JSONObject galleryModel = JSON.parseObject(skuModel_gallery);

        // A main image passed in the deep link replaces the placeholder's empty image, so the
        // gallery can show the real picture at once.
        String mainItemImage = getPageContext2().getDeepLinkParams().get("main_item_image");
        if (!TextUtils.isEmpty(mainItemImage)) {
            JSONArray jsonArray = new JSONArray();
            JSONObject imageObj = new JSONObject();
            imageObj.put("type", "image");
            imageObj.put("url", mainItemImage);
            jsonArray.add(imageObj);

            galleryModel.getJSONObject("data").put("itemImages", jsonArray);
        }
        GallerySectionModel gallerySectionModel = new GallerySectionModel(galleryModel, getPageContext2());
        skuComponentsModel.gallery = gallerySectionModel;
        renderGallery(skuComponentsModel);

        String skuModel_gallery_container = "{\n        \"data\": {\n            \"prediction_20230730\": true\n        },\n        \"type\": \"gallery_container_v220630\"\n    }";
        // Placeholder sections go into the list in this order: gallery container, price, title,
        // delivery, service; showSections later replaces the whole list.
        SectionModel skuGalleryContainer = SectionModelFactory.createModel(JSON.parseObject(skuModel_gallery_container), getPageContext2());

        String skuModel_price = "{\n        \"data\": {\n            \"prediction_20230730\": true\n        },\n        \"type\": \"price_v231030\"\n    }";
        SectionModel skuPrice = SectionModelFactory.createModel(JSON.parseObject(skuModel_price), getPageContext2());

        String skuModel_title = "{\n        \"data\": {\n            \"prediction_20230730\": true,\n            \"title\": \"\"\n        },\n        \"type\": \"title_v220630\"\n    }";
        SectionModel skuTitle = SectionModelFactory.createModel(JSON.parseObject(skuModel_title), getPageContext2());

        String skuModel_delivery = "{\n        \"data\": {\n            \"prediction_20230730\": true\n        },\n        \"type\": \"delivery_v230730\"\n    }";
        SectionModel skuDelivery = SectionModelFactory.createModel(JSON.parseObject(skuModel_delivery), getPageContext2());

        String skuModel_service = "{\n        \"data\": {\n            \"prediction_20230730\": true\n        },\n        \"type\": \"service_v221130\"\n    }";
        SectionModel skuService = SectionModelFactory.createModel(JSON.parseObject(skuModel_service), getPageContext2());

        List<SectionModel> models = new ArrayList<>();
        models.add(skuGalleryContainer);

        String momPrice = getPageContext2().getDeepLinkParams().get("priceIntPart");
        String momPriceDigits = getPageContext2().getDeepLinkParams().get("priceOtherPart");
        String currency = getPageContext2().getDeepLinkParams().get("currency");
        // The price placeholder takes its integer part, other part and currency from deep-link
        // parameters, so the first frame can already show the price passed in the link.
        JSONObject skuPriceData = skuPrice.getData();
        JSONObject mutablePrice = e_2.b("priceFloor", momPrice, "priceDecimal", momPriceDigits);
        mutablePrice.put("currency", currency);
        skuPriceData.put("price", mutablePrice);
        models.add(skuPrice);

        // The title placeholder likewise takes the title from the deep link.
        String title = getPageContext2().getDeepLinkParams().get("title");
        JSONObject skuTitleData = skuTitle.getData();
        skuTitleData.put("title", title);
        models.add(skuTitle);
        models.add(skuDelivery);
        models.add(skuService);

        // Placeholders are shown right away; the real sections arrive through showSections.
        if (detailAdapter != null) {
            detailAdapter.setModels(models);
        }

        // Views for the add-to-cart fly animation; the image's URL is kept equal to the gallery's
        // first image by renderGallery, setCurrentSku and loadMainImage.
        this.atcAnimationContainer = getActivity2().findViewById(R.id.atc_animation_cv);
        atcAnimationImage = getActivity2().findViewById(R.id.atc_animation_iv);
        atcAnimationImage.setPlaceHoldImageResId(R.drawable.arise_huge_placeholder_img);
        // Receivers are registered last, after every view they touch exists; the wishlist receiver
        // listens on the context, the cart-count receiver only on in-process local broadcasts.
        floatCartEntrance.registerReceivers();
        IntentFilter filter = new IntentFilter("arise_wishlist_status_change");
        getContext().registerReceiver(this.wishlistReceiver, filter);
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("laz_cart_item_count_changed");
        MrvLogger.logDebug(TAG, "init: register bubbleReceiver");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.cartCountReceiver, filter1);
    }

    /**
     * True only when the gallery exists and the SKU it shows is the selected model's default SKU;
     * for example "" before renderGallery runs fails unless the default is also "". Any exception,
     * such as a missing model, reports and returns false.
     */
    public final boolean canTransitionBack() {
        try {
            if (galleryProvider == null) {
                return false;
            } else {
                String currentssku = detailPresenter.getDetailStatus().getSelectedModel().commonModel.getDefaultSkuId();
                return currentSkuId != null && currentSkuId.equals(currentssku);
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "MrvDetailView.canTransitionBack", e);
            return false;
        }
    }

    /**
     * Zooms the window's decor view from 90% to full size over 400 ms on a white background;
     * LayoutRequestListener is attached to the animation.
     */
    public final void animateDecorViewIn() {
        Window window = getActivity2().getWindow();
        View root = window.getDecorView();
        root.setBackgroundColor(Color.parseColor("#ffffff"));
        ObjectAnimator animatorX = ObjectAnimator.ofPropertyValuesHolder(root, new PropertyValuesHolder[] {
                PropertyValuesHolder.ofFloat("scaleX", 0.9F, 1.0F),
                PropertyValuesHolder.ofFloat("scaleY", 0.9F, 1.0F) });
        animatorX.setDuration(400L);
        animatorX.addListener(new LayoutRequestListener(root));
        animatorX.start();
    }

    /**
     * Shrinks the decor view from full size to 90% over 600 ms on a black background, with no
     * listener.
     */
    public final void animateDecorViewOut() {
        Window window = getActivity2().getWindow();
        View root = window.getDecorView();
        root.setBackgroundColor(Color.parseColor("#000000"));
        ObjectAnimator animatorout = ObjectAnimator.ofPropertyValuesHolder(root, new PropertyValuesHolder[] {
                PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.9F),
                PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.9F) });
        animatorout.setDuration(600L);
        animatorout.start();
    }

    /**
     * Finds which section sits under the guide bar: the first attached row whose top is at or
     * above the guide bar's height and whose bottom is below it. With a guide height of 120, a row
     * spanning 80 to 400 wins. Returns 0 when no row qualifies.
     */
    public final int getGuidePositionInSections() {
        int guideHeight = guideRecyclerView.getMeasuredHeight();
        int ans = 0;

        for(int i = 0; i < productInfoRecycler.getChildCount(); ++i) {
            View child = productInfoRecycler.getChildAt(i);
            int index = layoutManager.getPosition(child);
            int top = child.getTop();
            int bottom = child.getBottom();
            if (top <= guideHeight && bottom > guideHeight) {
                ans = index;
                break;
            }
        }

        return ans;
    }

    /**
     * Builds the guide tabs from the array and the sections the top bar already holds; without
     * those sections nothing happens, and each successful call replaces the previous adapter.
     */
    public final void setupGuideBar(JSONArray guideArray) {
        if (guideArray != null) {
            if (topBarView != null && topBarView.getAriseTopBarDelegate() != null && topBarView.getAriseTopBarDelegate().getSections() != null) {
                guideAdapter = new PdpGuideAdapter(getContext(), topBarView.getAriseTopBarDelegate().getSections(), guideArray);
                guideAdapter.setHasStableIds(true);
                guideAdapter.setGuideLayoutManager((LinearLayoutManager) guideRecyclerView.getLayoutManager());
                guideRecyclerView.setAdapter(guideAdapter);
                guideAdapter.setOnNameClickListener(new PdpGuideAdapter.OnNameClickListener() {
                    @Override
                    public void onNameClick(PdpGuideAdapter.GuideData guideData) {
                        // Scrolls so the tapped section starts just below the guide bar, using its
                        // measured height as the offset.
                        int offset = guideRecyclerView != null ? guideRecyclerView.getMeasuredHeight() : 0;
                        layoutManager.scrollToPositionWithOffset(guideData.positionInSections, offset);
                    }
                });
            }
        }
    }

    /**
     * Hides the bottom bar and the gallery while the page is paused.
     */
    public final void onPause() {
        if (bottombar != null) {
            bottombar.hideBottombar();
        }

        if (galleryProvider != null) {
            galleryProvider.hide();
        }

    }

    /**
     * Shows the mini-cart progress bar for this page's entrance. With no data it hides the
     * container; otherwise the template container is created once, rendered, and on the first show
     * added to the content layout above the current bottom bar, after which the list padding is
     * recomputed.
     */
    private void showProgressBar() {
        ViewGroup contentLayout =  getActivity2().findViewById(R.id.clt_content);
        if (contentLayout == null) return;
        JSONObject progressData =MiniCartProvider.getInstance().getService().getProgressBar(getPageContext2().getBizEntrance());
        if (progressData == null) {
            if (progressBarContainer != null){
                progressBarContainer.setVisibility(View.GONE);
                progressBarContainer.post(new DispatchRunnable(this, 0));
            }
            return;
        }
        // Created once per page; its generated id lets updateListBottomPadding find it.
        if (progressBarContainer == null) {
            progressBarContainer = new ChameleonContainer(getPageContext2().getActivity());
            progressBarId = View.generateViewId();
            progressBarContainer.setId(progressBarId);
            String domain = getPageContext2().getChameleonDomain();
            chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(domain, getPageContext2());
            CMLTemplateLocator locator = new CMLTemplateLocator(domain, "arise_biz_mini_cart_progress_bar");
            CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
            progressBarContainer.bindTemplate(chameleon, requester, null, false);
        }
        progressBarContainer.setVisibility(View.VISIBLE);
        progressBarContainer.renderData(progressData, false);

        IBottombar bottombar = getPageContext2().getIBottombar();
        // Posted so the bottom bar has been laid out; its height becomes the bottom margin of the
        // progress bar. That margin is set only when the view is first added.
        contentLayout.post(()->{
            if (bottombar != null && bottombar.getBottombarView() != null) {
                if (progressBarContainer.getParent() == null) {
                    CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    int margins = bottombar.getBottombarView().getHeight();
                    layoutParams.setMargins(0,0,0,margins);
                    contentLayout.addView(progressBarContainer,layoutParams);
                }
            }
            updateListBottomPadding();
        });

    }

    /**
     * Rebinds one section with null data, so it is shown without its own payload.
     */
    public final void refreshDxSection(int sectionPosition) {
        detailAdapter.setDxDataSectionModel(null, sectionPosition);
    }

    /**
     * Re-renders the choice bottom bar with fresh order totals. Null data is ignored; the totals
     * must contain a fields object, which gains isContainMainProduct before rendering.
     */
    public final void refreshChoiceBottomBar(JSONObject orderTotalData) {
        if (getPageContext2() != null) {
            if (orderTotalData == null) return;
            IBottombar bottombar = getPageContext2().getIBottombar();
            if (bottombar != null) {
                ChameleonContainer container = bottombar.getBottombarView();
                if (container != null) {
                    orderTotalData.getJSONObject("fields").put("isContainMainProduct", isMainItemSelected(orderTotalData));
                    container.renderData(new JSONObject(orderTotalData), false);
                    LoginUtils.logInfo("refreshChoiceBottomBar: " + orderTotalData.toJSONString());
                }
            }
        }
    }

    /**
     * Shows the SKU's bottom toast 78 dp above the screen bottom; SKUs without one show nothing.
     */
    public final void showBottomToast(SkuInfoModel skuInfoModel) {
        if (skuInfoModel != null) {
            if (skuInfoModel.bottomToast != null) {
                ToastBuilder builder = new ToastBuilder();
                builder.setBottomMargin(UIUtils.dpToPx(78));
                builder.setMessage(skuInfoModel.bottomToast);
                builder.build(this.getContext()).show(null);
            }
        }
    }

    /**
     * Moves the page into the error state with a state model built from the given arguments.
     */
    public void setupErrorWithCustomArgs(HashMap<String, String> args) {
        this.updateStates(ViewState.ERROR, StateModel.buildStateModel(args, null));
    }

    /**
     * Reports and applies a page state. LOADING reports nothing; ERROR and ITEM_NOT_FOUND report a
     * failed load with code -1, a render-fail track and an alarm event (ITEM_NOT_FOUND also counts
     * as rendered); any other state marks the response as received. The state helper and the
     * new-user bottom bar are then always updated.
     */
    public final void updateStates(ViewState state, StateModel stateModel) {
        LoginUtils.logInfo("updateStates:" + state.name());
        // Before bindContext has created the state helper, calls only log and do nothing else.
        if (detailStateHelper == null) return;
        PaymentFieldUtils.markTime(System.currentTimeMillis(), "setViewState");
        long renderEndTime = System.currentTimeMillis();
        if (loadingHeaderView != null) {
            loadingHeaderView.reset();
        }
        if (topBarView != null) {
            topBarView.setStatus(state);
        }

        if (state != ViewState.LOADING) {
            if (state == ViewState.ERROR || state == ViewState.ITEM_NOT_FOUND) {
                this.monitor.reportPageLoad(renderEndTime, String.valueOf(-1));
                Map dims = androidx.preference.f_2.b("fail");
                HashMap<String, String> args = new HashMap();
                String attribute;
                if (state == ViewState.ERROR) {
                    attribute = "error";
                    TrackingUtils.reportPdpRenderFail(attribute, this.getPageContext2().getPageSessionId());
                    dims.put("state", attribute);
                    args.put("state", attribute);
                    androidx.preference.f_2.t(1221, dims);
                    LazDetailAlarmEvent event = LazDetailAlarmEvent.ofArgs(args);
                    EventCenter2.getInstance().post(event);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MrvDetailView",
                            "lazExternal: LazDetailActivity-render-fail");
                } else {
                    this.renderDone = true;
                    attribute = "item_not_found";
                    TrackingUtils.reportPdpRenderFail(attribute, this.getPageContext2().getPageSessionId());
                    dims.put("state", attribute);
                    args.put("state", attribute);
                    androidx.preference.f_2.t(1221, dims);
                    LazDetailAlarmEvent event = LazDetailAlarmEvent.ofArgs(args);
                    EventCenter2.getInstance().post(event);
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MrvDetailView",
                            "lazExternal: LazDetailActivity-render-fail");
                }
            } else {
                getPageContext2().setResponse(true);
            }
        }

        detailStateHelper.setViewState(state, stateModel);
        if (bottomBarPresenter != null) {
            bottomBarPresenter.refreshNewUserBottomBar();
        }

    }

    public final void updateFloatCart(JSONObject data) {
        floatCartEntrance.handleConfigData(data);
    }

    /**
     * The view's context is the host activity; the cast assumes it always is one.
     */
    private Activity getActivity2() {
        return (Activity) getContext();
    }

    /**
     * Looked up through the presenter on each call, not cached in a field.
     */
    private IPageContext getPageContext2() {
        return getSilkRoadPresenter().getPageContext();
    }

    /**
     * Lets each section start its own extra request; null entries and empty or null lists are
     * skipped.
     */
    public static void handleAsyncRequests(List<SectionModel> models) {
        if (CollectionUtils2.isEmpty(models)) return;
        for (SectionModel model : models) {
            if (model == null) continue;
            model.handleAsyncRequest();
        }
    }

    /**
     * True when the page's item id is one of the "_"-separated ids in fields.selectItemIds; for
     * example "111_222" with item id "222" gives true, and an empty value gives false.
     */
    private boolean isMainItemSelected(JSONObject orderTotalData) {
        JSONObject fields = orderTotalData.getJSONObject("fields");
        String selectItemIds = fields.getString("selectItemIds");
        if (TextUtils.isEmpty(selectItemIds)) return false;
        String itemIds[] = selectItemIds.split("_");
        boolean isMainItemSelected = false;
        for (int i = 0; i < itemIds.length; i++) {
            String itemId = itemIds[i];
            if (getPageContext2().getItemId().equals(itemId)) {
                isMainItemSelected = true;
                break;
            }
        }
        return isMainItemSelected;
    }

    /**
     * Another activity counts as showing only when the page context is a PageContext whose other
     * activity exists and is not finishing.
     */
    private boolean isOtherActivityShowing() {
        IPageContext pageContext = getPageContext2();
        if (pageContext instanceof PageContext) {
            Activity activity = ((PageContext) pageContext).getOtherActivity();
            if (activity != null && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Toasts inside that other activity, 96 dp above its bottom, so the message is seen over it.
     */
    private void showOtherActivityToast(String message) {
        IPageContext pageContext = getPageContext2();
        if (pageContext instanceof PageContext) {
            Activity activity = ((PageContext) pageContext).getOtherActivity();
            if (activity != null && !activity.isFinishing()) {
                ToastBuilder builder = new ToastBuilder();
                builder.setBottomMargin(DimenUtils.dpToPx(96.0F));
                builder.setMessage(message);
                builder.build(activity).show(null);
            }
        }
    }

    /**
     * Opens the full-screen image gallery as a fragment that slides in from the right. The
     * fragment is always created, but it is only added, with the activity flag set and any open
     * popups dismissed, when the container exists.
     */
    public final void showImageGallery(ArrayList images, int currentImageIndex, String url, JSONObject selectedSkuInfo, GallerySectionModel itemImages) {
        imageGalleryFragment = ImageGalleryFragmentV2.newInstance(images, currentImageIndex, url, "gallery", selectedSkuInfo, itemImages, galleryProvider != null ? galleryProvider.isShowingItem() : false);
        if (imageGalleryContainer != null) {
            MrvDetailActivity activity = (MrvDetailActivity) getActivity2();
            activity.setShowImageGallery(true);
            imageGalleryContainer.setVisibility(View.VISIBLE);
            imageGalleryFragment.setPageContext(getPageContext2());

            FragmentManager manager2 = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager2.beginTransaction();
            int animIn = R.anim.pdp_slide_right_in;
            int animOut = R.anim.pdp_slide_left_out;
            fragmentTransaction.setCustomAnimations(animIn, animOut, 0, 0);
            fragmentTransaction.add(R.id.image_gallery_container, imageGalleryFragment);
            fragmentTransaction.commitAllowingStateLoss();
            ShowPopViewEvent.dismissAllPopups();
        }
    }

    /**
     * Removes the gallery fragment at once, so isImageGalleryShowing turns false immediately; the
     * container is hidden and the activity flag cleared 300 ms later.
     */
    public final void hideImageGallery() {
        if (imageGalleryFragment != null) {
            MrvDetailActivity activity = (MrvDetailActivity) getActivity2();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(imageGalleryFragment);
            fragmentTransaction.commitAllowingStateLoss();
            imageGalleryFragment = null;
            imageGalleryContainer.postDelayed(() -> {
                imageGalleryContainer.setVisibility(View.GONE);
                activity.setShowImageGallery(false);
            }, 300L);
        }
    }

    /**
     * Installs the real sections: the top bar gets them first (setupGuideBar depends on that),
     * then the adapter. Debuggable builds prefetch templates and log the time spent, a success
     * metric is recorded when the list is non-empty, and the top bar receives the item id.
     */
    public final void showSections(List<SectionModel> models) {
        LoginUtils.logInfo("showSections size:" + models.size());
        if (detailPresenter != null) {
            if (getPageContext2().getPageManager().getLoadTracker() != null) {
                getPageContext2().getPageManager().getLoadTracker().recordStep("LZD_FIRST_NET_BINDDATA_START");
            }
        }

        if (topBarView != null) {
            topBarView.getAriseTopBarDelegate().setSections(models);
        }

        detailAdapter.setModels(models);

        DinamicXutils.getInstance();
        // FLAG_DEBUGGABLE is set only for debuggable builds, so the template prefetch below never
        // runs in release builds.
        boolean debuggable = (getContext().getApplicationInfo() != null && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if (debuggable) {
            long start = System.currentTimeMillis();
            DinamicXutils.getInstance().prefetchTemplates(models);
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c("slx",
                    "downTemplate" + ((System.currentTimeMillis() - start)));
        }

        if (models.size() > 0) {
            androidx.preference.f_2.t(1207, androidx.preference.f_2.b("success"));
        }

        Map<String, String> trackArgs = new HashMap<>();
        String itemId = getPageContext2().getItemId();
        trackArgs.put("item_id", itemId);
        int i;
        try {
            // Remembers in the "pdp" preferences that the delivery section's new text was shown. A
            // delivery section without mainPageInfo throws here; the catch reports it and skips
            // the remaining sections.
            for(i = 0; i < models.size(); ++i) {
                SectionModel deliv = models.get(i);
                if ("delivery_v230730".equals(deliv.getType())) {
                    JSONObject mainPgeInfo = deliv.getData().getJSONObject("mainPageInfo");
                    if (!TextUtils.isEmpty(mainPgeInfo.getString("newText"))) {
                        SharedPreferences sharedPreferences = getActivity2().getSharedPreferences("pdp", Context.MODE_PRIVATE);
                        sharedPreferences.edit().putBoolean("delivery_new_shown_v0730", true).apply();
                    }
                }
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "MrvDetailView.showSections", e);
        }

        if (topBarView != null) {
            if (!TextUtils.isEmpty(getPageContext2().getItemId())) {
                JSONObject defaultModel = new JSONObject();
                defaultModel.put("item_id", getPageContext2().getItemId());
                topBarView.updateBizData(defaultModel);
            }
        }

        // Records the top edge of the row at position 1 at the moment the sections are shown;
        // updateGalleryAlpha divides by it. If that row is not laid out yet, the offset stays 0
        // and the gallery never fades.
        View itemGroupView = layoutManager.findViewByPosition(1);
        if (itemGroupView != null) {
            sectionBottomOffset = itemGroupView.getBottom() - itemGroupView.getMeasuredHeight();
        }

    }

    /**
     * Hands the model's age limit to the age-limit dialog helper, which decides whether to show
     * it.
     */
    public final void checkAgeLimit(GlobalModel globalModel) {
        AgeLimitManager.showAgeLimitDialog(getActivity2(), globalModel.ageLimit);
    }

    /**
     * Same routing as a successful add to cart: the fly animation on the bare page, otherwise a
     * toast in the other activity or over the image gallery.
     */
    public final void showSkuToast(SkuPanelResult result) {
        if (isImageGalleryShowing() || isOtherActivityShowing()) {
            if (isOtherActivityShowing()) {
                showOtherActivityToast(result.getMessage());
            } else if (toastDelegate != null) {
                toastDelegate.showToast(result.getMessage());
            }
        } else {
            showAddToCartToast(result.getMessage());
        }

    }

    /**
     * Plays the add-to-cart feedback after 450 ms. When the float cart's magnet view is shown,
     * AnimatorStartRunnable handles it; otherwise the image flies to the top bar's cart, the cart
     * count reloads at the end, and the message is toasted only if the animation is cancelled.
     */
    public final void showAddToCartToast(final String message) {
        voucherHandler.setToastContainer(snackbarToastContainer);
        if (floatCartEntrance.isMagnetViewShown()) {
            new Handler().postDelayed(new AnimatorStartRunnable(this, message), 450L);
        } else {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    CartAnimUtils.playAddToCart(atcAnimationContainer, topBarView,
                            new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    if (toastDelegate != null) {
                                        toastDelegate.showToast(message);
                                    }

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (topBarView != null) {
                                        topBarView.loadCartCount();
                                    }
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Animation start is tracked through trackAnimation, which
                                    // reports rather than throws on failure.
                                    MrvDetailView.trackAnimation(MrvDetailView.this);
                                }
                            });
                }
            }, 450L);
        }

    }

    /**
     * Runs on each resume: re-reports the render success metric once rendering is done, points the
     * shared chameleon helper back at this page's context and reloads the cart count, reporting
     * rather than throwing on failure.
     */
    public final void onResumeView() {
        if (renderDone) {
            androidx.preference.f_2.t(1207, androidx.preference.f_2.b("success"));
        }
        PdpChameleonHelper.INSTANCE.updatePageContext(getPageContext2());
        try {
            if (topBarView != null) {
                topBarView.loadCartCount();
            }
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "MrvDetailView.onResume", e);
        }
    }

    @Override
    public final void onResume() {
    }

    /**
     * Stores the SKU and scrolls the gallery to it; when the gallery's first item is an image,
     * that image becomes the add-to-cart animation image.
     */
    public final void setCurrentSku(String currentSkuId) {
        this.currentSkuId = currentSkuId;
        if (galleryProvider != null) {
            galleryProvider.scrollToSku(currentSkuId);
            List<GalleryItemModel> galleryItems = galleryProvider.getItems();
            if (galleryItems != null && galleryItems.size() > 0) {
                GalleryItemModel firstItem = galleryItems.get(0);
                if ("image".equals(firstItem.type)) {
                    loadMainImage(firstItem.url);
                }
            }
        }

    }

    /** After the sections are shown: the list's bottom padding and the guide bar follow them. */
    public final void refreshViews() {
        updateListBottomPadding();
        updateGuideVisibility(this);
    }

    /** The gallery goes to the selected SKU, whose bottom toast (if any) is shown. */
    public final void updateSelectedSku(SkuInfoModel skuInfoModel) {
        if (skuInfoModel == null) {
            return;
        }
        setCurrentSku(skuInfoModel.skuId);
        showBottomToast(skuInfoModel);
    }

    /** Back from the page the bottom bar opened for a result: the panel is gone, the cart may differ. */
    public final void refreshAfterActivityResult() {
        onSkuPanelClosed();
        if (topBarView != null) {
            topBarView.loadCartCount();
        }
    }

    /** A section's own request failed: it is shown again without its data. */
    public final void showSectionError(int sectionPosition) {
        refreshDxSection(sectionPosition);
    }

    /** A SKU panel covers the page: the gallery pauses its video. */
    public final void onPanelOpened() {
        if (galleryProvider != null) {
            galleryProvider.onPause();
        }
    }

    /** The SKU panel is closed: the gallery goes on. */
    public final void onSkuPanelClosed() {
        if (galleryProvider != null) {
            galleryProvider.onResume();
        }
    }

    /**
     * Sets the animation image only for a non-empty URL that differs from the current one, so
     * repeated calls do not reload it.
     */
    public final void loadMainImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && atcAnimationImage != null) {
            if (!imageUrl.equals(atcAnimationImage.getImageUrl())) {
                atcAnimationImage.setImageUrl(imageUrl);
            }
        }
    }

    /**
     * Binds new data into one section, located by its position.
     */
    public final void updateSectionData(int sectionPosition, JSONObject sectionData) {
        LoginUtils.logInfo("sectionPosition:" + sectionPosition);
        detailAdapter.setDxDataSectionModel(sectionData, sectionPosition);
    }

    /**
     * Layout the engine inflates for this page.
     */
    @Override
    public int getContentView() {
        return R.layout.pdp_activity_arise_detail_new;
    }

    /**
     * The engine's presenter is assumed to be the detail presenter; every page-context lookup in
     * this class goes through this cast.
     */
    @Override
    public AriseSilkRoadDetailPresenter getSilkRoadPresenter() {
        return (AriseSilkRoadDetailPresenter) getSilkRoadEngine().getPresenter();
    }

    /**
     * Marks the first render as done: the host activity is told when it is the detail activity,
     * and first-layout timing is observed on the list with code 0, against -1 for failed loads.
     */
    public final void onRenderSuccess() {
        if (getActivity2() instanceof MrvDetailActivity) {
            ((MrvDetailActivity) getActivity2()).renderFinished();
        }
        long renderEndTime = System.currentTimeMillis();
        renderDone = true;
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("MrvDetailView",
                "lazExternal: LazDetailActivity-render-success");
        if (renderDone) {
            monitor.observeFirstLayout(productInfoRecycler, renderEndTime, String.valueOf(0));
        }

    }

    /**
     * Takes every section of the given type off the page. The adapter gets a new list, so the
     * detail model's own section list is left as it was. Nothing happens when none is shown.
     */
    public final void removeSectionWidget(String sectionType) {
        if (detailAdapter == null || detailAdapter.getModels() == null || TextUtils.isEmpty(sectionType)) {
            return;
        }
        List<SectionModel> kept = new ArrayList<>();
        boolean removed = false;
        for (SectionModel model : detailAdapter.getModels()) {
            if (model != null && sectionType.equals(model.getType())) {
                removed = true;
            } else {
                kept.add(model);
            }
        }
        if (removed) {
            detailAdapter.setModels(kept);
        }
    }

    /** True once the sections adapter exists and the first render has finished. */
    public final boolean isReady() {
        return detailAdapter != null && renderDone;
    }

    /**
     * True only while the field holds a fragment that the fragment manager still lists; after
     * hideImageGallery clears the field it is false.
     */
    public final boolean isImageGalleryShowing() {
        FragmentManager fragmentManager = ((MrvDetailActivity) getActivity2()).getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        if (list != null && !list.isEmpty() && imageGalleryFragment != null) {
            return list.contains(imageGalleryFragment);
        }
        return false;
    }

    /**
     * Null when the top bar is missing; otherwise the top bar's cart icon view.
     */
    public View getCartView() {
        if (topBarView != null) {
            return topBarView.getCartView();
        }
        return null;
    }

    /**
     * Magnet view of the float cart created in bindContext.
     */
    public FloatingMagnetView getFloatCart() {
        return floatCartEntrance.getMagnetView();
    }

    public final void setTopBarTitle(String title) {
        if (topBarView != null) {
            topBarView.getAriseTopBarDelegate().setTitle(title);
        }
    }

    /**
     * Posts tracking event 1402 on the page's bus; failures are reported rather than thrown.
     */
    static void trackAnimation(MrvDetailView detailView) {
        try {
            detailView.getPageContext2().getPageManager().getEventBusManager().post(TrackingEvent.ofType(1402));
        } catch (Exception e) {
            MrvLogger.reportException("pdp", "MrvDetailView.trackAnimation", e);
        }
    }

    /**
     * Fetches order totals for this page's entrance. Success renders them only into a choice
     * bottom bar and only when non-empty, after flagging whether the main item is selected and
     * copying the bar's abnormalText, then refreshes the progress bar; an error re-renders the
     * bar's existing data.
     */
    private void requestMiniCartAdd() {
        JSONObject params = new JSONObject();
        params.put("bizEntrance", getPageContext2().getBizEntrance());
        MiniCartProvider.getInstance().getOrderTotal(getContext(), params, new AriseMiniCartAddListener() {
            @Override
            public void onResultSuccess(JSONObject orderTotalData) {
                orderTotalData.toJSONString();
                if (bottombar instanceof AriseChoiceBottomBar) {
                    int size = orderTotalData.size();
                    if (size < 1) {
                        return;
                    }
                    orderTotalData.toJSONString();
                    orderTotalData.getJSONObject("fields").put("isContainMainProduct", isMainItemSelected(orderTotalData));
                    // The placeholder bottom bar section set up in bindContext stays in the page
                    // context until replaced, so this lookup has a model to read from.
                    String bottombarAbnormalText = getPageContext2().getSkuComponentsModel().bottombar.getData().getString("abnormalText");
                    if (!TextUtils.isEmpty(bottombarAbnormalText)) {
                        orderTotalData.put("abnormalText", bottombarAbnormalText);
                    }
                    ((AriseChoiceBottomBar) bottombar).renderData(new JSONObject(orderTotalData), false);
                    showProgressBar();
                }
            }

            @Override
            public void onResultError(MtopResponse response, String errorMsg) {
                updateChoiceBottomBar(MrvDetailView.this);
            }
        });
    }

    /**
     * The first call creates the default bar and a SKU selector, registering the bar in the page
     * context unless the page is in choice mode; the presenter and the SKU components are rebound
     * on every call. In active choice mode a new template-rendered choice bar takes over the field
     * and the page context and is pinned to the bottom of the content layout.
     */
    public final void setupBottomBar(SkuComponentsModel skuComponentsModel) {
        if (bottombar == null) {
            bottombar = new BottombarDelegate(getSilkRoadPresenter().getPageContext());
            getSilkRoadPresenter().getPageContext().setISkuSelector(new SkuSelectDelegate(getSilkRoadPresenter().getPageContext()));
            if (!getPageContext2().isChoice()) {
                getSilkRoadPresenter().getPageContext().setIBottombar(bottombar);
            }
        }
        bottombar.setAriseBottomBarPresenter(bottomBarPresenter);
        if (skuComponentsModel != null) {
            bottombar.bindSkuComponents(skuComponentsModel);
            getSilkRoadPresenter().getPageContext().setSkuComponentsModel(skuComponentsModel);
        }
        View pdpContainer = getActivity2().findViewById(R.id.clt_content);
        if (pdpContainer != null && getPageContext2() != null && getPageContext2().isChoice() && !getPageContext2().isInactiveChoice()) {
            String domain = getPageContext2().getChameleonDomain();
            chameleon = PdpChameleonHelper.INSTANCE.obtainChameleon(domain, getPageContext2());
            // The template's page scenario tells the consignment entrance apart from ordinary
            // choice pages.
            if (TextUtils.equals(getPageContext2().getBizEntrance(), "choice_consignment")) {
                chameleon.getMutableData().put("pageScenario", "consignment_pdp");
            } else {
                chameleon.getMutableData().put("pageScenario", "pdp");
            }
            if (bottombar != null) {
                // The default bar is hidden so only the choice bar is visible.
                bottombar.hideBottombar();
            }
            CoordinatorLayout contentLayout = (CoordinatorLayout) pdpContainer;
            AriseChoiceBottomBar choiceBottomBar = new AriseChoiceBottomBar(getContext());
            getPageContext2().setIBottombar(choiceBottomBar);
            bottombar = choiceBottomBar;
            choiceBottomBar.setAriseBottomBarPresenter(bottomBarPresenter);
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            // Generated id so updateListBottomPadding can find the bar and add its height to the
            // list padding.
            choiceBarId = View.generateViewId();
            choiceBottomBar.setId(choiceBarId);
            contentLayout.addView(choiceBottomBar, layoutParams);
            CMLTemplateLocator locator = new CMLTemplateLocator(domain, "arise_pdp_biz_choice_bottombar");
            CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
            choiceBottomBar.bindTemplate(chameleon, requester, null, false);
            getPageContext2().getBizEntrance();
            // Default content shown until the mini cart totals are loaded
            JSONObject defaultData = new JSONObject();
            JSONObject fields = new JSONObject();
            fields.put("choicePdpAddCartText", getContext().getString(R.string.mrv_pdp_choice_add_cart_text));
            fields.put("choicePdpTip", getContext().getString(R.string.mrv_pdp_choice_tip_text));
            JSONObject payment = new JSONObject();
            // Zero payment, split into the two parts the template shows separately, until the real
            // totals arrive.
            payment.put("pay", "0,00\u20ac");
            payment.put("payPartOne", "0");
            payment.put("payPartTwo", ",00\u20ac");
            fields.put("payment", payment);
            defaultData.put("fields", fields);
            choiceBottomBar.renderData(defaultData, false);
            // The real totals are requested right after the defaults render, and this view starts
            // observing SKU status changes, which onDestroy stops.
            requestMiniCartAdd();
            choiceBottomBar.post(new SwitchedRunnable(this, 1));
            MiniCartProvider.getInstance().getService().observeSkuStatus(this);
        }
    }

    /**
     * Reloads variation data into the SKU selector, when it exists.
     */
    public final void refreshSkuPanel() {
        if (skuSelectorDelegate != null) {
            skuSelectorDelegate.initVariationData();
        }
    }

    /**
     * Binds gallery data: the live entrance gets the gallery model, the gallery provider is
     * created once, and the list and guide margins follow the top bar's height. The provider binds
     * with the adapted 44.5 width, the first image becomes the animation image, and the current
     * SKU is read back from the page context.
     */
    public final void renderGallery(SkuComponentsModel skuComponentsModel) {
        LoginUtils.logInfo("gallery render");
        if (skuComponentsModel != null && liveEntranceController != null) {
            liveEntranceController.bindLiveEntrance(skuComponentsModel.gallery);
        }
        if (galleryProvider == null && galleryContainer != null) {
            MrvLogger.logDebug(TAG, "match gallery old");
            galleryProvider = new GallerySectionProviderV4(getPageContext2(), galleryContainer, productInfoRecycler);
        }
        int addMargins = 0;
        if (galleryProvider != null) {
            // Before the top bar's first layout its height is 0, so the margins are left as the
            // insets listener set them.
            if (topBarView.getHeight() != 0) {
                MarginLayoutParams layoutParams = (MarginLayoutParams) productInfoRecycler.getLayoutParams();
                addMargins = layoutParams.topMargin = topBarView.getHeight() + PdpWindowUtils.getStatusBarHeight(getContext());
                productInfoRecycler.setLayoutParams(layoutParams);
                MarginLayoutParams guideLayoutParams = (MarginLayoutParams) guideRecyclerView.getLayoutParams();
                guideLayoutParams.topMargin = addMargins;
                guideRecyclerView.setLayoutParams(guideLayoutParams);
            }

            if (androidx.savedstate.AppUtils.isPdpBulletAbEnabled() && skuComponentsModel != null && skuComponentsModel.gallery != null) {
                // The bullet view's margin uses the same top-bar-plus-status-bar sum, or 0 before
                // the top bar is laid out.
                addMargins = topBarView.getHeight() != 0 ? topBarView.getHeight() + PdpWindowUtils.getStatusBarHeight(getContext()) : 0;
                bulletView.updateTopMargin(galleryProvider.computeTopOffset(), addMargins);
                bulletView.showBenefitPoints(skuComponentsModel.gallery);
            }

            galleryProvider.bind(skuComponentsModel, ScreenUtils2.adaptWidthPx(context, 44.5F));
            if (skuComponentsModel != null) {
                GallerySectionModel gallery = skuComponentsModel.gallery;
                if (gallery != null && atcAnimationImage != null) {
                    atcAnimationImage.setImageUrl(gallery.getFirstImageUrl());
                }
            }
        }

        if (getPageContext2() != null) {
            currentSkuId = getPageContext2().getCurrentSkuId();
        }

    }

    /**
     * Undoes the registrations made during binding and clears the two wishlist scenes of this
     * page; for session "s1" the second scene is "pdps1_jfy", and with no session it is "pdp_jfy".
     */
    @Override
    public final void onDestroy() {
        getContext().unregisterReceiver(wishlistReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(cartCountReceiver);
        floatCartEntrance.unregisterReceivers();
        AriseWishlistManager.clearScene("pdp_middle_recommend");
        AriseWishlistManager.clearScene("pdp" + (TextUtils.isEmpty(getPageContext2().getPageSessionId()) ? "" : getPageContext2().getPageSessionId()) + "_jfy");


        // The voucher handler's flags are static, so they are reset here rather than carried over
        // to the next page instance.
        DXAriseCollectVoucherEventHandler.skipCollectEvent = false;
        DXAriseCollectVoucherEventHandler.klarnaLoaded = false;
        DXAriseCollectVoucherEventHandler.pendingCollectSuccess = false;
        MiniCartProvider.getInstance().removeSkuObserver(this);
        if (eventSubscriber != null) {
            getPageContext2().getPageManager().getEventBusManager().unregister(eventSubscriber);
        }

    }

    /**
     * Marks each shop item of the first "choice_v230630" section as added when its id is in the
     * changed list; for example ids ["5"] with shop items 5 and 7 give true and false. The section
     * is then given new data and a refresh event for its position, and the bottom bar and progress
     * bar are updated from the cached totals.
     */
    @Override
    public void onSkuStatusChanged(String entrance, ArrayList itemIds) {
        LoginUtils.logInfo("onCardDataChanged: " + itemIds.toString());
        SectionModel sectionModel = null;
        if (detailAdapter != null && detailAdapter.getModels() != null) {
            List<SectionModel> models = detailAdapter.getModels();
            for (int i = 0; i < models.size(); i++) {
                SectionModel model = models.get(i);
                if ("choice_v230630".equals(model.getType())) {
                    sectionModel = model;
                    break;
                }
            }
            if (sectionModel != null) {
                JSONObject choiceSection = sectionModel.getData();
                JSONArray shopItems = choiceSection.getJSONArray("shopItems");
                if (shopItems != null) {
                    for (int i = 0; i < shopItems.size(); i++) {
                        JSONObject shopItem = shopItems.getJSONObject(i);
                        String itemId = shopItem.getString("itemId");
                        boolean added = itemIds.contains(itemId);
                        LoginUtils.logInfo("onCardDataChanged: itemId " + itemId + " " + added);
                        shopItem.put("added", added);
                    }

                    LoginUtils.logInfo("onCardDataChanged: " + choiceSection.toJSONString());
                    JSONObject newSection = new JSONObject(choiceSection);
                    sectionModel.setData(newSection);
                    EventCenter2.getInstance().post(new RefreshPageEvent(sectionModel.getPosition()));
                }
            }
        }
        refreshChoiceBottomBar(MiniCartProvider.getInstance().getService().getOrderTotal(getPageContext2().getBizEntrance()));
        showProgressBar();
    }

    /**
     * Posted on the decor view so heights are measured: the swipe layout's bottom padding becomes
     * the sum of the visible choice bar and progress bar heights, for example 150 + 60 = 210. Ids
     * still at -1 find no view and add 0.
     */
    private void updateListBottomPadding() {
        if (getActivity2() == null || getActivity2().getWindow() == null) return;
        ViewGroup decorView = (ViewGroup) getActivity2().getWindow().getDecorView();
        decorView.post(() -> {
            View swipeRefreshLayout = decorView.findViewById(R.id.detailSwipeRefreshLayout);
            if (swipeRefreshLayout != null) {
                View choiceBar = getActivity2().findViewById(choiceBarId);
                View progressBar = getActivity2().findViewById(progressBarId);
                int totalOffset = 0;
                if (choiceBar != null && choiceBar.getVisibility() != View.GONE) {
                    totalOffset += choiceBar.getHeight();
                }
                if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                    totalOffset += progressBar.getHeight();
                }
                swipeRefreshLayout.setPadding(0, 0, 0, totalOffset);
            }
        });
    }

    /**
     * Hides the review web container without touching the fragment or the mask.
     */
    public static void hideInternalWeb(MrvDetailView mrvDetailView) {
        mrvDetailView.internalWebContainer.setVisibility(View.GONE);
    }

    /**
     * Opens or closes the review overlay. A selected event builds the fragment's arguments from
     * the event URL, fades in the mask over 300 ms, switches the bottom bar to its review form and
     * slides the fragment into the web container. A deselected event with an open fragment fades
     * the mask out, slides the fragment away and restores the bottom bar.
     */
    static void handleInternalReviewWeb(MrvDetailView detailView, SkuStateEvent event) {
        MrvDetailActivity activity = (MrvDetailActivity) detailView.getActivity2();
        if (event.isSelected()) {
            Bundle bundle = new Bundle();
            bundle.putString("__original_url__", event.getValue());
            bundle.putBoolean("is_downgrade", true);
            String itemId = "";
            try {
                Uri uri = Uri.parse(event.getValue());
                // Only the topReviewRateId query parameter is read from the URL; a parse failure
                // is reported and the argument is left out.
                itemId = uri.getQueryParameter("topReviewRateId");
            } catch (Exception e) {
                MrvLogger.reportException("pdp", "MrvDetailView.handleInternalReviewWeb_v2", e);
            }
            bundle.putString("itemId", detailView.getPageContext2().getItemId());
            if (!TextUtils.isEmpty(itemId)) {
                bundle.putString("topReviewRateId", itemId);
            }
            // Alpha is set to 0 before the view becomes visible, so the mask does not flash fully
            // opaque before the fade starts.
            detailView.reviewMaskView.setAlpha(0f);
            detailView.reviewMaskView.setVisibility(View.VISIBLE);
            ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(detailView.reviewMaskView, "alpha", 0f, 1f);
            fadeInAnim.setDuration(300);
            fadeInAnim.addListener(new ShowViewOnAnimEnd(detailView));
            fadeInAnim.start();
            detailView.reviewFragment = new MrvReviewFragment();
            detailView.reviewFragment.setArguments(bundle);
            MarginLayoutParams layoutParams = (MarginLayoutParams) detailView.internalWebContainer.getLayoutParams();
            MarginLayoutParams maskParams = (MarginLayoutParams) detailView.reviewMaskView.getLayoutParams();
            // The review bottom bar is shown before the bar's height is read, so the overlay and
            // the mask stop just above it.
            detailView.bottomBarPresenter.showReviewBottomBar();
            View bottombarView = detailView.bottombar.getBottombarView();
            // When the bar is hidden, the margins keep whatever value they already had.
            if (bottombarView != null && bottombarView.getVisibility() == View.VISIBLE) {
                layoutParams.bottomMargin = bottombarView.getHeight();
                maskParams.bottomMargin = bottombarView.getHeight();
            }
            detailView.internalWebContainer.setVisibility(View.VISIBLE);
            FragmentManager manager2 = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager2.beginTransaction();
            int animIn = R.anim.pdp_slide_down_in;
            fragmentTransaction.setCustomAnimations(animIn, R.anim.pdp_slide_up_out, 0, 0);
            fragmentTransaction.add(R.id.fl_internal_web, detailView.reviewFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (detailView.reviewFragment != null) {
            ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(detailView.reviewMaskView, "alpha", 1f, 0f);
            fadeOutAnim.setDuration(300);
            fadeOutAnim.addListener(new HideViewOnAnimEnd(detailView));
            fadeOutAnim.start();
            FragmentManager manager2 = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager2.beginTransaction();
            int animIn = R.anim.pdp_slide_up_out;
            fragmentTransaction.setCustomAnimations(animIn, R.anim.pdp_slide_down_out, 0, 0);
            fragmentTransaction.remove(detailView.reviewFragment);
            fragmentTransaction.commitAllowingStateLoss();
            // The field is cleared at once, so a later deselect without a reselect does nothing;
            // SignUpRunnable runs on the container 300 ms later.
            detailView.reviewFragment = null;
            detailView.internalWebContainer.postDelayed(new SignUpRunnable(detailView, 1), 300);
            detailView.bottomBarPresenter.restorePdpBottomBar();
        }
        // Whether or not a fragment existed, the top bar and the activity end up with the event's
        // selected flag.
        if (detailView.topBarView != null) {
            detailView.topBarView.getAriseTopBarDelegate().setShowInternalReviewWeb(event.isSelected());
        }
        activity.setShowInternalReviewWeb(event.isSelected());
    }

    /**
     * Used when fetching totals fails: only in choice mode, the bar's current data is re-rendered
     * with a recomputed isContainMainProduct flag.
     */
    static void updateChoiceBottomBar(MrvDetailView detailView) {
        if (detailView.getPageContext2() != null && detailView.getPageContext2().isChoice()) {
            IBottombar bottombar = detailView.getPageContext2().getIBottombar();
            if (bottombar != null) {
                ChameleonContainer bottombarView = bottombar.getBottombarView();
                if (bottombarView != null) {
                    JSONObject choiceDate = bottombarView.getBizData();
                    if (choiceDate != null) {
                        choiceDate.getJSONObject("fields").put("isContainMainProduct", detailView.isMainItemSelected(choiceDate));
                        bottombarView.renderData(new JSONObject(choiceDate), false);
                        LoginUtils.logInfo("updateChoiceBottomBar: " + choiceDate.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * A bottom bar size change only needs the list padding recomputed.
     */
    public static void onBottomBarChanged(MrvDetailView detailView) {
        detailView.updateListBottomPadding();
    }

    /**
     * A snackbar change is handled the same way, through the padding recomputation.
     */
    public static void onSnackbarChanged(MrvDetailView detailView) {
        detailView.updateListBottomPadding();
    }

    /**
     * Shows the guide bar fully once the first visible row is past position 1, tracking that once
     * per page. Otherwise it fades with the row at position 1: hidden while its top is at or below
     * 0, then alpha equals how far the top has moved above 0 divided by the row height, capped at
     * 1; top -50 with height 200 gives 0.25.
     */
    static void updateGuideVisibility(MrvDetailView detailView) {
        int targetPosition = 1;
        if (detailView.layoutManager.findFirstVisibleItemPosition() > targetPosition) {
            detailView.guideRecyclerView.setAlpha(1.0F);
            detailView.guideRecyclerView.setVisibility(View.VISIBLE);
            // The guide exposure is tracked once per page; the flag is cleared after the first
            // full show.
            if (detailView.guideTrackPending) {
                Map<String, String> trackArgs = new HashMap();
                EventCenter2.getInstance().post(TrackingEvent.ofType(1501));
                detailView.guideTrackPending = false;
            }
        } else {
            // If row 1 is not attached, the guide bar keeps its current alpha and visibility.
            View itemView = detailView.layoutManager.findViewByPosition(targetPosition);
            if (itemView != null) {
                float top = (float)itemView.getTop();
                int height = itemView.getMeasuredHeight();
                float alpha;
                if (top >= 0.0F) {
                    alpha = 0.0F;
                    detailView.guideRecyclerView.setAlpha(alpha);
                    detailView.guideRecyclerView.setVisibility(View.GONE);
                } else {
                    alpha = Math.abs(top) > (float)height ? 1.0F : Math.abs(top) / (float)height;
                    detailView.guideRecyclerView.setAlpha(alpha);
                    detailView.guideRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }



    /**
     * Created lazily by showProgressBar and reused afterwards; it is only added to the layout
     * once.
     */
    private ChameleonContainer progressBarContainer = null;
    /**
     * -1 until the view is created, so updateListBottomPadding finds nothing for it.
     */
    private int choiceBarId = -1;
    private int progressBarId = -1;

    private boolean guideTrackPending = true;

    /**
     * Top edge of row 1 when the sections were shown; 0 means the gallery never fades.
     */
    private int sectionBottomOffset = 0;
    /**
     * Fades the gallery as row 1 moves up: alpha is its current top divided by
     * sectionBottomOffset, capped at 1. With offset 600 and top 300 the alpha is 0.5. Once the top
     * reaches 0 or less the alpha is no longer updated and keeps its last value.
     */
    static void updateGalleryAlpha(MrvDetailView detailView) {
        View view = detailView.layoutManager.findViewByPosition(1);
        if (view != null) {
            int marginTop = view.getBottom() - view.getMeasuredHeight();
            if (detailView.sectionBottomOffset > 0) {
                if (marginTop > 0) {
                    float alpha = (float)marginTop / (float)detailView.sectionBottomOffset;
                    if (alpha > 1.0F) {
                        alpha = 1.0F;
                    }

                    detailView.galleryContainer.setAlpha(alpha);
                }
            }
        }
    }

}
