/*
 * Update contract for the first load of the order list: it uses load mode 1, so page 1 is
 * requested and a failure shows a toast, and it shows a loading indicator before each update
 * request.
 */
package com.zalnotra.android.order_manager.orderlist.contract;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public final class InitialOMListContract extends UpdateOMListContract {

    public InitialOMListContract(LazTradeEngine contractEngine) {
        super(contractEngine, 1);
    }

    @Override public final void requestUpdate(Component orderComponent) {
        showLoading();
        super.requestUpdate(orderComponent);
    }
}
