/*
 * Passes the adapter's selection callback straight to the confirm button, enabling it when told at
 * least one item is selected and disabling it otherwise.
 */
package com.alvavia.android.wishlist.boardlist.batchadd;

import android.widget.TextView;

import com.alvavia.android.wishlist.boardlist.batchadd.adapter.BatchAddAdapter;

final class ConfirmButtonEnabler implements BatchAddAdapter.OnConfirmEnableListener {
  ConfirmButtonEnabler(TextView confirmButton) {
    button = confirmButton;
  }

  final TextView button;

  @Override
  public final void onConfirmEnableChanged(boolean enabled) {
    button.setEnabled(enabled);
  }
}
