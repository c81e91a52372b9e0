/*
 * Connects text typed in the input panel to the seller quick-reply panel, asking the panel to
 * filter on every text change, while delete requests do nothing.
 */
package com.zalnotra.msg.ui.quickandautoreply.presenters;

import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;

/**
 * 卖家使用的快捷回复presenter
 */
public final class SellerQuickReplyPanelPresenter implements InputPanelPresenter.TextInputListener {

    private SellerQuickReplyPanel panel;

    public SellerQuickReplyPanelPresenter(SellerQuickReplyPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onInputTextChanged(String input) {
        if (panel != null) {
            panel.filterQuickReplies(input);
        }
    }

    @Override
    public final void onTextDeleteRequested() {
    }

    /**
     * Replaces the panel given to the constructor; passing null turns text changes into no-ops.
     */
    public final void setPanel(SellerQuickReplyPanel panel) {
        this.panel = panel;
    }
}
