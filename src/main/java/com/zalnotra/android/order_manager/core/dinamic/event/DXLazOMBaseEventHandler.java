/*
 * Base class for order-manager view event handlers. It keeps the trade engine they act on and one
 * loading dialog shared by showLoading and dismissLoading, which is built from that engine's
 * context. Subclasses call isEngineAvailable before acting, get the tracking page name through the
 * engine, and can ask an OrderTradeFragment page to pull-refresh.
 */
package com.zalnotra.android.order_manager.core.dinamic.event;

import android.app.Activity;

import com.zalnotra.android.chameleon.event.BaseViewEventHandler;
import com.zalnotra.android.order_manager.core.fragments.OrderTradeFragment;
import com.zalnotra.android.order_manager.core.track.OrderTrackHelper;
import com.zalnotra.android.order_manager.widget.LoadingDialog;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public abstract class DXLazOMBaseEventHandler extends BaseViewEventHandler {
    protected LazTradeEngine tradeEngine;
    /**
     * Created on the first showLoading and reused afterwards; until then it is null, so
     * dismissLoading does nothing.
     */
    protected LoadingDialog loadingDialog;

    /**
     * Leaves tradeEngine null, so isEngineAvailable returns false and refreshTradePage does
     * nothing.
     */
    public DXLazOMBaseEventHandler(){
    }

    public DXLazOMBaseEventHandler(LazTradeEngine tradeEngine) {
        this.tradeEngine = tradeEngine;
    }

    protected final void showLoading() {
        if (tradeEngine.getContext() != null) {
            if ((tradeEngine.getContext() instanceof Activity)) {
                Activity activity = (Activity) tradeEngine.getContext();
                // Showing a dialog on a finishing or destroyed Activity window fails, so the
                // method returns without creating or showing anything.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
            }
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(tradeEngine.getContext());
            }
            try {
                // Any exception from show is caught, which can leave the dialog created but not
                // visible.
                this.loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }

    public final boolean isEngineAvailable() {
        return tradeEngine != null && tradeEngine.getContext() != null && tradeEngine.getEventCenter() != null;
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public final String getTrackPageName() {
        return OrderTrackHelper.getOrderListPage(this.tradeEngine);
    }

    public final void refreshTradePage() {
        if (tradeEngine != null && (tradeEngine.getTradePage() instanceof OrderTradeFragment)) {
            ((OrderTradeFragment) tradeEngine.getTradePage()).onPullRefresh();
        }
    }
}
