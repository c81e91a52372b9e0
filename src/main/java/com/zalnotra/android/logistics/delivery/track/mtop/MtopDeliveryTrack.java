/*
 * An empty final class with no members; DeliveryStatusSubscriber only creates and null-checks an
 * instance.
 */
package com.zalnotra.android.logistics.delivery.track.mtop;

public final class MtopDeliveryTrack {
}
