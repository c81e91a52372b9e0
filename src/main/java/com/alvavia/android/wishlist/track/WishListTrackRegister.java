/*
 * Registers no subscribers: registerSubscribers, inherited from LazTrackRegister, is overridden
 * with an empty body.
 */
package com.alvavia.android.wishlist.track;

import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class WishListTrackRegister extends LazTrackRegister {
    @Override
    public final void registerSubscribers() {
    }
}
