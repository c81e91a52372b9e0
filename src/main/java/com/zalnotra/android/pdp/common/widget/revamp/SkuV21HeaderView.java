/*
 * View that returns itself from getView and forwards clicks on its image child to the callback
 * given through setCallback, always passing null as the argument.
 */
package com.zalnotra.android.pdp.common.widget.revamp;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.R;
import com.zalnotra.android.pdp.common.logic.IHeadviewInface;
import com.zalnotra.android.pdp.common.logic.OnProductImageClickCallback;

public class SkuV21HeaderView extends ConstraintLayout implements View.OnClickListener, IHeadviewInface {

  private OnProductImageClickCallback callback;

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void setCurrency(String currency) {

  }

  @Override
  public void onClick(View v) {
    // Clicks do nothing until a non-null callback is set, and clicks from any other view id are
    // ignored.
    if (v.getId() == R.id.image && callback != null) {
      callback.onProductImageClick(null);
    }
  }

  @Override
  public void setCallback(OnProductImageClickCallback callback) {
    this.callback = callback;
  }

  protected SkuV21HeaderView() {
    super(null);
  }
}
