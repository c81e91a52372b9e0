/*
 * Contract for the translation view that TranslationInputListener drives. It exposes the edit
 * text, root view and account, and accepts text, the enabled state and an event listener.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.view.View;

import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;

public interface TranslationViewInterface extends IEventDispatch {

    String getTranslationEditText();

    void setTranslationEnabled(boolean enable);

    void setTranslationText(String text);

    void clearText();

    View getTranslationRootView();

    void setAccountId(String accountId);

    void setEventListener(EventListener eventListener);
}
