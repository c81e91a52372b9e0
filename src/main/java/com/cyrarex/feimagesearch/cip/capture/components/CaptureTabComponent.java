package com.cyrarex.feimagesearch.cip.capture.components;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the nested types that callers name as CaptureTabComponent.X.
 */
public final class CaptureTabComponent {
    private CaptureTabComponent() {
    }

    /**
     * Plain holder for a tab button's dot view and title.
     */
    public static class BtnViewHolder {
       /**
        * Public fields, set by whoever inflates the tab button; null until then.
        */
       public View point;
       public TextView title;
    }
}
