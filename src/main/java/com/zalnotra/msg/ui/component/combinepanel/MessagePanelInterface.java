/*
 * Declares what callers need from the combined message panel: access to its input, seller
 * quick-reply and translation parts, plus setters for the listener and for expression and extend
 * data. In MessagePanel, the update methods push data set earlier into panels that have already
 * been opened.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel.SellerQuickReplyPanel;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;

import java.util.List;

public interface MessagePanelInterface extends IEventDispatch {
    void initTranslationPanel();

    InputViewInterface getInputPanel();

    SellerQuickReplyPanel getSellerQuickReplyPanel();

    TranslationViewInterface getTranslationPanel();

    void updateExpressionData();

    void updateExtendData();

    boolean isTranslationEnabled();

    void setEventListener(EventListener eventListener);

    void setExpressionData(List<ExpressionTab> list);

    void setExtendData(List<ExtendVO> list);
}
