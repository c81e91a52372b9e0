/*
 * Turns a dialog dismissal into a click: on dismiss it calls the stored click listener with the
 * stored image view as the clicked view, and does nothing when the listener is null.
 * PaymentWaitingDialog uses it so its icon handler also runs when the dialog is dismissed.
 */
package com.zalnotra.android.trade.kit.widget;

import android.content.DialogInterface;
import android.view.View;

import com.alvavia.android.payment.klarna.KlarnaCancelClickListener;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

public final class DismissClickListener implements DialogInterface.OnDismissListener {
  public final View.OnClickListener clickListener;

  public final TUrlImageView imageView;

  public DismissClickListener(View.OnClickListener listener, TUrlImageView icon) {
    this.clickListener = listener;
    this.imageView = icon;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    View.OnClickListener listener = this.clickListener;
    TUrlImageView icon = this.imageView;

    if (listener != null) {
      listener.onClick(icon);
    }
  }
}
