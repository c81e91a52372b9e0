/*
 * Handles a form-button event by validating the address form and then either saving it or
 * redrawing it. The network check comes first. The page must be an AddressFormView and the event
 * must carry a FormButtonComponent; if either is missing, the event is ignored.
 */
package com.alvavia.android.address.form.parser.event.subscriber;

import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.parser.contract.SaveAddressContract;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.event.EventResult;

public final class FormButtonSubscriber extends com.zalnotra.android.trade.kit.core.event.AbsNetworkEventHandler {
    public FormButtonSubscriber(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    protected final EventResult doHandle(com.zalnotra.android.trade.kit.core.event.LazEvent event) {
        if (!checkNetwork()) {
            return EventResult.IGNORED;
        }
        ILazTradePage page = this.engine.getTradePage();
        if (page instanceof AddressFormView) {
            AddressFormView view = (AddressFormView) page;
            FormButtonComponent component = extractData(event, FormButtonComponent.class);
            if (component != null) {
                // Validation runs for the "submit" key, and only a passing form starts a save
                // through a new SaveAddressContract.
                if (view.validateComponent("submit")) {
                    int debug = DebugFlags.DEBUG;
                    SaveAddressContract contract = new SaveAddressContract(this.engine);
                    contract.save();
                } else {
                    int debug = DebugFlags.DEBUG;
                    // A failing form is redrawn rather than saved, and the tap still counts as
                    // handled.
                    view.refreshComponent();
                }
                return EventResult.HANDLED;
            } else {
                int debug = DebugFlags.DEBUG;
                return EventResult.IGNORED;
            }
        }
        return EventResult.IGNORED;
    }
}
