/*
 * Click listener that picks its action from id: 0 calls HeaderViewHolder.onSignInClick on the
 * target, and any other id calls AriseBoardProvider.dismissCreateDialog on it.
 */
package com.zalnotra.android.account.component.header;

import android.view.View;

import com.zalnotra.android.provider.wishlist.AriseBoardProvider;

public final class HeaderClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Must be of the type the id selects, or onClick throws ClassCastException.
     */
    public final Object target;

    public HeaderClickListener(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                HeaderViewHolder.onSignInClick((HeaderViewHolder) target, view);
                break;
            default:
                AriseBoardProvider.dismissCreateDialog((AriseBoardProvider) target);
                break;
        }
    }
}
