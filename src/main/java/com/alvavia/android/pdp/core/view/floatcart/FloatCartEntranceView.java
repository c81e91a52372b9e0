/*
 * Manages the floating cart button on the product page. createMagnetView must run first, since
 * hideView, showMagnetView, updateCartNum and handleConfigData use magnetView without a null
 * check. handleConfigData then decides from the delivery type and an A/B switch whether the cart
 * shows, and fills it with cart data from the trade service. Two local broadcast receivers,
 * registered and unregistered together, refresh the cart on cache updates and play or stop the
 * add-to-cart animation, each only while the cart is shown. Clicking the cart opens the cart page
 * and tracks an event.
 */
package com.alvavia.android.pdp.core.view.floatcart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.o_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.alvavia.android.pdp.core.IPageContext;
import com.alvavia.android.pdp.widget.floatview.FloatCartServerData;
import com.alvavia.android.pdp.widget.floatview.FloatingMagnetModel;
import com.alvavia.android.pdp.widget.floatview.FloatingMagnetView;
import com.zalnotra.android.pdp.common.ut.TrackingHelper;
import com.zalnotra.android.pdp.track.TrackingEvent;
import com.zalnotra.android.pdp.utils.PdpUtils;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.trade.CartSimpleData;
import com.zaldelio.android.silkroad.foundation.protocol.trade.IMRVTradeService;

public final class FloatCartEntranceView {
    private FloatingMagnetView magnetView;

    private Activity activity;
    private FloatCartServerData serverData;
    private IPageContext pageContext;

