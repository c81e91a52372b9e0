/*
 * Handles an address form submit event. It first checks the network, then confirms the page is an
 * AddressFormView and that the event carries a FormButtonComponent, then validates the form for
 * submit. When validation passes, it stores the form's submit data as a JSON string in the
 * occupied component's "data" field. It then posts a queued event with that component and a
 * save-address flag to the trade engine's event center. When validation fails, it refreshes the
 * form. setOccupiedComponent must be called before a valid submit, because the component is used
 * without a null check.
 */
package com.alvavia.android.trade.core.holder;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.parser.engine.AddressEditEngine;
import com.alvavia.android.address.form.parser.ultron.AddressFormUltron;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.utils.DebugFlags;
import com.alvavia.android.trade.core.component.AddressOccupiedComponent;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler;
import com.zalnotra.android.trade.kit.core.event.LazEvent;
import com.zalnotra.android.trade.kit.event.EventCenter;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class SubmitAddressEventHandler extends AbsNetworkEventHandler {

    private AddressOccupiedComponent occupiedComponent;
    private LazTradeEngine tradeEngine;

    public SubmitAddressEventHandler(final AddressEditEngine engine, LazTradeEngine tradeEngine) {
        super(engine);
        this.tradeEngine = tradeEngine;
    }

    @Override
    protected EventResult doHandle(LazEvent event) {
        // With no network the event is ignored, and nothing is validated or posted.
        if (!checkNetwork()) {
            return EventResult.IGNORED;
        }

        final ILazTradePage tradePage = engine.getTradePage();
        if (tradePage instanceof AddressFormView) {
            final AddressFormView addressFormPage = (AddressFormView) tradePage;
            // determine if this event was come from FormButtonComponent
            final FormButtonComponent component = extractData(event, FormButtonComponent.class);
            // Events without a FormButtonComponent fall through and are ignored. Button events are
            // reported as handled whether validation passes or fails.
            if (component != null) {
                // check if current form could be submitted
                if (addressFormPage.validateComponent("submit")) {
                    int debugFlag = DebugFlags.ZERO;
                    // obtain all form data
                    JSON data = engine.getUltron(AddressFormUltron.class).getSubmitModule().getSubmitData();
                    // encapsulates all form data under the data field
                    occupiedComponent.getFields().put("data", data.toJSONString());
                    // submit form
                    Bundle bundle = new Bundle();
                    // The bundle carries is_checkout_save_address set to true, next to the
                    // occupied component that serves as the event's data.
                    bundle.putBoolean("is_checkout_save_address", true);
                    EventCenter eventCenter = tradeEngine.getEventCenter();
                    Context context = tradeEngine.getContext();
                    LazEvent.Builder builder = LazEvent.Builder.of(com.alibaba.poplayerconsole.lib.PopLayerConstants.EVENT_CODE_80003, context);
                    builder.setData(occupiedComponent);
                    builder.setBundle(bundle);
                    // The save is not done here; the event is queued on the trade engine's event
                    // center, using that engine's context rather than the address engine's.
                    eventCenter.postQueued(builder.build());
                } else {
                    int debugFlag = DebugFlags.ZERO;
                    // When validation fails, refreshComponent is called instead of posting
                    // anything.
                    addressFormPage.refreshComponent();
                }
                return EventResult.HANDLED;
            }
            int debugFlag = DebugFlags.ZERO;
            return EventResult.IGNORED;
        }
        return EventResult.IGNORED;
    }

    public void setOccupiedComponent(AddressOccupiedComponent occupiedComponent) {
        this.occupiedComponent = occupiedComponent;
    }
}
