/*
 * Renders and drives a checkout page in two variants, a full page or a mini checkout, chosen by
 * the engine's isMiniCheckout flag. The presenter pushes component lists into refreshPageBody,
 * refreshStickTop and refreshStickBottom. The body list feeds a RecyclerView adapter, while
 * selected components are cached, copied into the Chameleon template layer as mutable data, or
 * turned into dialogs, guides and popups. Updates from web views and address pages arrive as local
 * broadcasts, are routed by their "type" field, and mostly end as normalUpdate calls on a
 * CheckoutNormalUpdateContract built on the presenter's engine, using component data cached by the
 * last refreshPageBody. Scroll, shake and padding helpers keep the body list aligned with the
 * sticky top and bottom containers, and the receiver registered in bindContext is unregistered in
 * onDestroy.
 */
package com.alvavia.android.trade.shipping;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.parser.tracker.AddressLeaveEditingInfo;
import com.alvavia.android.address.tracker.AddressTracker;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.payment.utils.CardUtils;
import com.alvavia.android.payment.utils.ScreenUtils2;
import com.alvavia.android.trade.core.component.AdditionalDetailComponent;
import com.alvavia.android.trade.core.component.AddressOccupiedComponent;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.ShowLocationSelectEvent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.core.panel.AdditionalDetailPopup;
import com.alvavia.android.trade.core.router.TradeRouter;
import com.alvavia.android.trade.core.track.TradeTracker;
import com.alvavia.android.trade.shipping.contract.CheckoutNormalUpdateContract;
import com.alvavia.android.trade.shipping.mapping.ComponentInterceptor;
import com.alvavia.android.trade.shipping.track.CheckoutTracker;
import com.alvavia.android.trade.widget.SnackbarHelper;
import com.alvavia.android.trade.widget.dialog.WarningDialogBuilder;
import com.alvavia.android.trade.widget.toast.ToastHelper;
import com.google.android.gms.common.util.CollectionUtils;
import com.zalnotra.android.chameleon.CMLTemplateLocator;
import com.zalnotra.android.chameleon.CMLTemplateRequester;
import com.zalnotra.android.chameleon.Chameleon;
import com.zalnotra.android.chameleon.dialog.DialogTemplateParams;
import com.zalnotra.android.chameleon.util.CollectionUtils2;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.PageNameProvider;
import com.zalnotra.android.component.newuserguide.NewUserGuideActivity;
import com.zalnotra.android.component.retry.RetryLayoutView;
import com.zalnotra.android.component.retry.bean.ErrorInfo;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.component.LazCommonPopupComponent;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxRecyclerAdapter;
import com.zalnotra.android.trade.kit.core.dinamic.engine.DinamicTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.core.location.TradeLocationManager;
import com.zalnotra.android.trade.kit.core.track.page.PageTrackable;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SafeJsonUtil;
import com.zalnotra.core.utils.ScreenHelper;
import com.zaldelio.android.R;
import com.zaldelio.android.shopping.atmosphere.AtmosphereConfigManager;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.zaldelio.android.silkroad.core.view.TradeSilkRoadBasePageView;
import com.zaldelio.android.silkroad.engine.SilkRoadEngine;
import com.zaldelio.android.silkroad.engine.TradeAbsSilkRoadPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds the views looked up in bindContext and the component data cached by each refreshPageBody.
 * Most other methods use the containers, adapter and layout manager directly, so bindContext must
 * run before any of them.
 */
public final class CheckoutView extends TradeSilkRoadBasePageView<CheckoutPresenter> {

    /**
     * Receives the tile component's view on the full page; renderTileComponent never touches it in
     * mini checkout.
     */
    private ViewGroup checkoutTileLayout;

    /**
     * Scrollable body whose top and bottom padding are set to the heights of the sticky containers
     * once they are laid out; showError makes it invisible and refreshPageBody makes it visible
     * again.
     */
    private ViewGroup checkoutBodyLayout;

    /**
     * Containers drawn over the body; refreshStickTop and refreshStickBottom replace their
     * children and then re-pad the body.
     */
    private ViewGroup stickTopContainer;
    private ViewGroup stickBottomContainer;

    /**
     * Body list; the index-based scroll and shake methods treat adapter indexes as positions in
     * this recycler.
     */
    RecyclerView shippingToolRecycler;
    private LinearLayoutManager layoutManager;

    /**
     * Created in bindContext with the engine cast to LazTradeEngine; refreshPageBody hands it each
     * non-null component list.
     */
    private CommonDxRecyclerAdapter adapter;

    /**
     * Shown by showError and hidden again by the next refreshPageBody while it is visible.
     */
    private RetryLayoutView retryLayout;

    /**
     * Closes the page through the engine lifecycle; hidden after a successful mini checkout render
     * and shown again with an image on error.
     */
    private TUrlImageView closeButton;

    /**
     * Looked up only in mini checkout inside bindContext, so both stay null on the full page and
     * the benefit-point methods are meant for mini checkout.
     */
    private LinearLayout topBenefitPointLayout;
    private ChameleonContainer topBenefitPointContainer;
    /**
     * Filter and manager kept so onDestroy can unregister updateReceiver; both stay null when
     * bindContext had no context.
     */
    private IntentFilter intentFilter;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * First addressType and first miniPlaceOrderAddress component data from the last refresh;
     * cleared at the start of each refreshPageBody and edited in place by updateSelectedShipping.
     */
    private JSONObject addressTypeData;
    private JSONObject miniPlaceOrderAddressData;

    /**
     * Data of the last addressV2 component that is a shipping collection point, kept for
     * updateSelectedShipping's fallback branch.
     */
    private JSONObject collectionPointData;
    /**
     * Queue of unavailableBox components still to be shown; the head is the one on screen, and
     * unavailableBoxShowing keeps a second dialog from opening while one is up.
     */
    private ArrayList unavailableBoxes = new ArrayList();
    private boolean unavailableBoxShowing = false;