    /**
     * Refreshes the cart with freshly loaded cart data and the serverData built by the last
     * handleConfigData call; broadcasts arriving before the cart is shown are ignored.
     */
    private final BroadcastReceiver cartCacheReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            MrvLogger.logDebug("FloatCartEntranceView", "cart cache receiver,action = " + action);
            if (TextUtils.equals("CartCacheDataUpdate", action) && isMagnetViewShown()) {
                magnetView.updateCart(loadCartSimpleData(), serverData);
            }
        }
    };

    /**
     * Both actions are checked independently; the stop action also reports the finished
     * add-to-cart through PdpUtils after scheduling the animation stop.
     */
    private BroadcastReceiver atcReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MrvLogger.logDebug("FloatCartEntranceView", "atc receiver,action = " + action);
            if ("start_pdp_add_to_floating_cart".equals(action) && isMagnetViewShown()) {
                magnetView.playCartAnimation();
            }
            if ("stop_pdp_add_to_floating_cart".equals(action) && isMagnetViewShown()) {
                magnetView.stopCartAnimationDelayed();
                PdpUtils.notifyAddToCartFinished(context);
            }
        }
    };

    /**
     * Only hides a cart that is currently shown, and magnetView must already exist.
     */
    public final void hideView() {
        if (magnetView.isCartShown()) {
            magnetView.setVisibility(View.GONE);
            magnetView.getContext();
        }
    }

    public final void registerReceivers() {
        // Both receivers are registered on the activity's LocalBroadcastManager, so
        // unregisterReceivers must run with the same activity to remove them.
        IntentFilter filter = o_2.b("CartCacheDataUpdate");
        LocalBroadcastManager.getInstance(activity).registerReceiver(cartCacheReceiver, filter);
        IntentFilter atcFilter = new IntentFilter();
        atcFilter.addAction("start_pdp_add_to_floating_cart");
        atcFilter.addAction("stop_pdp_add_to_floating_cart");
        LocalBroadcastManager.getInstance(activity).registerReceiver(atcReceiver, atcFilter);
    }

    public FloatCartEntranceView(Activity activity, IPageContext pageContext) {
        this.activity = activity;
        this.pageContext = pageContext;
    }

    /**
     * Fetched anew from the trade service on every call, so each refresh reflects the current cart
     * cache.
     */
    private static CartSimpleData loadCartSimpleData() {
        CartSimpleData cartSimpleData = ServiceLocator.getService(IMRVTradeService.class).getCartSimpleData();
        MrvLogger.logDebug("FloatCartEntranceView", "cartSimpleData = " + cartSimpleData);
        return cartSimpleData;
    }

    /** The view an add-to-cart animation flies to: the floating cart itself. */
    public final View getCartView() {
        return magnetView;
    }

    public final FloatingMagnetView getMagnetView() {
        return magnetView;
    }

    public final void createMagnetView() {
        // Each call creates and attaches a new view and replaces the stored reference.
        magnetView = new FloatingMagnetView(activity);
        magnetView.attachTo(activity);
        magnetView.setMagnetViewListener(new FloatingMagnetView.MagnetViewListener() {
            @Override
            public final void onTouchDown() {

            }

            @Override
            public final void onDragEnd() {

            }

            @Override
            public final void onClick() {
                // The cart URL gets float_cart tracking parameters appended before the page
                // navigator opens it; event type 1311 is tracked after navigation is requested.
                String url = TrackingHelper.appendUtParams("mall://www.mall.example/cart?bizScene=PDP", TrackingHelper.buildUtParams("float_cart", "float_cart"));
                pageContext.getPageManager().getNavigator().openUrl(url);
                pageContext.getPageManager().getTrackingManager().trackEvent(TrackingEvent.ofType(1311));
            }
        });
    }

    /**
     * This null-safe check lets the receivers ignore broadcasts that arrive before
     * createMagnetView.
     */
    public final boolean isMagnetViewShown() {
        return magnetView != null && magnetView.isCartShown();
    }

    /**
     * Only acts when the cart is flagged as shown, so it restores a cart that hideView made GONE
     * and does nothing otherwise.
     */
    public final void showMagnetView() {
        if (magnetView.isCartShown()) {
            magnetView.show();
        }
    }

    public final void unregisterReceivers() {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(cartCacheReceiver);
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(atcReceiver);
    }

    /**
     * The count is applied only to a shown cart, and magnetView must already exist.
     */
    public final void updateCartNum(int cartNum) {
        if (magnetView.isCartShown()) {
            magnetView.setCartNum(cartNum);
        }
    }

    public final void handleConfigData(JSONObject configData) {
        MrvLogger.logDebug("FloatCartEntranceView", "configData = " + configData);
        FloatingMagnetModel model = magnetView.getModel();
        serverData = new FloatCartServerData(TextUtils.equals(pageContext.getDeliveryType(), "DBA"));
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            model.setShowFloatCart("1".equals(configService.resolveConfig("zaldelio_pdp", "show_floatball_freeshipping", "1")));
            MrvLogger.logDebug("FloatCartEntranceView", "float cart orange result = ");
        }
        // The value set from the config service above is replaced here. Example: with the A/B
        // switch off and delivery type "DBA" the cart shows; with any other delivery type it stays
        // hidden and the method returns before loading cart data.
        boolean showFloatCart;
        if (androidx.savedstate.AppUtils.isFloatCartAbEnabled()) {
            MrvLogger.logWarn("FloatCartEntranceView", "hit abtest");
            showFloatCart = true;
        } else {
            showFloatCart = TextUtils.equals(pageContext.getDeliveryType(), "DBA");
        }
        model.setShowFloatCart(showFloatCart);
        if (!model.isShowFloatCart()) {
            MrvLogger.logWarn("FloatCartEntranceView", "not show float cart");
            return;
        }
        // Tips are set only when config data is given; otherwise serverData keeps what its
        // constructor set.
        if (configData != null) {
            serverData.setTips(configData.getString("tips"));
        }
        magnetView.updateCart(loadCartSimpleData(), serverData);
        // The exposure event, type 1310, is tracked only after the cart has been filled for
        // display.
        if (model.isShowFloatCart() && pageContext != null) {
            pageContext.getPageManager().getTrackingManager().trackEvent(TrackingEvent.ofType(1310));
        }
    }
}
