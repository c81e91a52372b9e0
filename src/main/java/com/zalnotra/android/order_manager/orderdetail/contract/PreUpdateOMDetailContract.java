/*
 * Update contract variant that shows a loading indicator before handing the submission to the
 * parent, whose error path dismisses it again.
 */
package com.zalnotra.android.order_manager.orderdetail.contract;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.LazTradeEngine;

public final class PreUpdateOMDetailContract extends UpdateOMDetailContract {


    public PreUpdateOMDetailContract(LazTradeEngine engine) {
        super(engine);
    }

    @Override
    public final void submitUpdate(Component updateComponent) {
        showLoading();
        super.submitUpdate(updateComponent);
    }


}
