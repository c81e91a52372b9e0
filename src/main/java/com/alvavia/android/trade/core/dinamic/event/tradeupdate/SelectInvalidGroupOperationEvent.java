/*
 * Handles bulk operations on a group of invalid items, chosen by the payload's "operation" value.
 * For "delete" it shows a confirmation dialog whose remove and cancel listeners do the actual
 * posting and tracking. For "wishlist" it posts event 80004 at once, vibrates, refreshes the
 * wishlist with the group's SKU ids and tracks the action. The group component is built from the
 * node's runtime data, not from the payload. Any other operation value does nothing.
 */
package com.alvavia.android.trade.core.dinamic.event.tradeupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.component.InvalidGroupComponent;
import com.alvavia.android.trade.core.component.ItemComponent;
import com.alvavia.android.trade.shopping.CartPage;
import com.alvavia.android.trade.shopping.track.CartTracker;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.provider.effect.EffectVibrator;
import com.zalnotra.android.provider.wishlist.AriseWishlistManager;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.engine.TradeSilkRoadEngine;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

@SuppressLint({"MissingPermission"})
public final class SelectInvalidGroupOperationEvent extends TradeUpdateEvent {
    // The same engine passed to the superclass. The dialog listeners read it through their host
    // reference.
    TradeSilkRoadEngine engine2;

    // Collects the SKU ids of ItemComponent children that have a non-empty id and passes them to
    // refreshCart. Other child types are skipped, so the list can still be empty. A group with no
    // children instead triggers refreshWishlist with "cart" and an empty string.
    private static void addToWishlist(InvalidGroupComponent invalidGroupComponent) {
        if (CollectionUtils2.isEmpty(invalidGroupComponent.getSon())) {
            AriseWishlistManager.refreshWishlist("cart", "");
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (Component component : invalidGroupComponent.getSon()) {
            if (component instanceof ItemComponent) {
                ItemComponent itemComponent = (ItemComponent) component;
                if (!TextUtils.isEmpty(itemComponent.getItemSku().getSkuId())) {
                    arrayList.add(itemComponent.getItemSku().getSkuId());
                }
            }
        }
        AriseWishlistManager.refreshCart(arrayList);
    }

    public SelectInvalidGroupOperationEvent(TradeSilkRoadEngine engine, EventCenter eventCenter) {
        super("SelectInvalidGroupOperation", engine, eventCenter);
        this.engine2 = engine;
    }

    // The right button removes through RemoveInvalidGroupListener and the left button cancels
    // through RemoveDialogCancelListener. Each listener is given this handler as host so it can
    // reach engine2.
    private void showRemoveDialog(Context context, InvalidGroupComponent invalidGroupComponent, EventCenter eventCenter) {
        LazDialog.Builder builder = new LazDialog.Builder();
        builder.setTitle(context.getString(R.string.laz_dialog_title_remove_from_cart));
        builder.setMessage(context.getString(R.string.laz_dialog_message_remove_item));
        builder.setCancelable(true);
        builder.setRightButtonText(context.getString(R.string.laz_trade_dialog_button_remove));
        builder.setRightCallback(new RemoveInvalidGroupListener(this, invalidGroupComponent, eventCenter, context));
        builder.setLeftButtonText(context.getString(R.string.laz_trade_dialog_button_cancel));
        builder.setLeftCallback(new RemoveDialogCancelListener(this));
        builder.create(context).show();
    }

    @Override // com.alvavia.android.trade.core.dinamic.event.tradeupdate.TradeUpdateEvent
    public final void handleEvent(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] objArr) {
        // Any exception ends the handler silently. That includes the cast failing when objArr[1]
        // is not a JSONObject.
        try {
            if (objArr.length <= 1) {
                return;
            }
            Context context = dXRuntimeContext.getContext();
            if (context == null) {
                return;
            }
            String string = ((JSONObject) objArr[1]).getString("operation");
            // The group is built from the template node's own data. The payload only supplies the
            // operation name.
            InvalidGroupComponent invalidGroupComponent = new InvalidGroupComponent(dXRuntimeContext.getData());
            // Delete only opens the confirmation dialog here. The removal event is posted later,
            // and only if the user presses remove.
            if ("delete".equals(string)) {
                TradeSilkRoadEngine tradeSilkRoadEngine = this.engine2;
                if (tradeSilkRoadEngine != null) {
                    tradeSilkRoadEngine.getPageTrackKey();
                }
                showRemoveDialog(context, invalidGroupComponent, this.eventCenter);
                if (this.engine2.getTradePage() instanceof CartPage) {
                    // The delete-all tracking runs as soon as the dialog is shown, before the user
                    // picks a button, and only on a CartPage.
                    CartTracker.trackDeleteAll(this.engine2);
                }
                this.engine2.getTradePage();
            } else if ("wishlist".equals(string)) {
                EventCenter eventCenter = this.eventCenter;
                LazEvent.Builder of = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80004, context);
                of.setData(invalidGroupComponent);
                eventCenter.postQueued(of.build());
                EffectVibrator.vibrate(context, 300L);
                addToWishlist(invalidGroupComponent);
                CartTracker.trackAddAllToWishlist(this.engine2);
            }
        } catch (Exception e) {
        }
    }
}
