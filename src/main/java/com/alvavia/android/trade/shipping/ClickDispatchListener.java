/*
 * Serves two click behaviours from one listener class, chosen by an integer kind fixed at
 * construction; the target is cast to the type that kind expects.
 */
package com.alvavia.android.trade.shipping;

import android.view.View;

import com.zalnotra.android.component.searchbar.HeaderToolbar;

public final class ClickDispatchListener implements android.view.View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickDispatchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch(this.kind) {
            // Kind 0 treats the target as a CheckoutView and closes its page.
            case 0:
                ((CheckoutView)target).getPresenter().getPage().close();
                return;
            // Any other kind, such as 1 or -1, treats the target as a HeaderToolbar and passes it
            // the clicked view; a target of another type throws ClassCastException.
            default:
                HeaderToolbar.dispatchNavigationClick((HeaderToolbar)target, v);
                return;
        }
    }
    
}
