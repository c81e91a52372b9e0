package com.zalnotra.msg.ui.component.messageflow.message;

/**
 * Marker type bounding the content generic of message views.
 */
public interface MessageContent {
}
