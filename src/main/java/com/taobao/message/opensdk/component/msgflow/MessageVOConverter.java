/*
 * Mirrors changes in the repository's MessageDO list into the visible MessageVO list. Each item is
 * converted with the converter that the presenter's view returns at that moment.
 */
package com.taobao.message.opensdk.component.msgflow;

import androidx.databinding.ObservableList;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.dataprovider.TransformingListMirror;
import com.taobao.message.uicommon.model.MessageVO;

final class MessageVOConverter extends TransformingListMirror<MessageDO, MessageVO> {
    final MessageFlowPresenter presenter;

    MessageVOConverter(MessageFlowPresenter presenter,ObservableList<MessageDO> srcList, ObservableList<MessageVO> distList) {
        super(srcList, distList);
        this.presenter=presenter;
    }

    @Override
    protected final MessageVO convert(MessageDO src) {
        src.toString();
        // The converter is fetched from the view on every conversion rather than cached, and a
        // null result from convert is not handled here.
        MessageVO vo = this.presenter.view.getMessageConvertor().convert(src);
        vo.toString();
        return vo;
    }
}
