/*
 * Registers the query-cart tracking subscriber with the base register under the key 11000.
 */
package com.alvavia.android.trade.shopping.track;

import com.alvavia.android.trade.shopping.track.subcriber.QueryCartTrackSubscriber;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class CartTrackRegister extends LazTrackRegister {

    @Override
    public final void registerSubscribers() {
        register(11000, new QueryCartTrackSubscriber());
    }
}