    /**
     * Shows a centered, non-cancelable template dialog for a collectionPointError component. When
     * the dialog is dismissed, the same data is wrapped in a new Component and sent through
     * normalUpdate, so closing the dialog also triggers a page update. Any exception from that
     * update is swallowed.
     */
    private void showNormalDialog(JSONObject data) {
        DialogTemplateParams params = new DialogTemplateParams("arise_biz_trade_normal_dialog");
        params.setBizCode("arise_biz_trade_normal_dialog");

        JSONObject config = new JSONObject();
        config.put("position", "center");
        config.put("cancelable", false);
        config.put("useDefaultEdge", false);
        params.setConfig(config);
        params.setExtraData(data);
        params.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    Component component = new Component(data);
                    CheckoutNormalUpdateContract contract = new CheckoutNormalUpdateContract(getPresenter().getEngine());
                    contract.normalUpdate(component, null);
                } catch (Exception e) {
                }
            }
        });
        // The dialog needs an Activity; with any other context, or no presenter, nothing is shown
        // and the dismiss update never runs.
        CheckoutPresenter checkoutPresenter = getPresenter();
        if (checkoutPresenter != null && context instanceof Activity) {
            Chameleon chameleon = checkoutPresenter.getEngine().getChameleon();
            Activity activity = (Activity) context;
            chameleon.showDialog(activity, params);
        }
    }

    /**
     * Shows one unavailableBox component as a centered, non-cancelable template dialog, with the
     * component's data as the template's extra data. The dismiss listener pops the queue and opens
     * the next box, so boxes appear one at a time in the order refreshPageBody queued them.
     */
    private void showUnavailableDialog(Component component) {
        DialogTemplateParams params = new DialogTemplateParams("arise_biz_checkout_unavailable_dialog");
        params.setBizCode("arise_biz_checkout_unavailable_dialog");
        JSONObject config = new JSONObject();
        config.put("position", "center");
        config.put("cancelable", false);
        config.put("useDefaultEdge", false);
        params.setConfig(config);
        params.setExtraData(component.getComponentData());
        params.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    // Example: with boxes A and B queued and A on screen, dismissing A clears the
                    // flag, removes A, finds B at the head, shows B and sets the flag again;
                    // dismissing B then empties the queue.
                    unavailableBoxShowing = false;
                    unavailableBoxes.remove(component);
                    // Show the next queued unavailable box, one dialog at a time
                    if (unavailableBoxes.size() > 0 && !unavailableBoxShowing) {
                        Component next = (Component) unavailableBoxes.get(0);
                        showUnavailableDialog(next);
                        unavailableBoxShowing = true;
                    }
                    // A box whose fields.boxType is MpaShopCheckoutReminder closes the whole page
                    // after it is dismissed, once the next box (if any) has been requested.
                    JSONObject fields = component.getFields();
                    String[] boxType = {"boxType"};
                    String value = SafeJsonUtil.getValue(fields, String.class, boxType);
                    if (TextUtils.equals("MpaShopCheckoutReminder", value)) {
                        getEngine2().getLifeCycle().close();
                    }
                } catch (Exception e) {
                }
            }
        });
        CheckoutPresenter checkoutPresenter = getPresenter();
        if (checkoutPresenter != null && context instanceof Activity) {
            Chameleon chameleon = checkoutPresenter.getEngine().getChameleon();
            Activity activity = (Activity) context;
            chameleon.showDialog(activity, params);
        }
    }

    /**
     * Handles local broadcasts registered in bindContext. The JSON in the "params" extra is routed
     * by its "type" field: PUDO data with a collectionPoint opens the map or updates the selected
     * collection point, NativeGeneralAsync updates the shipping selection or forwards a
     * one-more-buy item, and UpdateSelectedAddressInfo is re-posted as an event. Parse or handling
     * failures are swallowed.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean flag = "MRVWVUpdateEventAction".equals(intent.getAction()) || "UpdateSelectedAddressInfo".equals(intent.getAction());
            if (flag) {
                if (!TextUtils.isEmpty(intent.getStringExtra("params"))) {
                    String paramsJson = intent.getStringExtra("params");
                    try {
                        JSONObject data = JSON.parseObject(paramsJson);
                        String type = data.getString("type");
                        // The pudo_data.collectionPoint check comes first, so a message that
                        // carries it is never handled by the NativeGeneralAsync or address
                        // branches, whatever its type.
                        if (data.containsKey("pudo_data") && data.getJSONObject("pudo_data") != null && data.getJSONObject("pudo_data").containsKey("collectionPoint") && data.getJSONObject("pudo_data").getJSONObject("collectionPoint") != null) {
                            if (TextUtils.equals("CheckPUDOInfo", type)) {
                                showAddressOnMap(CheckoutView.this, data.getJSONObject("pudo_data").getJSONObject("collectionPoint"));
                            } else if (TextUtils.equals("UpdateSelectedPUDOInfo", type)) {
                                updateCollectionPointSelection(CheckoutView.this, data.getJSONObject("pudo_data").getJSONObject("collectionPoint"));
                            }
                        } else if (TextUtils.equals("NativeGeneralAsync", type)) {
                            // An async_data.addressType object wins over oneMoreBuyItem; only when
                            // it is missing is the one-more-buy item sent to the template layer as
                            // the single argument of didSelectOneMoreBuyItem.
                            if (data.containsKey("async_data") && data.getJSONObject("async_data") != null && data.getJSONObject("async_data").containsKey("addressType") && data.getJSONObject("async_data").getJSONObject("addressType") != null) {
                                updateSelectedShipping(CheckoutView.this, data.getJSONObject("async_data").getJSONObject("addressType"));
                            } else {
                                if (data.getJSONObject("async_data") != null && data.getJSONObject("async_data").getJSONObject("oneMoreBuyItem") != null) {
                                    Object[] args = new Object[1];
                                    args[0] = data.getJSONObject("async_data").getJSONObject("oneMoreBuyItem");
                                    getPresenter().getEngine().getChameleon().sendEvent("didSelectOneMoreBuyItem", args);
                                }
                            }
                        } else if (TextUtils.equals("UpdateSelectedAddressInfo", type)) {
                            String from = data.getString("from");
                            // Only handle updates addressed to this page
                            if (getContext() instanceof PageTrackable && !TextUtils.equals(from, ((PageNameProvider) getContext()).getPageName())) {
                                return;
                            }
                            // Marks the shared address tracker as having come from a map search
                            // before the event is posted.
                            AddressLeaveEditingInfo leaveEditingInfo = AddressTracker.leaveEditingInfo;
                            if (leaveEditingInfo != null) {
                                leaveEditingInfo.isAfterSearch = true;
                                leaveEditingInfo.lastSearchType = "fromMap";
                            }
                            EventCenter center = EventCenter.getDefault();
                            // Posts the whole parsed params object as the data of a queued event
                            // bound to this page's context.
                            LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80014, CheckoutView.this.context);
                            builder.setData(data);
                            center.postQueued(builder.build());
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Callback for the benefit-point template load: on success it binds the given data into the
     * container; on failure the container is left with whatever the direct bindData call in
     * showBenefitPoints produced.
     */
    public static void renderBenefitPoints(CheckoutView view, JSONObject data, ChameleonContainer.RenderResult renderResult) {
        if (renderResult.isSuccess()) {
            view.topBenefitPointContainer.bindData(data, false);
        }
    }

    /**
     * Shows the top benefit-point layout in mini checkout and sets its height to a tenth of the
     * screen height, e.g. 2400 px gives 240 px. bindContext posts it so it runs after the layout
     * exists.
     */
    public static void adjustTopBenefitHeight(CheckoutView view) {
        boolean bl = view.getEngine2().isMiniCheckout();
        if (bl) {
            view.topBenefitPointLayout.setVisibility(View.VISIBLE);
            int screenHeight = ScreenUtils2.getScreenHeight(view.getContext());
            ViewGroup.LayoutParams params = view.topBenefitPointLayout.getLayoutParams();
            params.height = screenHeight / 10;
        }
    }

    /**
     * Sends a click event for the points popup close button. Both tracking strings are built from
     * the page name, so the context must implement PageNameProvider or the cast fails.
     */
    public static void trackPointsPopupClose(CheckoutView view) {
        String pageSpm = "/arise_trade." + ((PageNameProvider) view.getContext()).getPageName() + ".points_popup_close_button_click";
        StringBuilder spmBuilder = new StringBuilder("a2a4p.").append(((PageNameProvider) view.getContext()).getPageName());
        spmBuilder.append(".points_popup_close_button_click");
        String spm = spmBuilder.toString();
        HashMap hashMap = new HashMap(0);
        TradeTracker.trackClick("cart", pageSpm, spm, hashMap);
    }

    /**
     * Asks the template layer to scroll to and shake a component by sending eventName with the
     * single argument scrollAndShake; it does nothing when no engine or Chameleon is present.
     */
    static void triggerChameleonShake(CheckoutView view, String eventName) {
        if (view.engine != null && view.engine.getChameleon() != null) {
            Object[] args = new Object[1];
            args[0] = "scrollAndShake";
            view.engine.getChameleon().sendEvent(eventName, args);
        }
    }

    @Override
    public final void showToast(LazToastComponent component) {
        if (component != null) {
            if (!TextUtils.isEmpty(component.getText())) {
                if (getContext() != null) {
                    ToastHelper.showToast(LazGlobal.application, component.getToastType(), 1, 0, component.getText());

                    String page = ((PageNameProvider) getContext()).getPageName();
                    if (!TextUtils.isEmpty(page)) {
                        String spm = "/arise_trade." + page + ".toast_exposure";
                        HashMap hashMap = new HashMap();
                        hashMap.put("toastType", String.valueOf(component.getToastType()));
                        hashMap.put("text", component.getText());

                        JSONObject trackingPointList = component.getFields();
                        String[] trackingPoint = {"trackingPoint"};
                        trackingPointList = SafeJsonUtil.getValue(trackingPointList, JSONObject.class, trackingPoint);
                        if (trackingPointList != null) {
                            for (String key : trackingPointList.keySet()) {
                                Object value = trackingPointList.get(key);
                                hashMap.put(key, value == null ? "" : value.toString());
                            }
                        }

                        TradeTracker.trackExposure(page, spm, hashMap);
                    }
                }
            }
        }
    }

    @Override
    public final void bindContext(Context context, View contentView, SilkRoadEngine engine) {
        super.bindContext(context, contentView, engine);
        checkoutTileLayout = (ViewGroup) contentView.findViewById(R.id.layout_checkout_tile);
        checkoutBodyLayout = (ViewGroup) contentView.findViewById(R.id.layout_checkout_body);
        shippingToolRecycler = contentView.findViewById(R.id.recycler_laz_shipping_tool);
        // Orientation 1 with reverseLayout false gives a top-to-bottom list; the context argument
        // is null, which LinearLayoutManager accepts when an explicit orientation is given.
        layoutManager = new LinearLayoutManager(null, 1, false);
        shippingToolRecycler.setLayoutManager(layoutManager);
        stickTopContainer = (ViewGroup) contentView.findViewById(R.id.container_shipping_stick_top);
        stickBottomContainer = (ViewGroup) contentView.findViewById(R.id.container_shipping_stick_bottom);
        retryLayout = contentView.findViewById(R.id.retry_layout_view);
        closeButton = contentView.findViewById(R.id.close_btn);
        // Any touch on the list first moves focus to the recycler and clears focus from its
        // focused child, for example a text field in a row. Returning false lets the recycler
        // still scroll on the same touch.
        shippingToolRecycler.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                shippingToolRecycler.requestFocus();
                if (null != shippingToolRecycler.getFocusedChild()) {
                    shippingToolRecycler.getFocusedChild().clearFocus();
                }
                return false;
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEngine2().getLifeCycle().close();
            }
        });
        adapter = new CommonDxRecyclerAdapter(getContext(), (LazTradeEngine) engine);
        shippingToolRecycler.setAdapter(adapter);
        // The receiver is registered only when a context exists; onDestroy unregisters it under
        // the same null check on the manager.
        if (getContext() != null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
            intentFilter = new IntentFilter();
            intentFilter.addAction("MRVWVUpdateEventAction");
            intentFilter.addAction("UpdateSelectedAddressInfo");
            localBroadcastManager.registerReceiver(updateReceiver, intentFilter);
        }
        boolean isMiniCheckout = getEngine2().isMiniCheckout();
        if (isMiniCheckout) {
            topBenefitPointLayout = (LinearLayout) contentView.findViewById(R.id.ll_top_benefit_point);
            topBenefitPointContainer = contentView.findViewById(R.id.cml_top_benefit_point);
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    adjustTopBenefitHeight(CheckoutView.this);
                }
            };
            // Posted so the height is set after the layout is attached and has layout params.
            topBenefitPointLayout.post(task);
            contentView.findViewById(R.id.view_temp).setOnClickListener(new CheckoutCloseClickListener(this));
            topBenefitPointLayout.setOnClickListener(new CheckoutCloseButtonListener(this));
            topBenefitPointContainer.setOnClickListener(new ClickDispatchListener(this, 0));
        }

        if (!getEngine2().isMiniCheckout()) {
            AtmosphereConfigManager manager = AtmosphereConfigManager.getInstance();
            JSONObject atmosphereInfo = manager.getCachedConfig();
            if (atmosphereInfo != null) {
                String statusBarIconColor = atmosphereInfo.getString("statusBarIconColor");
                // The config's statusBarIconColor "dark" turns on the light-status-bar flag and
                // "light" clears it; any other value or a missing value returns at once, leaving
                // the status bar as it is. The flags are only applied on API 23 and above from an
                // Activity window.
                boolean isLightTextDark = true;
                if (TextUtils.equals(statusBarIconColor, "light")) {
                    isLightTextDark = false;
                } else {
                    boolean isEquals = TextUtils.equals(statusBarIconColor, "dark");
                    if (!isEquals) {
                        return;
                    }
                }
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.M) {
                    if (getContext() != null) {
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            View decorView = activity.getWindow().getDecorView();
                            if (decorView != null) {
                                int systemUiVisibility = decorView.getSystemUiVisibility();
                                if (isLightTextDark) {
                                    systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                                    decorView.setSystemUiVisibility(systemUiVisibility);
                                } else {
                                    systemUiVisibility &= -8193;
                                    decorView.setSystemUiVisibility(systemUiVisibility);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the presenter's independentMap over to the new component list. An interceptor whose
     * key appears again is kept and given the new component through intercept; a new
     * AdditionalDetailComponent gets a fresh AdditionalDetailPopup. Interceptors still left in the
     * old map, whose components are gone, get prepare() called before the map is swapped for the
     * new one. An empty or null list returns early and leaves the map untouched.
     */
    public final void refreshIndependentMap(List<Component> components) {
        if (CollectionUtils.isEmpty(components)) {
            return;
        }
        HashMap<String, ComponentInterceptor> tempMap = new HashMap<>();
        for (Component component : components) {
            if (getPresenter().independentMap.containsKey(component.getComponentKey())) {
                // Removing the matched entry is what keeps it out of the prepare() loop below,
                // which sees only the leftovers.
                tempMap.put(component.getComponentKey(), getPresenter().independentMap.get(component.getComponentKey()));
                getPresenter().independentMap.get(component.getComponentKey()).intercept(component);
                getPresenter().independentMap.remove(component.getComponentKey());
            } else {
                if (component instanceof AdditionalDetailComponent) {
                    AdditionalDetailPopup additionalDetailPopup = new AdditionalDetailPopup(getContext(), getEngine2(), (AdditionalDetailComponent) component);
                    tempMap.put(component.getComponentKey(), additionalDetailPopup);
                }
            }
        }
        for (ComponentInterceptor interceptor : getPresenter().independentMap.values()) {
            interceptor.prepare();
        }
        getPresenter().independentMap = tempMap;
    }

    /**
     * On the full page, replaces the tile layout's children with the view the presenter builds for
     * this component and makes the layout visible; a null component, mini checkout, a missing
     * presenter or a null view leave it unchanged.
     */
    public final void renderTileComponent(Component shippingTildComponent) {
        boolean bl = getEngine2().isMiniCheckout();
        if (!bl) {
            if (shippingTildComponent != null) {
                CheckoutPresenter presenter = getPresenter();
                if (presenter != null) {
                    ViewGroup viewGroup = checkoutTileLayout;
                    View view = presenter.createComponentView(shippingTildComponent, viewGroup);
                    if (view != null) {
                        checkoutTileLayout.setVisibility(View.VISIBLE);
                        checkoutTileLayout.removeAllViews();
                        checkoutTileLayout.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Replaces the sticky bottom views and then sets the body's bottom padding to the container's
     * height, so the last rows are not hidden behind it.
     */
    public final void refreshStickBottom(List<View> views) {
        StringBuilder builder = new StringBuilder("refreshStickBottom: ");
        String s = "CheckoutView";
        int size = views.size();
        builder.append(size);
        String msg = builder.toString();
        MrvLogger.logDebug(s, msg);
        size = views.size();
        // An empty list hides the container and returns before the padding step, so the body keeps
        // its previous bottom padding.
        if (size == 0) {
            stickBottomContainer.removeAllViews();
            stickBottomContainer.setVisibility(View.GONE);
            return;
        } else if (size > 0) {
            stickBottomContainer.removeAllViews();
            stickBottomContainer.setVisibility(View.VISIBLE);
            for (View view : views) {
                stickBottomContainer.addView(view);
            }
        }
        // The height is read in a posted task because the new children have not been measured yet;
        // left and right padding are set to 0 and the top padding is kept.
        stickBottomContainer.post(new Runnable() {
            public void run() {
                int height = 0;
                int initTop = checkoutBodyLayout.getPaddingTop();
                int bottom = stickBottomContainer.getHeight();
                checkoutBodyLayout.setPadding(height, initTop, height, bottom);
            }
        });
    }

    /**
     * Shows the benefit-point list in the top container by wrapping it as fields.benefitPointList,
     * loading the mini-checkout top template and binding the data. It relies on
     * topBenefitPointContainer, which bindContext assigns only in mini checkout.
     */
    public final void showBenefitPoints(JSONArray list) {
        LazTradeEngine engine = getEngine2();
        if (engine != null) {
            topBenefitPointContainer.setVisibility(View.VISIBLE);
            JSONObject fields = new JSONObject();
            fields.put("benefitPointList", list);
            JSONObject data = new JSONObject();
            data.put("fields", fields);
            LazTradeEngine lazTradeEngine = getEngine2();
            Chameleon chameleon = getEngine2().getChameleon();
            if (chameleon != null) {
                String scene = getEngine2().getDinamicBizType();
                String biz = "arise_biz_minicheckout_top_margin_space";
                CMLTemplateLocator locator = new CMLTemplateLocator(scene, biz);
                CMLTemplateRequester requester = new CMLTemplateRequester(locator, null);
                ChameleonContainer container = topBenefitPointContainer;
                // The template load calls back into renderBenefitPoints, which binds the same data
                // again only when loading succeeded.
                container.initTemplate(chameleon, requester, renderResult -> renderBenefitPoints(CheckoutView.this, data, renderResult), false);
            }
            // Binds at once as well, so data already shown is updated even before the template
            // callback runs.
            topBenefitPointContainer.bindData(data, false);
        }

    }

    /**
     * Shows the component's last tip. A tip with a message becomes a snackbar over the body, with
     * an action button only when both buttonText and a warning dialog are present; a tip without a
     * message but with a dialog opens that dialog directly. Both paths record an exposure, and any
     * exception is swallowed.
     */
    public final void showFloatTips(FloatTipsComponent floatTipsComponent) {
        try {
            FloatTipsComponent.Tip tip = floatTipsComponent.getLastTip();
            if (tip != null && getEngine2() != null && getContext() != null) {
                if (!TextUtils.isEmpty(tip.msg)) {
                    SnackbarHelper.SnackbarAction action = null;
                    if (!TextUtils.isEmpty(tip.buttonText)) {
                        FloatTipsComponent.WarningDialog dialog = tip.dialog;
                        if (dialog != null) {
                            String value = floatTipsComponent.getBizType();
                            // The action opens the warning dialog and tracks a detail click,
                            // adding content=stock_change_detail for the StockChange biz type and
                            // the biz effect scene as type when it is set.
                            action = new SnackbarHelper.SnackbarAction(tip.buttonText, new View.OnClickListener() {
                                public void onClick(View view) {
                                    if (dialog != null) {
                                        (new WarningDialogBuilder(CheckoutView.this.getContext(), getEngine2().getRouter(TradeRouter.class), dialog)).show();
                                        HashMap<String, String> args = new HashMap();
                                        if ("StockChange".equals(value)) {
                                            args.put("content", "stock_change_detail");
                                        }

                                        if (!TextUtils.isEmpty(floatTipsComponent.getBizEffScene())) {
                                            args.put("type", floatTipsComponent.getBizEffScene());
                                        }

                                        CheckoutTracker.trackFloatTipsDetailClick(engine, args);
                                    }

                                }
                            }, ContextCompat.getColor(getContext(), R.color.colour_promotion_info));
                        }
                    }
                    SnackbarHelper.showSnackbar(checkoutBodyLayout, tip.msg, action);
                    TradeTracker.trackFloatTipsExposure(((PageNameProvider) getContext()).getPageName(), floatTipsComponent);
                    // In mini checkout the shipping tool presenter, when present, is told the
                    // float-tips component was shown.
                    if (getEngine2().isMiniCheckout()) {
                        if (getPresenter().lazShippingToolPresenter != null) {
                            getPresenter().lazShippingToolPresenter.onComponentShown(ComponentTag.FLOAT_TIPS.desc);
                        }
                    }
                } else {
                    FloatTipsComponent.WarningDialog dialog = tip.dialog;
                    if (dialog != null) {
                        (new WarningDialogBuilder(getContext(), this.getEngine2().getRouter(TradeRouter.class), dialog)).show();
                        TradeTracker.trackFloatTipsExposure(((PageNameProvider) getContext()).getPageName(), floatTipsComponent);
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Applies a collection point or address picked on another page. It needs at least one of
     * collectionPointId or addressId, plus TradeLocationManager.pendingExtras; the ids are written
     * into that shared object's fields (under receiveAddress in mini checkout, at top level
     * otherwise), and the object is sent through normalUpdate. pendingExtras is changed in place,
     * so later readers see these fields.
     */
    static void updateCollectionPointSelection(CheckoutView view, JSONObject data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getString("collectionPointId")) || !TextUtils.isEmpty(data.getString("addressId"))) {
                String collectionPoint = data.getString("collectionPointId");
                String address = data.getString("addressId");
                JSONObject pendingExtras = TradeLocationManager.pendingExtras;
                if (pendingExtras != null) {
                    JSONObject fields = null;
                    JSONObject origin = pendingExtras.getJSONObject("fields");
                    if (origin != null) {
                        fields = pendingExtras.getJSONObject("fields");
                    } else {
                        fields = new JSONObject();
                    }
                    LazTradeEngine engine = view.getEngine2();
                    boolean isMiniCheckout = view.getEngine2().isMiniCheckout();
                    // Example in mini checkout: collectionPointId "c1", empty addressId and
                    // selectType "PUDO" give fields.receiveAddress = {collectionPointId: c1,
                    // addressType: PUDO}, and fields.select = PUDO from the step below.
                    if (isMiniCheckout) {
                        JSONObject receiveAddress = null;
                        boolean containsKey = fields.containsKey("receiveAddress");
                        if (containsKey) {
                            receiveAddress = fields.getJSONObject("receiveAddress");
                        } else {
                            receiveAddress = new JSONObject();
                        }
                        if (!TextUtils.isEmpty(collectionPoint)) {
                            receiveAddress.put("collectionPointId", collectionPoint);
                        }
                        if (!TextUtils.isEmpty(address)) {
                            receiveAddress.put("addressId", address);
                        }
                        if (!TextUtils.isEmpty(ShowLocationSelectEvent.selectType)) {
                            receiveAddress.put("addressType", ShowLocationSelectEvent.selectType);
                        }
                        fields.put("receiveAddress", receiveAddress);
                    } else {
                        if (!TextUtils.isEmpty(collectionPoint)) {
                            fields.put("collectionPointId", collectionPoint);
                        }
                        if (!TextUtils.isEmpty(address)) {
                            fields.put("addressId", address);
                        }
                    }
                    // select is written only when a selection type is set and the page is mini
                    // checkout or the pending update is tagged addressType.
                    if (!TextUtils.isEmpty(ShowLocationSelectEvent.selectType)) {
                        LazTradeEngine engine2 = view.getEngine2();
                        if (engine2 != null) {
                            boolean miniCheckout = view.getEngine2().isMiniCheckout();
                            if (miniCheckout || TextUtils.equals(pendingExtras.getString("tag"), "addressType")) {
                                fields.put("select", ShowLocationSelectEvent.selectType);
                            }
                        }
                    }

                    pendingExtras.put("fields", fields);
                    Component component = new Component(pendingExtras);
                    TradeAbsSilkRoadPresenter presenter = view.presenter;
                    CheckoutNormalUpdateContract contract1 = new CheckoutNormalUpdateContract(presenter.getEngine());
                    contract1.normalUpdate(component, null);
                }

            }
        }
    }

    /**
     * Applies a delivery-type choice carried in data.select to the first cached component that
     * exists, in this order: addressTypeData, then miniPlaceOrderAddressData, then
     * collectionPointData. The cached data is edited in place and sent through normalUpdate; a
     * missing select value, missing cache or an exception while building the update makes the
     * method return without updating.
     */
    static void updateSelectedShipping(CheckoutView view, JSONObject data) {
        Component component;
        CheckoutNormalUpdateContract contract;
        if (data != null && !TextUtils.isEmpty(data.getString("select")) && view.addressTypeData != null) {
            try {
                view.addressTypeData.getJSONObject("fields").put("select", data.getString("select"));
                component = new Component(view.addressTypeData);
                contract = new CheckoutNormalUpdateContract(view.presenter.getEngine());
            } catch (Exception e) {
                return;
            }
        } else if (data != null && !TextUtils.isEmpty(data.getString("select")) && view.miniPlaceOrderAddressData != null) {
            try {
                view.miniPlaceOrderAddressData.getJSONObject("fields").put("select", data.getString("select"));
                component = new Component(view.miniPlaceOrderAddressData);
                contract = new CheckoutNormalUpdateContract(view.presenter.getEngine());
            } catch (Exception e) {
                return;
            }
        } else {
            if (data == null || TextUtils.isEmpty(data.getString("select"))) {
                return;
            }
            // This fallback does not write select into the fields; for a value other than HOME it
            // resends the collection-point data unchanged.
            JSONObject collectionPoint = view.collectionPointData;
            if (collectionPoint == null) {
                return;
            }
            try {
                JSONObject fields = collectionPoint.getJSONObject("fields");
                // Switching to home delivery drops the selected collection point
                if (TextUtils.equals("HOME", data.getString("select"))) {
                    fields.remove("addressId");
                    fields.remove("collectionPointId");
                }
                component = new Component(view.collectionPointData);
                contract = new CheckoutNormalUpdateContract(view.presenter.getEngine());
            } catch (Exception e) {
                return;
            }
        }
        // Failures of the update itself are swallowed after the component has already been
        // changed.
        try {
            contract.normalUpdate(component, null);
        } catch (Exception e) {
        }
    }

    /**
     * Opens an external map at the collection point only when detailAddress, latitude and
     * longitude are all non-empty; otherwise it does nothing.
     */
    static void showAddressOnMap(CheckoutView view, JSONObject data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getString("detailAddress"))) {
                if (!TextUtils.isEmpty(data.getString("longitude"))) {
                    if (!TextUtils.isEmpty(data.getString("latitude"))) {
                        String address = data.getString("detailAddress");
                        String latitude = data.getString("latitude");
                        String longitude = data.getString("longitude");
                        Context context = view.context;
                        CollectionUtils2.openMap(context, latitude, longitude, address);
                    }
                }
            }
        }
    }

    @Override
    public final void refreshPageBody(List<Component> components) {
        MrvLogger.logInfo("CheckoutView", new StringBuilder("refreshPageBody:").append(components == null ? "0" : (Object) Integer.valueOf(components.size())).toString());
        addressTypeData = null;
        miniPlaceOrderAddressData = null;
        collectionPointData = null;
        // Picks the image of the selected colour SKU for the price summary
        if (CardUtils.isMiniCheckoutSkuImageEnabled() && getEngine2().isMiniCheckout() && !CollectionUtils.isEmpty(components)) {
            String image = null;
            JSONArray imageList = null;
            Iterator<Component> iterator = components.iterator();

            // Only the first skuPlaceHolder component is used: the loop skips other tags and ends
            // with break after handling one.
            while (iterator.hasNext()) {
                Component ultronComponent = iterator.next();
                if (ultronComponent == null || !TextUtils.equals(ultronComponent.getTag(), "skuPlaceHolder")) {
                    continue;
                }
                String propPathStr = null;
                String[] preRenderPath = {"prediction_20230730"};
                // When fields.prediction_20230730 is true, the prop path comes from attrs.propPath
                // of the first item in the lifecycle extra checkout_items (a JSON string);
                // otherwise from the component's own propPath field. Parse errors are reported and
                // leave the path null.
                Boolean isPreRender = SafeJsonUtil.getValue(ultronComponent.getFields(), Boolean.class, preRenderPath);
                if (isPreRender != null && isPreRender && getEngine2().getLifeCycle() != null) {
                    try {
                        BaseBundle bundle = getEngine2().getLifeCycle().getExtras();
                        if (bundle != null) {
                            String checkoutItems = bundle.getString("checkout_items");
                            if (!TextUtils.isEmpty(checkoutItems)) {
                                JSONObject checkoutItemsObj = JSON.parseObject(checkoutItems);
                                if (checkoutItemsObj != null) {
                                    JSONArray checkoutItemsArray = checkoutItemsObj.getJSONArray("items");
                                    if (checkoutItemsArray != null) {
                                        if (checkoutItemsArray.size() > 0) {
                                            JSONObject firstItem = checkoutItemsArray.getJSONObject(0);
                                            String[] propPathFields = {"attrs", "propPath"};
                                            propPathStr = SafeJsonUtil.getValue(firstItem, String.class, propPathFields);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        MrvLogger.reportException("checkout", "CheckoutView.handlePriceSummaryImage", th);
                    }
                } else {
                    String[] propPathFields = {"propPath"};
                    propPathStr = SafeJsonUtil.getValue(ultronComponent.getFields(), String.class, propPathFields);
                }
                String[] propsPath = {"props"};
                // The colour props come from the presenter's pdpSKUData; without them, or without
                // a prop path, image and imageList stay null.
                JSONArray pdpSkuArray = SafeJsonUtil.getValue(this.presenter.pdpSKUData, JSONArray.class, propsPath);
                if (pdpSkuArray != null && !TextUtils.isEmpty(propPathStr)) {
                    ArrayList propPathList = new ArrayList();
                    // Example: "1000:200;1001:300" becomes the pairs (1000,200) and (1001,300);
                    // pieces without exactly one colon or with an empty side are dropped.
                    String[] propPairs = propPathStr.split(";");

                    for (String props : propPairs) {
                        String[] keyValue = props.split(":");
                        if (keyValue.length == 2 && !TextUtils.isEmpty(keyValue[0]) && !TextUtils.isEmpty(keyValue[1])) {
                            propPathList.add(new Pair(keyValue[0], keyValue[1]));
                        }
                    }
                    for (int i2 = 0; i2 < propPathList.size(); ++i2) {
                        Pair propPathMap1 = (Pair) propPathList.get(i2);
                        for (int i3 = 0; i3 < pdpSkuArray.size(); ++i3) {
                            JSONObject skuPropEntity = pdpSkuArray.getJSONObject(i3);
                            String[] pidPath = {"pid"};
                            String pidStr = SafeJsonUtil.getValue(skuPropEntity, String.class, pidPath);
                            String[] isColorPath = {"isColor"};
                            Boolean isColor = SafeJsonUtil.getValue(skuPropEntity, Boolean.class, isColorPath);
                            // A pair matches only a prop with isColor true and pid equal to the
                            // pair's key; its values are then searched for vid equal to the pair's
                            // value, and that value's image and imageList are taken.
                            boolean isMatchKey = isColor != null && isColor && TextUtils.equals(pidStr, (CharSequence) propPathMap1.first);
                            if (isMatchKey) {
                                JSONArray valsesArray = skuPropEntity.getJSONArray("values");
                                if (valsesArray != null) {
                                    for (int valueIdx = 0; valueIdx < valsesArray.size(); ++valueIdx) {
                                        JSONObject valueEntity = valsesArray.getJSONObject(valueIdx);
                                        String[] vidPath = {"vid"};
                                        String vidStr = SafeJsonUtil.getValue(valueEntity, String.class, vidPath);
                                        boolean isMatchValue = TextUtils.equals(vidStr, (CharSequence) propPathMap1.second);
                                        if (isMatchValue) {
                                            image = valueEntity.getString("image");
                                            imageList = valueEntity.getJSONArray("imageList");
                                            break;
                                        }
                                    }
                                }
                                // This break leaves the prop loop after the first colour prop
                                // whose pid matches, whether or not a vid matched; the outer loop
                                // still tries the later pairs, so a later match overwrites image.
                                break;
                            }
                        }
                    }
                }
                String logStr = "handlePriceSummaryImage isPreRender: " + isPreRender + "  propPath: " + propPathStr;
                MrvLogger.logDebug("CheckoutView", logStr);
                break;
            }
            // The selected SKU image keys are written even when nothing matched, so a null image
            // replaces an earlier one.
            Map<String, Object> imageArgs = new HashMap<>();
            imageArgs.put("selected_sku_image", image);
            imageArgs.put("selected_sku_image_list", imageList);
            getEngine2().getChameleon().updateMutableData("", imageArgs);
            MrvLogger.logDebug("CheckoutView", "handlePriceSummaryImage args: " + imageArgs);
        }

        // Cleared before the scan so a list without a one-more-buy component leaves no stale item
        // in the template layer.
        Map<String, Object> map = new HashMap<>();
        map.put("oneMoreBuyItemData", null);
        getEngine2().getChameleon().updateMutableData(null, map);
        boolean hadStepGuideBar = false;
        boolean hadAddressType = false;
        if (components != null && components.size() > 0) {
            boolean hadMiniPlaceOrderAddress = false;
            boolean hadAddressOccupied = false;

            // For each component: the first addressType and first miniPlaceOrderAddress are
            // cached, later ones ignored, while the collection-point data takes the last match. A
            // null component is only logged, though the occupied-address check below still runs.
            for (Component component : components) {
                if (component != null) {
                    if (!hadAddressType && "addressType".equals(component.getTag())) {
                        addressTypeData = component.getComponentData();
                        hadAddressType = true;
                    }
                    if (!hadMiniPlaceOrderAddress && "miniPlaceOrderAddress".equals(component.getTag())) {
                        miniPlaceOrderAddressData = component.getComponentData();
                        hadMiniPlaceOrderAddress = true;
                    }

                    if (TextUtils.equals("addressV2", component.getTag())
                            && TextUtils.equals("COLLECTION_POINT", component.getFields().getString("addressType"))
                            && TextUtils.equals("shipping", component.getFields().getString("kind"))) {
                        collectionPointData = component.getComponentData();
                    }
                    // The hadStepGuideBar flag is pushed to the template layer once per refresh
                    // and also picks which PUDO guide image is shown later.
                    if (!hadStepGuideBar && "stepGuideBar".equals(component.getTag())) {
                        Map<String, Object> map1 = new HashMap<>();
                        map1.put("hadStepGuideBar", true);
                        getEngine2().getChameleon().updateMutableData("", map1);
                        hadStepGuideBar = true;
                    }
                    // Each collectionPointError component opens its own dialog, so several such
                    // components open several dialogs.
                    if ("collectionPointError".equals(component.getTag())) {
                        JSONObject data = component.getComponentData();
                        this.showNormalDialog(data);
                    }
                    if ("digitalComponent".equals(component.getTag())) {
                        Map<String, Object> meta = new HashMap<>();
                        meta.put("checkout_scene", "DGCheckout");
                        getEngine2().getChameleon().updateMutableData("", meta);
                    }
                    // Boxes are appended to the shared queue; only the first one is shown now if
                    // no box is open, the rest follow as each is dismissed.
                    if ("unavailableBox".equals(component.getTag())) {
                        unavailableBoxes.add(component);
                        if (unavailableBoxes.size() > 0 && !unavailableBoxShowing) {
                            Component current = (Component) unavailableBoxes.get(0);
                            this.showUnavailableDialog(current);
                            unavailableBoxShowing = true;
                        }
                    }
                    if (ComponentTag.PAYMENT_CARD.desc.equals(component.getTag())) {
                        boolean isMiniCheckout1 = this.getEngine2().isMiniCheckout();
                        if (isMiniCheckout1) {
                            try {
                                // In mini checkout the payment card data is sent to
                                // RefreshPaymentMethodDialog unless the component is marked
                                // prediction_20230730, but folding of the payment options runs in
                                // both cases.
                                boolean isPreRender = component.getBoolean("prediction_20230730", false);
                                if (!isPreRender) {
                                    Map<String, Object> map2 = new HashMap<>();
                                    map2.put("paymentCardData", component.getComponentData());
                                    getEngine2().getChameleon().updateMutableData("RefreshPaymentMethodDialog", map2);
                                }
                                this.foldPaymentOptions(component);
                            } catch (Throwable err) {
                                MrvLogger.reportException("CheckoutView", "CheckoutView.refreshPageBody", err);
                            }
                        }
                    } else if (ComponentTag.CLOSE_POPUP.desc.equals(component.getTag())) {
                        boolean isMiniCheckout2 = this.getEngine2().isMiniCheckout();
                        if (isMiniCheckout2) {
                            Map<String, Object> map3 = new HashMap<>();
                            map3.put("closePopup", component.getComponentData());
                            getEngine2().getChameleon().updateMutableData(null, map3);
                        }
                    } else if (ComponentTag.COUPON.desc.equals(component.getTag())) {
                        // In mini checkout coupon data is stored as mutable data and also pushed
                        // as an event, so a coupon panel that is already open refreshes too.
                        boolean isMiniCheckout3 = this.getEngine2().isMiniCheckout();
                        if (isMiniCheckout3) {
                            Map<String, Object> map4 = new HashMap<>();
                            map4.put("minicheckout_coupondata", component.getComponentData());
                            getEngine2().getChameleon().updateMutableData("", map4);
                            Object[] args = new Object[]{component.getComponentData()};
                            getEngine2().getChameleon().sendEvent("RefreshMiniCheckoutCouponPanel", args);
                        }
                    } else if (ComponentTag.ONE_MORE_BUY_ITEM.desc.equals(component.getTag())) {
                        Map<String, Object> map5 = new HashMap<>();
                        map5.put("oneMoreBuyItemData", component.getComponentData());
                        getEngine2().getChameleon().updateMutableData(null, map5);
                    }
                    StringBuilder dm = new StringBuilder("refreshPageBody---tag:").append(component.getTag());
                    dm.append("---ComponentData:").append(component.getComponentData());
                    MrvLogger.logInfo("CheckoutView", dm.toString());
                } else {
                    MrvLogger.logInfo("CheckoutView", "refreshPageBody---component--null");
                }

                // The shared address tracker is reset when a non-empty list has no
                // AddressOccupiedComponent; a null or empty list leaves it untouched.
                if (component instanceof AddressOccupiedComponent) {
                    hadAddressOccupied = true;
                }
            }
            if (!hadAddressOccupied) {
                AddressTracker.reset();
            }
        }
        if (retryLayout != null) {
            if (retryLayout.getVisibility() == View.VISIBLE) {
                retryLayout.hide();
            }
        }
        if (getEngine2().isMiniCheckout()) {
            if (closeButton != null) {
                closeButton.setVisibility(View.GONE);
            }
        }
        // The body is shown again after a previous showError made it invisible.
        checkoutBodyLayout.setVisibility(View.VISIBLE);
        if (components != null) {
            adapter.setData(components);
            // The render tracking event fires only on the first successful load, since
            // isLoadSuccess stays true afterward; a null list skips the adapter and the flag.
            if (!presenter.isLoadSuccess) {
                boolean isCreated = getEngine2() != null;
                if (isCreated) {
                    CheckoutTracker.trackCheckoutRender();
                }
            }
            presenter.isLoadSuccess = true;
        }
        if (getEngine2().isMiniCheckout()) {
            shippingToolRecycler.setBackgroundResource(R.color.colour_secondary_background_page);
            checkoutBodyLayout.setBackgroundResource(R.color.white);
            try {
                SharedPreferences preferences = LazGlobal.application.getSharedPreferences("trade_checkout_shipping", Context.MODE_PRIVATE);
                // The stored count acts as a once-per-install flag: the first mini checkout render
                // sets it to 1 and tells the template layer that the PUDO address option is new.
                int count = preferences.getInt("show_pudo_mini_count", 0);
                if (count <= 0) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("show_pudo_mini_count", 1).apply();
                    Map<String, Object> inMap = new HashMap<>();
                    inMap.put("kTDMiniAddressPUDONew", "true");
                    this.presenter.getEngine().getChameleon().updateMutableData(null, inMap);
                }
            } catch (Throwable throwable) {
            }

        }

        // A logged-in user on a page with an addressType component sees the PUDO guide once,
        // tracked by show_pudo_guide_count in the same preferences file.
        if (hadAddressType) {
            boolean isLoginSess = LazAccountProvider.getInstance().isLoggedIn();
            if (isLoginSess) {
                try {
                    String countsName = "show_pudo_guide_count";
                    SharedPreferences preferences = LazGlobal.application.getSharedPreferences("trade_checkout_shipping", Context.MODE_PRIVATE);
                    int count = preferences.getInt(countsName, 0);

                    if (count <= 0) {
                        // English environments get the _en images; every other language tag gets
                        // the _es images. A page with a step guide bar gets the step image,
                        // otherwise the general guide image.
                        String country = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getTag().toLowerCase();
                        boolean isEnglish = "en".equals(country);
                        int[] tipResId;
                        int[] stepId = new int[]{R.drawable.mrv_trade_pudo_step_guide_es};
                        int[] guideId = new int[]{R.drawable.mrv_trade_pudo_guide_es};
                        if (isEnglish) {
                            stepId = new int[]{R.drawable.mrv_trade_pudo_step_guide_en};
                            guideId = new int[]{R.drawable.mrv_trade_pudo_guide_en};
                        }

                        if (hadStepGuideBar) {
                            tipResId = stepId;
                        } else {
                            tipResId = guideId;
                        }

                        // The count is saved before the guide activity starts, so a failure while
                        // starting it still counts as shown.
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt(countsName, 1).apply();
                        Context context2 = this.context;
                        String str0 = "";
                        int itemOrientation = 1;
                        int bizType = 4097;
                        String tipTxt = context2.getString(R.string.mrv_trade_try_it_now);
                        NewUserGuideActivity.startNewUserGuide(context2, bizType, itemOrientation, tipResId, str0, str0, str0, tipTxt);
                    }
                } catch (Throwable throwable) {
                }
            }
        }
    }

    @Override
    public final void showError(String errorCode, String errorMsg, String api, String traceId, String extraInfo) {
        boolean isMiniCheckout = getEngine2().isMiniCheckout();
        boolean continueToShop = false;
        if (isMiniCheckout) {
            if (closeButton != null) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setImageUrl("https://img.cdn.example/g/tps/imgextra/i2/O1CN015QMtAY26XN0Ps7Fz1_!!6000000007671-2-tps-36-36.png");
            }
        }
        checkoutBodyLayout.setVisibility(View.INVISIBLE);
        // Marks the presenter as having a rendered answer even though the answer is an error.
        presenter.answerRendered = true;
        getEngine2().getLifeCycle().setTitleBar(getContext().getString(R.string.shipping_tool_toolbar_title));
        // Codes are matched as substrings, so a set entry like "X" matches an error code
        // "PRE_X_01".
        if (!TextUtils.isEmpty(errorCode)) {
            Iterator<String> iterator = getPresenter().continueToShopErrorCodeSet.iterator();
            while (iterator.hasNext()) {
                if (errorCode.contains(iterator.next())) {
                    continueToShop = true;
                    break;
                }
            }
        }
        if ("mtop.lazada.buy.createorder.arise".equalsIgnoreCase(api)
                || "mtop.lazada.payment.cashier.front.submit.arise".equalsIgnoreCase(api)) {
            continueToShop = true;
        }
        if (continueToShop) {
            retryLayout.setOnRetryListener(new RetryLayoutView.RetryListener() {
                @Override
                public void onRetry() {
                    getEngine2().getRouter(TradeRouter.class)
                            .navigate(getContext(), null, "shopapp://native.m.shop.example/maintab?tab=CART");
                    getEngine2().getLifeCycle().close();
                }
            });
            ErrorInfo info = new ErrorInfo(null, errorMsg, getContext().getString(R.string.BACK_TO_SHOPPING_CART), true, traceId, api, extraInfo, true);
            retryLayout.showError(info);
        } else {
            retryLayout.setOnRetryListener(new RetryLayoutView.RetryListener() {
                @Override
                public void onRetry() {
                    if (getEngine2() != null) {
                        getEngine2().requestData(getEngine2().getLifeCycle().getExtras());
                    }
                }
            });
            // This contains check is case-sensitive, unlike the equalsIgnoreCase check above, and
            // picks the ErrorInfo form with the extra trailing flag.
            if (!api.contains("mtop.lazada.buy.createOrder.arise")) {
                ErrorInfo info = new ErrorInfo(null, errorMsg, null, true, traceId, api, extraInfo);
                retryLayout.showError(info);
            } else {
                ErrorInfo info = new ErrorInfo(null, errorMsg, null, true, traceId, api, extraInfo, true);
                retryLayout.showError(info);
            }
        }
        HashMap<String, String> args = new HashMap<>();
        args.put("errorCode", errorCode);
        args.put("errorMsg", errorMsg);
        args.put("api", api);
        CheckoutTracker.trackPageError(engine, args);
        dismissLoading();
    }

    /**
     * Builds folded and unfolded payment option lists for the mini checkout template. Each option
     * gets its original index, the last entry of each list is marked isLastOption, and both lists
     * plus the fold count 3 are written as mutable data. Options are changed in place, so the
     * component's own data carries these marks too.
     */
    private void foldPaymentOptions(Component component) {
        JSONObject fields = component.getFields();
        String[] optionsPath = {"paymentMethodList", "options"};
        JSONArray options = SafeJsonUtil.getValue(fields, JSONArray.class, optionsPath);
        if (options != null) {
            if (options.size() != 0) {
                for (int i2 = 0; i2 < options.size(); ++i2) {
                    JSONObject data = (JSONObject) options.get(i2);
                    data.put("originIndex", i2);
                }

                // Folded list: the first two options plus the one with id 101, else the third one
                JSONArray tempOptions = new JSONArray();
                // With three or fewer options the folded list equals the full list.
                if (options.size() <= 3) {
                    tempOptions.addAll(options);
                } else {
                    tempOptions.add((JSONObject) options.get(0));
                    tempOptions.add((JSONObject) options.get(1));
                    if (options.size() >= 3) {
                        JSONObject newJO = null;

                        // Example: options with ids [1, 2, 7, 101, 9] fold to [opt0, opt1, opt3];
                        // with no id 101 among index 2 and later, they fold to [opt0, opt1, opt2].
                        for (int i2 = 2; i2 < options.size(); ++i2) {
                            newJO = (JSONObject) options.get(i2);
                            String[] id = {"id"};
                            // Each option from index 2 on is expected to have an integer id, since
                            // the result is unboxed directly.
                            int pid = SafeJsonUtil.getValue(newJO, Integer.class, id).intValue();
                            if (101 == pid) {
                                break;
                            }
                            newJO = null;
                        }

                        if (newJO == null) {
                            newJO = (JSONObject) options.get(2);
                        }

                        tempOptions.add(newJO);
                    }
                }

                // Both marks are set on shared objects: when the folded list is the full list they
                // hit the same option, and on a long list the option chosen third also carries its
                // own mark only in the folded view.
                JSONObject lastOption = (JSONObject) options.get(options.size() - 1);
                lastOption.put("isLastOption", true);
                JSONObject lastTempOption = (JSONObject) tempOptions.get(tempOptions.size() - 1);
                lastTempOption.put("isLastOption", true);

                Map<String, Object> mutableMap = new HashMap<>();
                String unfolded = "PaymentMethodModuleUnFoldedDisplayingData";
                mutableMap.put(unfolded, options);
                String folded = "PaymentMethodModuleFoldedDisplayingData";
                mutableMap.put(folded, tempOptions);
                String count = "PaymentMethodModuleFoldedDisplayingDataCount";
                mutableMap.put(count, String.valueOf(3));

                getEngine2().getChameleon().updateMutableData(null, mutableMap);
            }
        }
    }

    /**
     * Replaces the sticky top views, resizes the benefit area when an interests carousel is
     * present in mini checkout, and then sets the body's top padding to the container's height. An
     * empty list keeps the old children and visibility but still re-pads the body.
     */
    public final void refreshStickTop(List<View> views) {
        if (views.size() > 0) {
            if (stickTopContainer != null) {
                stickTopContainer.setVisibility(View.VISIBLE);
                stickTopContainer.removeAllViews();
            }
            for (View view : views) {
                stickTopContainer.addView(view);
            }
        }

        // The whole engine output is checked, not only the given views, so the carousel can come
        // from any part of the page.
        List<Component> components = getEngine2().getUltronContext().getOutput();
        if (!CollectionUtils.isEmpty(components)) {
            for (Component component : components) {
                ComponentTag tag = ComponentTag.fromDesc(component.getTag());
                if (ComponentTag.INTERESTS_CAROUSEL == tag) {
                    boolean isMiniCheckout = getEngine2().isMiniCheckout();
                    if (isMiniCheckout) {

                        // Height is a tenth of the screen minus adaptWidthPx(24): e.g. a 2400 px
                        // screen gives 240 px, reduced by whatever pixel value that call returns
                        // for 24.
                        int height = ScreenUtils2.getScreenHeight(getContext());
                        int heightTmp = height / 10;
                        int sum = ScreenUtils2.adaptWidthPx(getContext(), 24.0F);
                        ViewGroup.LayoutParams params = this.topBenefitPointLayout.getLayoutParams();
                        params.height = heightTmp - sum;
                    }
                }
            }
        }

        // Posted so the height read is the measured height of the new children; the bottom padding
        // from refreshStickBottom is kept.
        stickTopContainer.post(new Runnable() {
            public void run() {
                int paddingLeft = 0;
                int paddingTop = stickTopContainer.getHeight();
                int paddingRight = 0;
                int paddingBottom = checkoutBodyLayout.getPaddingBottom();
                checkoutBodyLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        });
    }

    /**
     * Removes the adapter's component with this id, if any; the page data is not touched.
     */
    public final void refreshComponentById(String componentId) {
        if (adapter != null) {
            Component adapterComponent = adapter.findComponentById(componentId);
            if (adapterComponent != null) {
                adapter.removeComponent(adapterComponent);
            }
        }
    }

    /**
     * Removes the given component from the adapter; a null adapter or component is ignored.
     */
    public final void updateComponent(Component component) {
        boolean adpLevel0 = adapter != null;
        if (adpLevel0) {
            boolean componentLevel0 = component != null;
            if (componentLevel0) {
                adapter.removeComponent(component);
            }
        }
    }

    /**
     * Scrolls to each adapter component whose tag matches, skipping ones already fully in the
     * visible range; with several matches each may start its own smooth scroll, and the last one
     * started decides where the list ends.
     */
    public final void scrollToComponentsByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            List<Component> components = adapter.getComponents();

            for (Component component : components) {
                String componentTag = component.getTag();
                boolean equaTag = TextUtils.equals(componentTag, tag);
                if (equaTag) {
                    String componentId = component.getId();
                    if (adapter.getItemCount() == 0) {
                        continue;
                    }
                    int index = adapter.getComponentIndex(componentId);
                    if (index < 0) {
                        continue;
                    }
                    int begin = layoutManager.findFirstVisibleItemPosition();
                    int end = layoutManager.findLastVisibleItemPosition();
                    if (index < begin || index > end) {
                        shippingToolRecycler.smoothScrollToPosition(index);
                    }
                }
            }
        }
    }

    /**
     * Scrolls to a component by id and, 200 ms later, posts a HolderRefreshTask for its position.
     * An unknown id (index -1) does nothing.
     */
    public final void scrollToComponent(String componentId) {
        int index = adapter.getComponentIndex(componentId);
        if (index != -1) {
            int begin = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // The test includes the edge rows, so a component at the first or last visible
            // position is still scrolled to.
            if (index <= begin || index >= end) {
                shippingToolRecycler.smoothScrollToPosition(index);
            }

            shippingToolRecycler.postDelayed(new HolderRefreshTask(this, index), 200L);
        }
    }

    /**
     * Brings a component into view and shakes it. If its row is already bound, it shakes at once;
     * otherwise it smooth-scrolls there and waits for the scroll to stop (state 0, idle) before
     * finding the row and shaking. The one-shot listener removes itself on the first idle event,
     * even if the row is still unbound then.
     */
    public final void scrollToComponentAndShake(String componentId, String eventName) {
        int position = adapter.getComponentIndex(componentId);
        if (position != -1) {
            RecyclerView.ViewHolder insetHolder = shippingToolRecycler.findViewHolderForAdapterPosition(position);
            if (insetHolder == null) {
                shippingToolRecycler.smoothScrollToPosition(position);
                RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState != 0) {
                            return;
                        }

                        shippingToolRecycler.removeOnScrollListener(this);
                        RecyclerView.ViewHolder holder = shippingToolRecycler.findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            scrollToHolderAndShake(holder, eventName);
                        }
                    }
                };
                shippingToolRecycler.addOnScrollListener(listener);
            } else {
                scrollToHolderAndShake(insetHolder, eventName);
            }
        }
    }

    /**
     * Aligns the row's top with the recycler's top before shaking. The distance is turned into a
     * fraction of the screen height, and smoothScrollByOffset turns it back into pixels, with a
     * ScrollIdleListener added to act once the scroll stops. A row already aligned gets only the
     * onlyShake event.
     */
    private void scrollToHolderAndShake(RecyclerView.ViewHolder holder, String eventName) {
        int[] recyclerLoc = new int[2];
        shippingToolRecycler.getLocationOnScreen(recyclerLoc);
        int[] holderLoc = new int[2];
        holder.itemView.getLocationOnScreen(holderLoc);
        // Example: recycler top at 200 px, row top at 900 px and a 2000 px screen give offsetY
        // -700, ratio -0.35, and a scroll of +700 px that moves the row up to the recycler's top.
        int offsetY = recyclerLoc[1] - holderLoc[1];
        float offsetRatio = (float) offsetY / (float) ScreenHelper.getHeight(context);
        if (offsetRatio != 0.0F) {
            RecyclerView.OnScrollListener scrollListener = new ScrollIdleListener(this, eventName);

            shippingToolRecycler.addOnScrollListener(scrollListener);
            smoothScrollByOffset(offsetRatio);
        } else {
            DinamicTradeEngine engine = this.engine;
            if (engine != null && engine.getChameleon() != null) {
                Chameleon chameleon = this.engine.getChameleon();
                Object[] args = new Object[1];
                args[0] = "onlyShake";
                chameleon.sendEvent(eventName, args);
            }
        }
    }

    /**
     * Converts a screen-height fraction to pixels with the sign flipped, e.g. -0.35 on a 2400 px
     * screen scrolls down by 840 px.
     */
    public final void smoothScrollByOffset(float offsetRatio) {
        int screenHeight = ScreenUtils2.getScreenHeight(getContext());
        int dy = (int) (-offsetRatio * (float) screenHeight);
        shippingToolRecycler.smoothScrollBy(0, dy);
    }

    /**
     * Shakes a view sideways; with no view given, it uses the bound row of the component, and
     * returns silently if the id is unknown or the row is not bound.
     */
    public final void shakeView(View targetView, String componentId) {
        if (targetView == null) {
            int index = adapter.getComponentIndex(componentId);
            if (index == -1) {
                return;
            }
            RecyclerView.ViewHolder holder = shippingToolRecycler.findViewHolderForAdapterPosition(index);
            if (holder != null) {
                targetView = holder.itemView;
            } else {
                targetView = null;
            }
        }

        if (targetView == null) {
            return;
        }

        // Translation values swing between +20 and -20 three times over 600 ms and end at 0, so
        // the view returns to its place; the decelerate interpolator slows the later swings.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 20.0F, -20.0F, 20.0F, -20.0F, 20.0F, -20.0F, 0.0F);
        animator.setDuration(600L);
        animator.addUpdateListener(new TranslationXAnimatorListener(targetView));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Redraws every row without changing the adapter's data.
     */
    public final void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows each LazCommonPopupComponent in the list through its own autoShowPopup, each with a
     * new CheckoutCancelListener; a non-Activity context or an empty list shows nothing.
     */
    public final void showCommonPopups(List<Component> components) {
        Context context = getContext();
        if (!CollectionUtils.isEmpty(components)) {
            if (context instanceof Activity) {
                for (Component component : components) {
                    if (component instanceof LazCommonPopupComponent) {
                        CheckoutCancelListener cancelListener = new CheckoutCancelListener(this);
                        Activity activity = (Activity) context;
                        LazCommonPopupComponent popup = (LazCommonPopupComponent) component;
                        Chameleon chameleon = getEngine2().getChameleon();
                        popup.autoShowPopup(activity, chameleon, cancelListener);
                    }
                }
            }
        }
    }

    /**
     * Returns the same container as getStickBottomContainer.
     */
    public final ViewGroup getBottomContainer() {
        return stickBottomContainer;
    }

    public final ViewGroup getStickTopContainer() {
        return stickTopContainer;
    }

    public final ViewGroup getStickBottomContainer() {
        return stickBottomContainer;
    }

    /**
     * Passes null, so renderTileComponent returns without changing the tile layout.
     */
    @Override
    public final void onPageReady() {
        renderTileComponent(null);
    }

    @Override
    public final int getContentView() {
        return R.layout.laz_activity_shipping_tool;
    }

    /**
     * Resets the shared address tracker and unregisters the broadcast receiver registered in
     * bindContext.
     */
    @Override
    public final void onDestroy() {
        AddressTracker.reset();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Returns the presenter field set by the base page view; the methods here call it without null
     * checks in most places.
     */
    public final CheckoutPresenter getPresenter() {
        return presenter;
    }
}
