/*
 * Click handler that closes all of the provider's dialogs by calling its instance dismissAll.
 */
package com.zalnotra.android.provider.wishlist;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final AriseBoardProvider provider;

    DismissClickListener(AriseBoardProvider ariseBoardProvider) {
        this.provider = ariseBoardProvider;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.provider.dismissAll();
    }
}
