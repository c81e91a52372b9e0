package com.alvavia.android.payment;

import com.alibaba.android.ultron.component.Component;
import com.zalnotra.android.trade.kit.core.ILazTradePage;

import java.util.List;

/**
 * The page contract shared by the payment result and payment query pages: the payment engine
 * renders the page's header, top popup and body through it.
 */
public interface IArisePaymentBasePage extends ILazTradePage {
    void refreshList();

    void refreshPageTopPopup(Component component);

    void refreshPageHeader(Component component);

    void refreshPageBody(List<Component> components);

    /**
     * Shows the empty state; the query page draws the given components as its body.
     */
    void showEmpty(List<Component> components);
}
