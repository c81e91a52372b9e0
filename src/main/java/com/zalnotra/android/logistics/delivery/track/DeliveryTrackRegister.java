/*
 * Registers two tracking subscribers with the trade kit, one per request code:
 * DeliveryStatusSubscriber under SECOND_REQUEST_CODE and DeliveryPageSubscriber under
 * FOURTH_REQUEST_CODE.
 */
package com.zalnotra.android.logistics.delivery.track;

import com.zalnotra.android.logistics.core.event.RequestCodes;
import com.zalnotra.android.logistics.delivery.track.subscriber.DeliveryPageSubscriber;
import com.zalnotra.android.logistics.delivery.track.subscriber.DeliveryStatusSubscriber;
import com.zalnotra.android.trade.kit.core.track.LazTrackRegister;

public final class DeliveryTrackRegister extends LazTrackRegister {
    @Override
    public final void registerSubscribers() {
        // Each call to registerSubscribers creates new subscriber instances.
        register(RequestCodes.SECOND_REQUEST_CODE, new DeliveryStatusSubscriber());
        register(RequestCodes.FOURTH_REQUEST_CODE, new DeliveryPageSubscriber());
    }
}
