/*
 * Empty marker interface that declares no methods, so implementing it only tags a type.
 */
package com.zalnotra.android.trade.kit.core.track.page;

public interface PageTrackable {
}
