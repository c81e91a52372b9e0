/*
 * Marker base for the clickable spans that TextMessageView lays over phone numbers and web links.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.text.style.ClickableSpan;

public abstract class ClickableLinkSpan extends ClickableSpan {
}
