/*
 * Declares the callbacks through which message-center lists, header tabs, dynamic content, errors
 * and item deletions or clicks are delivered to whatever implements it.
 */
package com.zalnotra.android.fastinbox.msg.model;

import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.util.ArrayList;
import java.util.List;

public interface MsgCenterCallback {
    /**
     * Takes a raw ArrayList, so the element type is not checked at compile time.
     */
    void showIMList(ArrayList arrayList);

    void showHeaderTabs(List<SessionVO> list);

    void notifyDelete(MessageVO messageVO, boolean isAll);

    void showMessageList(ArrayList arrayList);

    void showMessageError(ArrayList arrayList);

    void showDinamic(DinamicData dinamicData);

    void showIMError(ArrayList arrayList);

    void notifyClick(MessageVO messageVO);
}
