/*
 * Routes a template container's render callback to one of two handlers chosen by the constructor:
 * kind 0 rebinds a payment header component through ArisePaymentResultActivity, kind 1 refreshes a
 * tabs fragment title. All fields are final and set once.
 */
package com.alvavia.android.payment.paymentresult;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.chameleon.view.ChameleonContainer;
import com.zalnotra.android.order_manager.orderlist.LazOMTabsContainerFragment;

public final class ContainerActionDispatcher implements ChameleonContainer.RenderListener {
    /**
     * 0 from the component constructor, 1 from the fragment constructor; onRender casts target by
     * this value.
     */
    public final int kind;
    public final ChameleonContainer container;
    public final Object target;

    public ContainerActionDispatcher(ChameleonContainer container, Component component) {
        this.kind = 0;
        this.container = container;
        this.target = component;
    }

    @Override
    public final void onRender(ChameleonContainer.RenderResult renderResult) {
        Object obj = this.target;
        ChameleonContainer chameleonContainer = this.container;
        switch (this.kind) {
            case 0:
                ArisePaymentResultActivity.bindContainerCallback(chameleonContainer, (Component) obj, renderResult);
                return;
            default:
                LazOMTabsContainerFragment.refreshTitleOnEvent((LazOMTabsContainerFragment) obj, chameleonContainer, renderResult);
                return;
        }
    }

    public ContainerActionDispatcher(LazOMTabsContainerFragment lazOMTabsContainerFragment, ChameleonContainer chameleonContainer) {
        this.kind = 1;
        this.target = lazOMTabsContainerFragment;
        this.container = chameleonContainer;
    }
}
