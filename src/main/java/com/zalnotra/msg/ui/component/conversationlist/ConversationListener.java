/*
 * Callback that receives the observable conversation list after it changes.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import androidx.databinding.ObservableList;

public interface ConversationListener {
    public void onConversationListChanged(ObservableList obvservableCnvList) ;
}
