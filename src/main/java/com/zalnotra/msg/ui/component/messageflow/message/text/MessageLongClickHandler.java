/*
 * Builds the long-press action menu for text messages and performs the clipboard copy for
 * CopyTextListener. onEvent reacts only to "message_long_click_content". It reads the MessageDO
 * held in the MessageVO tag and builds two parallel lists of action names and localized titles. It
 * then passes both lists, with a CopyTextListener, to the flow view's showActionDialog.
 */
package com.zalnotra.msg.ui.component.messageflow.message.text;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.zalnotra.msg.ui.component.messageflow.MessageActionDialogHelper;
import com.zaldelio.android.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.SerializableBox;

import java.util.ArrayList;

public final class MessageLongClickHandler extends SerializableBox implements EventListener {
    MessageActionDialogHelper flowView;

    /**
     * Any exception from the clipboard service is swallowed, and the toast then reports "copy
     * fail" instead of "copy success".
     */
    static void copyToClipboard(MessageLongClickHandler handler, String text) {
        boolean isCopySuccess = false;

        try {
            ClipboardManager clipboard = (ClipboardManager) TbrestHelper.getApplication2().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("剪贴板内容", text));
            isCopySuccess = true;
        } catch (Exception e) {
        }

        Toast.makeText(TbrestHelper.getApplication2(), isCopySuccess ? "copy success" : "copy fail", Toast.LENGTH_SHORT).show();
    }

    public MessageLongClickHandler(MessageActionDialogHelper flowView) {
        this.flowView = flowView;
    }

    @Override
    public final boolean onEvent(Event event) {
        switch(event.name) {
            case "message_long_click_content":
                MessageVO<?> message = (MessageVO)event.object;
                MessageDO messageDO = (MessageDO)message.tag;
                // Status 20 gets no menu at all.
                if (messageDO.messageStatus == 20) {
                    return false;
                } else {
                    // Names and titles are appended in step, so index i of each list describes the
                    // same action.
                    ArrayList nameList = new ArrayList();
                    ArrayList titleList = new ArrayList();
                    // Status 13 puts "resend" first, and the same status blocks "recall" below.
                    if (messageDO.messageStatus == 13) {
                        nameList.add("resend");
                        titleList.add(this.flowView.getString(R.string.lazada_im_btn_resend));
                    }

                    nameList.add("custem_copy");
                    titleList.add(this.flowView.getString(R.string.lazada_im_btn_copy));
                    nameList.add("delete");
                    titleList.add(this.flowView.getString(R.string.lazada_im_btn_delete));
                    // "Report" is offered only for direction 1.
                    if (message.direction == 1) {
                        nameList.add("Report");
                        titleList.add(this.flowView.getString(R.string.im_biz_report_title));
                    }

                    // "Recall" needs direction 0 and a sendTime within 120000 ms (two minutes) of
                    // now on either side, because the difference is taken as an absolute value.
                    // For example, a message sent 90 s ago qualifies and one sent 150 s ago does
                    // not.
                    if (messageDO.messageStatus != 13 && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 120000L && message.direction == 0) {
                        nameList.add("recall");
                        titleList.add(this.flowView.getString(R.string.global_im_recall_title));
                    }

                    this.flowView.showActionDialog(messageDO, nameList, titleList, new CopyTextListener(this, message));
                    break;
                }
            default:
        }

        return false;
    }
}
