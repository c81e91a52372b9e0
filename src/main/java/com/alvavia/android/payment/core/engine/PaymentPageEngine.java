/*
 * Connects the payment pages to the trade engine: it turns a filtered page structure into calls on
 * the trade page for the top popup, the header, and either the body or the empty state. It also
 * supplies payment-specific event and track registers and an event center shared per business
 * name. Every call into the page is skipped when getTradePage() returns null.
 */
package com.alvavia.android.payment.core.engine;

import android.os.Bundle;

import com.alibaba.android.ultron.component.Component;
import com.alvavia.android.payment.IArisePaymentBasePage;
import com.alvavia.android.payment.core.event.PaymentEventRegister;
import com.alvavia.android.payment.core.structure.ArisePaymentBaseStructure;
import com.alvavia.android.payment.core.track.PaymentTrackRegister;
import com.alvavia.android.payment.dinamic.engine.ArisePaymentDinamicEngine;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.TradeEngineConfig;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventCenterManager;

import java.util.List;

public abstract class PaymentPageEngine extends ArisePaymentDinamicEngine {

    /**
     * Holds the last non-null bundle given to onCreate and is null until then; subclasses can read
     * it.
     */
    protected Bundle pageBundle;

    public PaymentPageEngine(ILazTradePage tradePage, TradeEngineConfig config) {
        super(tradePage, config);
    }

    @Override
    protected final void onTemplatesUpdated() {
        if (getTradePage() != null) {
            getTradePage().refreshList();
        }
    }

    @Override
    public void onCreate(Bundle pageBundle) {
        // A null bundle keeps any bundle stored earlier rather than clearing it.
        if (pageBundle != null) {
            this.pageBundle = pageBundle;
        }
    }

    @Override
    public int getPageTrackKey() {
        // Subclasses override this; PlaceOrderViewHolder uses this key when it builds its track
        // event.
        return 0;
    }

    @Override
    public final EventCenter createEventCenter(ILazTradePage tradePage) {
        // Pages with the same getTradeBizName() get the event center that EventCenterManager holds
        // for that name.
        return EventCenterManager.getEventCenter(tradePage.getTradeBizName());
    }

    @Override
    public LazEventRegister getBizEventRegister() {
        return new PaymentEventRegister();
    }

    @Override
    public LazTrackRegister getTrackEventRegister() {
        return new PaymentTrackRegister();
    }

    @Override
    public void onFilterSegments(FilterResult filterResult) {
        // Any other FilterResult type is ignored, so no part of the page is refreshed.
        if (!(filterResult instanceof ArisePaymentBaseStructure)) {
            return;
        }
        ArisePaymentBaseStructure structure = (ArisePaymentBaseStructure) filterResult;
        Component component = structure.getPageTopPopup();
        if (getTradePage() != null) {
            // The popup component is passed on even if it is null.
            getTradePage().refreshPageTopPopup(component);
        }
        List<Component> pageTopList = structure.getPageTop();
        // Only the first pageTop component becomes the header; any later entries are ignored.
        if (!CollectionUtils2.isEmpty(pageTopList)) {
            if (getTradePage() != null) {
                getTradePage().refreshPageHeader(pageTopList.get(0));
            }
        }

        boolean isEmpty = structure.isEmpty();
        List<Component> body = structure.getPageBody();
        // For an empty structure, showEmpty runs only when the body has items, so an empty
        // structure with an empty body changes nothing.
        if (isEmpty) {
            if (getTradePage() != null && !CollectionUtils2.isEmpty(body)) {
                getTradePage().showEmpty(body);
            }
        } else {
            // For a non-empty structure, even an empty body list is passed on to refreshPageBody;
            // only a null body is skipped.
            if (body != null && getTradePage() != null) {
                getTradePage().refreshPageBody(body);
            }
        }
    }

    @Override
    public IArisePaymentBasePage getTradePage() {
        // The cast fails with ClassCastException unless the page given to the constructor
        // implements IArisePaymentBasePage.
        return (IArisePaymentBasePage) super.getTradePage();
    }
}
