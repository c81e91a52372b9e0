/*
 * Routes UI events from the message flow. An optional outside listener is asked first. If it
 * declines, events named in the exclusion set are dropped, and known names do one of four things:
 * send a text message, redraw the list, open a resend/delete/cancel dialog, or record a tracking
 * event. The dialog's choices go to MessageResendDialogListener, which reaches back through the
 * package-private repository field. Sending goes through the SendMessageListener given to the
 * constructor. onEvent returns true only when the outside listener consumes the event.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.zalnotra.msg.ui.sendmessage.SendMessageListener;
import com.zalnotra.msg.ui.sendmessage.builder.TranslateMessageBuilder;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.msgflow.MessageFlowDataSource;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Handles the common events of the message flow.
 */
public class MessageFlowCommonEventHandler extends com.alibaba.poplayerconsole.lib.PopLayerConstants implements EventListener {

    private Context context;
    private EventListener eventListener;
    /**
     * Package-private so MessageResendDialogListener can resend or delete through it.
     */
    MessageFlowDataSource repository;
    private MessageFlowView messageFlowView;
    private SendMessageListener messageSender;

    /**
     * The widget is kept as the MessageFlowView for redraws. The outside listener starts null, so
     * every event falls through to the switch until setEventListener is called.
     */
    public MessageFlowCommonEventHandler(FragmentActivity activity, MessageFlowDataSource repository, MessageFlowWidget widget, SendMessageListener messageSender) {
        this.context=activity;
        this.repository=repository;
        this.messageFlowView=widget;
        this.messageSender=messageSender;
    }

    @Override
    public final boolean onEvent(Event event) {
        // let the delegate listener handle the event first;
        // if it handles the event, return true.
        if(eventListener!=null && eventListener.onEvent(event)) {
            // A consumed dialog-send event still sends its text here. Other consumed events stop
            // at the outside listener.
            if(TextUtils.equals(event.name, "click_event_coi_dialog_send")){
                sendTextMessage(event.object.toString());
            }
            return true;
        }

        String eventName=event.name;

        // events listed in mExcludeEvent are ignored.
        if(mExcludeEvent.contains(eventName)) {
            return false;
        }

        // handle the events from UI layer,
        // such as header-image click/ message resend
        // button click/ long click a message to translate.
        switch (eventName) {
            case "click_event_coi_dialog_send":
                // event.object must be non-null. Its string form is the text, and blank text is
                // dropped inside sendTextMessage.
                sendTextMessage(event.object.toString());
                break;

            case "event_long_click_translation":
                // A long-click translation only redraws the list; no data changes here.
                messageFlowView.notifyDataSetChanged();
                break;

            case "message_click_resend":{
                MessageVO messageVO= (MessageVO) event.object;
                MessageDO messageDO=(MessageDO)messageVO.tag;
                // only messages with status 2 are offered for resending,
                // unless flagged with "warn" or with message status 2.
                if(messageDO!=null && messageVO.status==2) {
                    if(messageDO.bodyExt!=null
                        &&messageDO.bodyExt.containsKey("warn")
                        && "true".equals(messageDO.bodyExt.get("warn"))){
                        // do nothing;
                    }else if(messageDO.messageStatus==2){
                        // do nothing;
                    }else{
                        // show dialog to choose between
                        // resend / delete / cancel.
                        String[] items = new String[]{
                                context.getResources().getString(R.string.lazada_im_btn_resend),
                                context.getResources().getString(R.string.lazada_im_btn_delete),
                                context.getResources().getString(R.string.lazada_im_btn_cancel)};

                        // on click choice;
                        MessageResendDialogListener onClickListener = new MessageResendDialogListener(this, messageVO);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setItems(items, onClickListener);

                        Dialog dialog = builder.create();
                        // Touches outside the dialog do not dismiss it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }
                break;
            }
            case "message_click_headimg":{
                MessageVO messageVO= (MessageVO) event.object;
                MessageDO messageDO=(MessageDO)messageVO.tag;
                break;
            }
            // Records a tracking event with ids, card type, send and current times and read
            // status. Objects that are not a MessageVO, or whose tag is not a MessageDO, are
            // skipped without tracking.
            case "message_click_content":
                Object object = event.object;
                if (object instanceof MessageVO) {
                    MessageVO messageVO = (MessageVO) object;
                    Object msgDO = messageVO.tag;
                    if (msgDO instanceof MessageDO) {
                        MessageDO message = (MessageDO) msgDO;
                        HashMap paramMap = new HashMap<>();
                        if (message.bodyExt != null && message.bodyExt.containsKey("fromAppKey")) {
                            paramMap.put("fromAppKey", message.bodyExt.get("fromAppKey").toString());
                        }
                        paramMap.put("messageId", message.messageCode.getId());
                        paramMap.put("senderId", messageVO.senderId);
                        paramMap.put("receiverId", message.receiverId);
                        paramMap.put("cardType", messageVO.type);
                        // Numeric values are stored as strings by concatenating them with "".
                        paramMap.put("sendTime", message.sendTime + "");
                        paramMap.put("currentTime", System.currentTimeMillis() + "");
                        paramMap.put("readStatus", message.readStatus + "");

                        android.taobao.windvane.util.CommerceUtils.trackEvent("Page_IM_detail",
                                "Page_IM_detail_old_card", paramMap);
                    }
                }

                break;
            default:
                break;
        }
        // Every case handled in the switch returns false, so the caller treats the event as not
        // consumed.
        return false;
    }

    private void sendTextMessage(String text) {
        // Null, empty or whitespace-only text is ignored; for example "  " trims to length 0 and
        // returns here.
        if(text==null || text.trim().length()<=0){
            return;
        }

        TranslateMessageBuilder builder = new TranslateMessageBuilder();
        // The message is built with an empty translation and null extend data, then sent as a
        // one-item list.
        builder.setTextAndTranslate(text, "");
        builder.reset();
        builder.setExtendData(null);
        MessageDO msgDO = builder.build();
        ArrayList<MessageDO> list = new ArrayList<>();
        list.add(msgDO);
        messageSender.onSendMessage(list);
    }

    // names of the events this handler ignores.
    public Set<String> mExcludeEvent = new HashSet<String>();

    /**
     * Replaces any earlier listener; passing null sends every event back through the switch.
     */
    public final void setEventListener(EventListener eventListener) {
        this.eventListener =eventListener;
    }

}
