package com.zalnotra.live.h5;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.IpChange;
import com.zalnotra.live.view.LiveInputDialog;
import com.taobao.weex.bridge.JSCallback;

public final class InputDialogCallback
  implements LiveInputDialog.OnSendListener
{
  public static volatile IpChange i$c;
  final JSCallback callback;
  
  InputDialogCallback(JSCallback callback)
  {
    this.callback = callback;
  }
  
  /**
   * Hands the text the user sent straight to the page callback; a null callback drops it, and the
   * text is not checked.
   */
  @Override
  public final void onSend(String text)
  {
    IpChange ipChange = i$c;
    if ((ipChange != null) && (B.a(ipChange, 39162)))
    {
      ipChange.b(39162, new Object[] { this, text });
      return;
    }
    if (callback != null) {
      callback.invoke(text);
    }
  }
}
