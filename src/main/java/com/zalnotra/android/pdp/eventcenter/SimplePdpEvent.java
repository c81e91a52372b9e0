/*
 * Subtype of PdpEventBase that adds no fields or behavior.
 */
package com.zalnotra.android.pdp.eventcenter;

import com.zalnotra.android.pdp.eventcenter.PdpEventBase;

public final class SimplePdpEvent extends PdpEventBase {
}
