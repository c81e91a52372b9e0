/*
 * Abstract handler for one kind of message row in a RecyclerView. Subclasses decide through
 * canHandle whether they render a MessageVO, map it to an item type, create the MessageViewHolder
 * and receive list updates. It keeps a Host that supplies the view context and business type, plus
 * the EventListener instances added through addListener. release clears both, so getHost returns
 * null until setHost is called again. trackMessage sends a tracking record only for messages whose
 * tag is a MessageDO with a fromAppKey body extension.
 */
package com.taobao.message.uicommon.model;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.util.UTTrackManager;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MessageView<Content, VH extends RecyclerView.ViewHolder> {
    protected String tag;
    private Host host;
    /**
     * Raw ArrayList. getListenerList returns this same list, not a copy, so changes made through
     * it affect this view directly.
     */
    private ArrayList listeners = new ArrayList();

    /**
     * Duplicates are kept, so a listener added twice appears twice in getListenerList.
     */
    public final void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public abstract boolean canHandle(MessageVO msgData);

    public abstract int getItemType(int position, MessageVO msgData);

    public abstract MessageViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void updateData(List<MessageVO> msgList);

    public void setHost(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    public List<EventListener> getListenerList() {
        return listeners;
    }

    /**
     * Calling it again is harmless: it nulls the host again and clears an already empty list.
     */
    public final void release() {
        host = null;
        listeners.clear();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public interface Host {
        Context getViewContext();
        int getBizType();
    }

    /**
     * Builds the args map from msgData and from the MessageDO in msgData.tag. When tag is not a
     * MessageDO, or bodyExt lacks fromAppKey, nothing is tracked. holder and position are not
     * read.
     */
    public void trackMessage(VH holder, MessageVO<Content> msgData, int position){
        Map<String, String> args = new HashMap<>(8);
        args.put("type", msgData.type);
        if (msgData.tag instanceof MessageDO) {
            MessageDO messageDO = (MessageDO) msgData.tag;
            // Only the presence of the key is checked, and the value's toString is called below,
            // so the value must be non-null.
            if(messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")){//填充额外参数
                args.put("fromAppkey", messageDO.bodyExt.get("fromAppKey").toString());
                args.put("messageId", messageDO.messageCode.getId());
                args.put("senderId", msgData.senderId);
                args.put("receiverId", messageDO.receiverId);
                args.put("cardType", msgData.type);
                // Numbers are turned into strings by concatenating with an empty string.
                // currentTime records when tracking ran, next to the message's sendTime.
                args.put("sendTime", "" + messageDO.sendTime);
                args.put("currentTime", "" + System.currentTimeMillis());
                args.put("readStatus", "" + messageDO.readStatus);
                UTTrackManager.b().c(new UTTrackManager.TrackItem(args));
            }
        }
    }
}
