/*
 * Handles taps on the dialog built by MessageFlowCommonEventHandler, acting on the MessageDO in
 * the view's tag. Index 0 resends it through the handler's repository with state 1, and index 1
 * deletes it. Any other index, such as cancel at 2, does nothing.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.DialogInterface;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;

final class MessageResendDialogListener implements DialogInterface.OnClickListener{

    final MessageVO messageVO;
    final MessageFlowCommonEventHandler handler;

    MessageResendDialogListener(MessageFlowCommonEventHandler hander, MessageVO messageVO){
        this.handler=hander;
        this.messageVO=messageVO;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if(which==0){
            ArrayList<MessageDO> objects = new ArrayList<MessageDO>();
            objects.add((MessageDO)messageVO.tag);
            handler.repository.sendMessages(1, objects);
        }else if(which==1){
            ArrayList <Code> objects = new ArrayList<Code>();
            // Deletion is keyed by the message code, not by the message object.
            objects.add(((MessageDO)messageVO.tag).messageCode);
            handler.repository.deleteMessages(objects);
        }
    }

}
