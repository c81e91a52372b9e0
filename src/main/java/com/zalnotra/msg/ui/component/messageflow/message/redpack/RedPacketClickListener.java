/*
 * Click handler for a red packet card's claim button: it reads the card from the bound message and
 * passes its action code and seller master user id to ActionRouter.sendQuickReplyAction.
 */
package com.zalnotra.msg.ui.component.messageflow.message.redpack;

import android.view.View;

import com.zalnotra.msg.ui.util.ActionRouter;
import com.taobao.message.uicommon.model.MessageVO;

final class RedPacketClickListener implements View.OnClickListener {
    final MessageVO vo;

    RedPacketClickListener(MessageVO vo) {
        this.vo = vo;
    }
    @Override
    public void onClick(View view) {
        RedPacketCard redPacketCard = (RedPacketCard)vo.content;
        ActionRouter.sendQuickReplyAction(redPacketCard.actionCode, redPacketCard.sellerMasterUserId, false, "");
    }
}
