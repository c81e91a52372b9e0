/*
 * Handles a tap on one guide tab. It first hands the tab's GuideData to the adapter's name-click
 * listener and then moves the adapter's highlight to this tab. Last, it posts a tracking event of
 * type 1502 built with a JSON object that receives the tab's type.
 */
package com.alvavia.android.pdp.core.adapter;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.eventcenter.EventCenter2;
import com.zalnotra.android.pdp.track.TrackingEvent;

final class GuideItemClickListener implements View.OnClickListener {
  final PdpGuideAdapter adapter;
  final PdpGuideAdapter.PdpGuideViewHolder holder;
  final int position;
  final PdpGuideAdapter.GuideData data;

  GuideItemClickListener(PdpGuideAdapter adapter, PdpGuideAdapter.PdpGuideViewHolder holder, int position, PdpGuideAdapter.GuideData data) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
    this.data = data;
  }

  @Override
  public void onClick(View v) {
    // Without a registered listener a tap does nothing: no selection change and no tracking event.
    if (this.adapter.clickListener != null) {
      PdpGuideAdapter.OnNameClickListener onNameClickListener = this.adapter.clickListener;
      TextView textView = this.holder.guideText;
      onNameClickListener.onNameClick(data);
      this.adapter.selectPosition(this.position);
      JSONObject jSONObject = new JSONObject();
      TrackingEvent event = TrackingEvent.ofTypeWithExtras(1502, jSONObject);
      if (this.data != null) {
        jSONObject.put("type", this.data.type);
        event.spmd = this.data.type;
      }
      EventCenter2.getInstance().post(event);
    }
  }
}
