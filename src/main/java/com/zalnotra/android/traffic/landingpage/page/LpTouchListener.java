package com.zalnotra.android.traffic.landingpage.page;

import android.view.MotionEvent;
import android.view.View;

final class LpTouchListener implements View.OnTouchListener {
    final NativeLpPage page;

    LpTouchListener(NativeLpPage lpPage) {
        page = lpPage;
    }

    /**
     * Returns false so the touch still reaches the view's normal handling; only markPageEnded is run
     * as a side effect.
     */
    public final boolean onTouch(View view, MotionEvent event) {
        NativeLpPage.markPageEnded(page);
        return false;
    }
}
