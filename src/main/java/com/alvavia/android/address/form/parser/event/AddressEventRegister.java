/*
 * Binds the address form's three event keys to their subscribers, all sharing one engine: activity
 * results under d_2.c, form-button taps under 1000 and location events under 1001.
 */
package com.alvavia.android.address.form.parser.event;

import com.ali.ha.fulltrace.d_2;
import com.alvavia.android.address.form.parser.event.subscriber.ActivityResultSubscriber;
import com.alvavia.android.address.form.parser.event.subscriber.FormButtonSubscriber;
import com.alvavia.android.address.form.parser.event.subscriber.LocationSubscriber;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;
import com.zalnotra.android.trade.kit.core.event.LazEventRegister;

public final class AddressEventRegister extends LazEventRegister {
    public AddressEventRegister(LazTradeEngine engine) {
        super(0);
        register(d_2.c, new ActivityResultSubscriber(engine));
        register(1000, new FormButtonSubscriber(engine));
        register(1001, new LocationSubscriber(engine));
    }
}
