/*
 * Click listener that dismisses the dialog given at construction, whatever view was clicked; the
 * country list dialog uses it on its close icon.
 */
package com.zalnotra.android.compat.countrycode;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final Dialog dialog;

  public DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View it) {
    this.dialog.dismiss();
  }
}
