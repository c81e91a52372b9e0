/*
 * Registers no action listeners, because initListeners has an empty body and the final class
 * cannot be extended.
 */
package com.zalnotra.android.logistics.delivery.component;

import com.zalnotra.android.trade.kit.core.component.ActionListenerRegistry;

public final class BaseLogisticsComponent extends ActionListenerRegistry {
    @Override
    public final void initListeners() {
    }
}
