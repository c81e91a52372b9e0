/*
 * Marker type for the quick-reply settings screen; it declares no methods.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

public interface QuickReplyView {
}
