/*
 * Render callback that renders the bottom bar from the section model's data, but only after the
 * Chameleon container reports a successful render; a failed render leaves the bar as it was.
 */
package com.alvavia.android.pdp.business.bottombar;

import com.zalnotra.android.chameleon.view.ChameleonContainer;

final class BottombarChameleonListener implements ChameleonContainer.RenderListener {
  final BottombarDelegate delegate;
  final BottombarSectionModel model;

  BottombarChameleonListener(BottombarDelegate delegate, BottombarSectionModel model) {
    this.delegate = delegate;
    this.model = model;
  }

  @Override
  public final void onRenderResult(ChameleonContainer.RenderResult result) {
    if (result.isSuccess()) {
      this.delegate.renderBottombar(this.model.getData());
    }
  }
}
