/*
 * Handles taps on expression items, but only once MessagePanel has an event listener set. When
 * noRecent is true, the expression's key goes straight into the chat text. Otherwise a
 * click_expression event with the item and its position is sent to that listener.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.text.Editable;

import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.uicommon.model.Event;

final class ExpressionClickHandler implements ExpressionPageAdapter.OnExpressionItemClickListener {
    final MessagePanel outerPanel;

    ExpressionClickHandler(MessagePanel pa) {
        outerPanel = pa;
    }

    @Override
    public final void onExpressionClick(ExpressionInfo expressionInfo, int position, boolean noRecent) {
        if(outerPanel.mEventListener != null) {
            if(noRecent) {
                if(outerPanel.inputPanel != null && outerPanel.inputPanel.getChatText() != null) {
                    int selectionStart = outerPanel.inputPanel.getChatText().getSelectionStart();
                    String key = expressionInfo.getKey();
                    Editable editable = outerPanel.inputPanel.getChatText().getEditableText();
                    // The key is inserted at the cursor only when the cursor lies inside the text.
                    // A cursor at the end or a negative one falls through to append: with length 5
                    // and cursor 5, the key is appended.
                    if(selectionStart >= 0 && selectionStart < editable.length()) {
                        editable.insert(selectionStart, key);
                    } else {
                        editable.append(key);
                    }
                }

            } else {
                Event event = new Event("click_expression", expressionInfo);
                event.arg0 = position;
                outerPanel.mEventListener.onEvent(event);
            }
        }
    }
}
