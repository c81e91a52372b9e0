/*
 * Marker type for the auto-reply screen; it declares no methods.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

public interface AutoReplyView {
}
