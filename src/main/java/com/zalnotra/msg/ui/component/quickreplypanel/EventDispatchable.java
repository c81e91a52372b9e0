/*
 * Marker subtype of IEventDispatch, adding no members, which the panel implements.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;

public interface EventDispatchable extends IEventDispatch {
}
