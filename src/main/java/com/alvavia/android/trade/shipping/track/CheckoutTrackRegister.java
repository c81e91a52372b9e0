/*
 * Registers a RenderCheckoutTrackSubscriber under the key 12000 when the register's subscribers
 * are set up.
 */
package com.alvavia.android.trade.shipping.track;

import com.alvavia.android.trade.shipping.track.subscriber.RenderCheckoutTrackSubscriber;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class CheckoutTrackRegister extends LazTrackRegister
{
	@Override
	public final void registerSubscribers()
	{
		register(12000, new RenderCheckoutTrackSubscriber());
	}
}
