/*
 * Forwards a tap on a promotion button to the presenter's selectButton, with the button index
 * fixed when the listener was built.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {

  ButtonClickListener(PromotionFilterView view, int position) {
    this.widget = view;
    this.position = position;
  }

  final PromotionFilterView widget;
  final int position;

  @Override
  public void onClick(View v) {
    widget.getPresenter().selectButton(position);
  }
}
