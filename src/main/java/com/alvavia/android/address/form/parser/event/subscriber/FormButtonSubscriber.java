package com.alvavia.android.address.form.parser.event.subscriber;

import com.alvavia.android.address.form.component.FormButtonComponent;
import com.alvavia.android.address.form.parser.contract.SaveAddressContract;
import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.trade.kit.core.ILazTradePage;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.event.h;

/**
 * Handles the form button: validates all components, then either saves or redraws them.
 */
public final class FormButtonSubscriber extends com.zalnotra.android.trade.kit.core.event.b_2 {
    public FormButtonSubscriber(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    protected final h e(com.zalnotra.android.trade.kit.core.event.a_2 event) {
        if (!c()) {
            return h.b;
        }
        ILazTradePage page = this.a.getTradePage();
        // Only an AddressFormView page can validate or save; any other page leaves the event
        // unhandled.
        if (page instanceof AddressFormView) {
            AddressFormView view = (AddressFormView) page;
            FormButtonComponent component = (FormButtonComponent) com.zalnotra.android.trade.kit.core.event.b_2.d(event, FormButtonComponent.class);
            if (component != null) {
                // Saving starts only if validation passes, so no request goes out for an invalid
                // form.
                if (view.validateComponent("submit")) {
                    int debug = DebugFlags.DEBUG;
                    SaveAddressContract contract = new SaveAddressContract(this.a);
                    contract.save();
                } else {
                    int debug = DebugFlags.DEBUG;
                    // Redraws components so the failures found by validation are shown.
                    view.refreshComponent();
                }
                // Handled whether the form was saved or not, since the click was consumed either
                // way.
                return h.a;
            } else {
                int debug = DebugFlags.DEBUG;
                return h.b;
            }
        }
        return h.b;
    }
}
