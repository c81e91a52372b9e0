/*
 * Shows one sort-bar item as a label plus an icon and advances its state on click. setData binds a
 * SortBarItemInfo and paints it. onClick asks the info to step to its next state and repaints only
 * if the state changed. It then hands the item to the owning SortBarView, which tracks the click,
 * resets other items when needed and notifies the host.
 */
package com.zalnotra.aios.base.sortbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.aios.base.utils.AiosLog;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SafeParseUtil;
import com.zaldelio.android.R;

public final class SortBarItemView extends FrameLayout implements View.OnClickListener {
  private SortBarItemInfo itemInfo;
  private TUrlImageView iconView;
  private TextView textView;
  private OnSortStateChangedListener stateListener;

  public SortBarItemView(Context context) {
    super(context, null, 0);
    LayoutInflater.from(getContext()).inflate(R.layout.laz_aios_layout_sortbar_item_view, this);
    iconView = (TUrlImageView) findViewById(R.id.config_image);
    textView = (TextView) findViewById(R.id.config_text);
    setOnClickListener(this);
  }

  /**
   * Leaves the look unchanged when no active state resolves, as for a state not listed in
   * stateList.
   */
  private void updateUi() {
    SortBarItemInfo.State state = itemInfo.getActiveState();
    if (state == null) {
      AiosLog.debug("SortBarItemView", "updateUi: state is null.");
      return;
    }

    if (!TextUtils.isEmpty(state.textColor)) {
      // A color string that fails to parse falls back to opaque black. An empty color or URL
      // leaves the previous color or image in place.
      textView.setTextColor(SafeParseUtil.parseColor(state.textColor, 0xff000000));
    }
    if (!TextUtils.isEmpty(state.imageUrl)) {
      iconView.setImageUrl(state.imageUrl);
    }
  }

  @Override
  public void onClick(View v) {
    // A click before setData does nothing.
    if (itemInfo != null) {
      boolean stateChanged = itemInfo.transitToNextState();
      AiosLog.debug("SortBarItemView", "onClick: stateChanged = " + stateChanged
          + ", state = " + itemInfo.activeState);
      if (stateChanged) {
        updateUi();

        // The listener interface declares no methods, so the owning bar is reached by casting to
        // SortStateListenerAdapter. Any other listener implementation would throw
        // ClassCastException here.
        OnSortStateChangedListener stateListener = this.stateListener;
        if (stateListener != null) {
          SortBarView.handleSortStateChanged(((SortStateListenerAdapter) stateListener).sortBarView, itemInfo);
        }
      }
    }
  }

  /**
   * Sets the text before updateUi, so a bad state still shows the label.
   */
  public void setData(@NonNull SortBarItemInfo configInfo) {
    this.itemInfo = configInfo;
    if (!TextUtils.isEmpty(configInfo.name)) {
      textView.setText(configInfo.name);
    }
    updateUi();
  }

  public void setOnSortStateChangedListener(OnSortStateChangedListener onSortStateChangedListener) {
    this.stateListener = onSortStateChangedListener;
  }

  public interface OnSortStateChangedListener {}
}
