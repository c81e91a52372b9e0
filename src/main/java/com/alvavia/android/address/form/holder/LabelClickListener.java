/*
 * Forwards a click on one label view to SelectionViewHolder.LabelAdapter.selectLabel, passing the
 * adapter and the position that were fixed when this listener was built.
 */
package com.alvavia.android.address.form.holder;

import android.view.View;

public final class LabelClickListener implements View.OnClickListener {
  public final SelectionViewHolder.LabelAdapter labelAdapter;

  public final int position;

  public LabelClickListener(SelectionViewHolder.LabelAdapter labelAdapter, int position) {
    this.labelAdapter = labelAdapter;
    this.position = position;
  }

  @Override
  public final void onClick(View v) {
    SelectionViewHolder.LabelAdapter.selectLabel(labelAdapter, position);
  }
}
