package com.cyrarex.feimagesearch.cip.capture.components;

import android.view.View;
import android.widget.TextView;

/**
 * Plain holder for a tab button's dot view and title.
 */
public class CaptureTabComponent$BtnViewHolder {
   public View point;
   public TextView title;
}
