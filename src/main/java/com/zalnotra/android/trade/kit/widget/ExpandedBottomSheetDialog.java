package com.zalnotra.android.trade.kit.widget;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog that opens fully expanded each time it starts; a touch outside does not
 * close it (subclasses may allow it again after super.onStart()).
 */
public class ExpandedBottomSheetDialog extends BottomSheetDialog {

    public ExpandedBottomSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        // The settings below come after super.onStart(), so they win over the state it sets, on
        // every start.
        super.onStart();
        setCanceledOnTouchOutside(false);
        // With collapsing skipped, dragging down hides the sheet instead of stopping at the peek
        // height.
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
