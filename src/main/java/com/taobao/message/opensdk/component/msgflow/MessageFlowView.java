/*
 * Operations that the presenter and MessageEventListener call on the message list UI. They cover
 * setting and appending data, notifying changes, scrolling, search loading and the converter used
 * to build MessageVOs.
 */
package com.taobao.message.opensdk.component.msgflow;

import android.view.View;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;

public interface MessageFlowView {
    /**
     * MessageEventListener passes true for sent-message updates and false for newly synced
     * messages.
     */
    void addMessages(List<MessageDO> messageDOList, boolean forceScrollToButtom);
    void setData(List<MessageVO> messageDOList);

    void setConversation(ConversationDO conversation);

    void setLoadMoreView(View view);

    void notifyDataSetChanged();

    MessageFlowConverter getMessageConvertor();

    void setEventListener(EventListener listener);

    void onDataUpdated();

    void onRefreshFinished();

    void scrollUpBy(int up);

    int getUpScrollItemCount();

    void setMessaegListPosition(int position);

    void showSearchLoading();

    void hideSearchLoading();

    void setEmojiRainView(View view);
}
