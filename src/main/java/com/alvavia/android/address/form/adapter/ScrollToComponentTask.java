/*
 * Runnable posted by AddressFormAdapter that, when run, asks the engine's current trade page to
 * scroll to the given component id, and does nothing if the page is not an AddressFormView.
 */
package com.alvavia.android.address.form.adapter;

import com.alvavia.android.address.form.parser.view.AddressFormView;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

final class ScrollToComponentTask implements Runnable {
    final AddressFormAdapter adapter;
    final String componentId;

    ScrollToComponentTask(AddressFormAdapter adapter, String componentId) {
        this.adapter = adapter;
        this.componentId = componentId;
    }

    @Override
    public final void run() {
        // Any throwable from the page lookup or the scroll is dropped, so a failed scroll cannot
        // crash the posted task.
        try {
            ILazTradePage page = adapter.engine.getTradePage();
            if (page instanceof AddressFormView) {
                ((AddressFormView) page).scrollToTop(componentId, false);
            }
        } catch (Throwable throwable) {
            return;
        }
    }
}
