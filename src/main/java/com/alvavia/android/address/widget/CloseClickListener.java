/*
 * Forwards a tap on the header's close button to the host callback held by AddressHeaderView.
 */
package com.alvavia.android.address.widget;

import android.view.View;

final class CloseClickListener
    implements View.OnClickListener
{
  final AddressHeaderView header;
  
  CloseClickListener(AddressHeaderView header) {
    this.header = header;
  }
  
  @Override
  public void
  onClick(View v) {
    header.callback.onCloseClick();
  }
}
