/*
 * Forwards taps on the header's pickup row to the host callback, ignoring the tap while that row
 * is hidden.
 */
package com.alvavia.android.address.widget;

import android.view.View;

final class PudoClickListener
    implements View.OnClickListener
{
  final AddressHeaderView header;
  
  PudoClickListener(AddressHeaderView header) {
    this.header = header;
  }
  
  @Override
  public void
  onClick(View v)
  {
    if(v.getVisibility()==View.GONE) return;
    header.callback.onPudoClick();
  }
}
