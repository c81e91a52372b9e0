/*
 * Hands the string result that a FansViewCallbacks dialog reports on to a JavaScript callback.
 * openInputDialog in LazadaHostPlugin creates one of these for each dialog and sets it as that
 * dialog's send listener.
 */
package com.zalnotra.live.h5;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.live.fans.view.FansViewCallbacks;
import com.taobao.weex.bridge.JSCallback;

public final class InputDialogCallback
  implements FansViewCallbacks.StringResultListener
{
  public static volatile IpChange i$c;
  final JSCallback callback;
  
  InputDialogCallback(JSCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void onResult(String text)
  {
    IpChange ipChange = i$c;
    if ((ipChange != null) && (B.a(ipChange, 39162)))
    {
      ipChange.b(39162, new Object[] { this, text });
      return;
    }
    // With a null callback, the result is dropped silently.
    if (callback != null) {
      callback.invoke(text);
    }
  }
}
