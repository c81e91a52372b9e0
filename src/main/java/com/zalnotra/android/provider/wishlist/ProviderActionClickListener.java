/*
 * Click handler that closes the provider's dialogs through the static
 * AriseBoardProvider.dismissAllDialogs helper.
 */
package com.zalnotra.android.provider.wishlist;

import android.view.View;

public final class ProviderActionClickListener implements View.OnClickListener {
    public final AriseBoardProvider provider;

    public ProviderActionClickListener(AriseBoardProvider ariseBoardProvider) {
        this.provider = ariseBoardProvider;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AriseBoardProvider.dismissAllDialogs(this.provider);
    }
}
