/*
 * List view holder for a DX card whose view is a DxItemView container, acting as both render
 * listener and DX event handler for that card. After a successful render it tags the card's root
 * view with itself. It handles "refreshContainer" and "updateItemLayout" and ignores any other
 * event name.
 */
package com.zalnotra.aios.base.dinamic;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zaldelio.android.R;

public class DxItemViewHolder extends DxBaseViewHolder implements OnDxRenderListener, DxEventListener {
  protected DxCardItem cardItem;
  protected final DxItemView itemView;

  public DxItemViewHolder(View itemView) {
    super(itemView);
    // The cast makes construction fail with a ClassCastException if the view is not a DxItemView.
    this.itemView = (DxItemView) itemView;
  }

  @Override
  public void onRenderSuccess(ViewGroup container) {
    // 把当前holder设置为Dx的事件处理者
    ChameleonContainer itemView = this.itemView;
    // Set only on success; a failed render leaves any earlier tag on the root view as it was.
    if (itemView != null && itemView.getDXRootView() != null) {
      itemView.getDXRootView().setTag(R.id.laz_aios_dx_event_handler, this);
    }
  }

  @Override
  public void onRenderFailed(int errorCode) {
  }

  // 支持的events
  @Override
  public void onDxEvent(String widgetId, String eventName, JSONObject args) {
    // 刷新item的UI
    if (TextUtils.equals(eventName, "refreshContainer")) {
      if (this.itemView != null) {
        this.itemView.u();
      }
    }
    // 强制更新item的布局
    else if (TextUtils.equals(eventName, "updateItemLayout")) {
      // The event is dropped unless a card item is bound and arguments came with it.
      if (this.cardItem != null && args != null) {
        // Updates the card's layout fields and re-runs the list's item offsets so the new values
        // apply; posted, since the list refuses this during a layout or scroll.
        this.cardItem.extractLayoutInfoFromJson(args);
        if (this.itemView != null && this.itemView.getParent() instanceof RecyclerView) {
          final RecyclerView list = (RecyclerView) this.itemView.getParent();
          list.post(list::invalidateItemDecorations);
        }
      }
    }
  }
}
