/*
 * Receives the url resolved for an image loaded under strategy 4. onSuccess writes the url into
 * the ImageContent shared with the bound view. It then sends an "aus_get_url" event carrying the
 * MessageVO and url to each listener of the ImageMessageView; ImageEventHandler handles that event
 * by saving the url on the message.
 */
package com.zalnotra.msg.ui.component.messageflow.message.image;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.List;

final class UrlResultCallback implements GetResultListener {
    final ImageContent content;
    final ImageMessageView messageView;
    final MessageVO messageVo;

    UrlResultCallback(ImageMessageView messageView, ImageContent imageContent, MessageVO messageVO) {
        this.messageView = messageView;
        this.content = imageContent;
        this.messageVo = messageVO;
    }

    @Override
    public final void onSuccess(Object result, Object extra) {
        String url = (String) result;
        // With imageUrl set and no local file or webImgUrl, the next bind of this content picks
        // strategy 3.
        this.content.imageUrl = url;
        Event event = new Event<>("aus_get_url", this.messageVo);
        event.arg1 = url;
        // Listeners are called in list order on the calling thread, and their boolean results are
        // ignored.
        for (EventListener listener : (List<EventListener>) this.messageView.getListenerList()) {
            listener.onEvent(event);
        }
    }

    @Override
    public final void onFailure(Object result, String errorCode, String errorMessage) {
    }
}
