package com.zalnotra.android.fastinbox.msg.adapter.bo;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;

/**
 * A chat conversation shown as a row of the message center's list, made from the IM SDK's
 * ConversationDO (kept in originData).
 */
public class ConversationBO extends MessageVO {
    public Code nodeCode;
    public Code sessionCode;
    public String title;
    public String content;
    public int sessionType;
    /**
     * Any value above 0 shows the row's unread dot.
     */
    public int unReadNum;
    /** Whether new messages of the conversation raise a reminder. */
    public boolean isRemind;
    public String imageUrl;
    public ConversationDO originData;

    /** The code that tells this conversation apart: its node code, else its session code. */
    public Code getUniqueCode() {
        // Null when both codes are null.
        return nodeCode != null ? nodeCode : sessionCode;
    }
}
