/*
 * Reports a render outcome: the resulting ViewGroup on success, or an int code on failure.
 */
package com.zalnotra.aios.base.dinamic;

import android.view.ViewGroup;

public interface OnDxRenderListener {

  void onRenderSuccess(ViewGroup viewGroup);

  void onRenderFailed(int code);
}
