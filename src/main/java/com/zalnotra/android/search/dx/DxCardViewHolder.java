/*
 * A list item holder for DinamicX cards. It logs incoming card events when debug logging is on and
 * forwards render outcomes to one optional listener. The page adapter creates one for each
 * inflated card item. setRenderListener may be called at any time, and a null listener simply
 * turns the callbacks off.
 */
package com.zalnotra.android.search.dx;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.DxItemViewHolder;
import com.zalnotra.aios.base.dinamic.OnDxRenderListener;
import com.zalnotra.aios.base.dinamic.handler.CommonEventHandler;
import com.zalnotra.android.search.utils.SearchLogger;
import com.taobao.android.dinamicx.model.DXLongSparseArray;

public final class DxCardViewHolder extends DxItemViewHolder {

  private OnDxRenderListener renderListener;

  @Override
  public final void onDxEvent(String bizName, String eventName, JSONObject args) {
    if (SearchLogger.debugEnabled) {
      SearchLogger.debug("LasDxViewHolder", "onEvent: bizName=" + bizName
          + ", eventName=" + eventName + ", params=" + args);
    }
    // Logging happens before delegation, so the event is recorded whatever the base handling then
    // does.
    super.onDxEvent(bizName, eventName, args);
  }

  public DxCardViewHolder(View view) {
    super(view);
    final DXLongSparseArray<Object> handlerMap = new DXLongSparseArray<>();
    final long i = -635347518281099250L;
    handlerMap.i(i, new CommonEventHandler());
  }

  @Override
  public final void onRenderSuccess(ViewGroup view) {
    // The base class handles success first, and only then is the listener told.
    super.onRenderSuccess(view);
    if (this.renderListener != null) {
      this.renderListener.onRenderSuccess(view);
    }
  }

  @Override
  public final void onRenderFailed(int errorCode) {
    if (this.renderListener != null) {
      this.renderListener.onRenderFailed(errorCode);
    }
  }

  public final void setRenderListener(OnDxRenderListener onDxRenderListener) {
    this.renderListener = onDxRenderListener;
  }
}
