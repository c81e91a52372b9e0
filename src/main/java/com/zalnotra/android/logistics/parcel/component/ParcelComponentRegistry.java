/*
 * Adds nothing to TagListenerRegistry; the parcel fragment passes it as its component parsers.
 */
package com.zalnotra.android.logistics.parcel.component;

import com.zalnotra.android.trade.kit.core.component.TagListenerRegistry;

public final class ParcelComponentRegistry extends TagListenerRegistry {

}
