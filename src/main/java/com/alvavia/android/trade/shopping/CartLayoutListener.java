/*
 * On each global layout pass, it recomputes body padding by handing the stored view to the static
 * CartFragmentView.updateBodyPadding.
 */
package com.alvavia.android.trade.shopping;

import android.view.ViewTreeObserver;

public final class CartLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CartFragmentView fragmentView;

    public CartLayoutListener(CartFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    @Override
    public final void onGlobalLayout() {
        CartFragmentView.updateBodyPadding(this.fragmentView);
    }
}
