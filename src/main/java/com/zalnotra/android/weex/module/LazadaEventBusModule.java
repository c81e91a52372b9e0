/*
 * Lets Weex scripts post a typed string message onto the default EventBus for native subscribers
 * to receive.
 */
package com.zalnotra.android.weex.module;

import com.zalnotra.android.weex.MessageEvent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import de.greenrobot.event.EventBus;

public class LazadaEventBusModule extends WXModule{

  @JSMethod
  public void send(String eventType, String data) {
    EventBus.getDefault().post(new MessageEvent(eventType, data));
  }

}
