package com.zalnotra.android.fastinbox.tree.engine;

import com.zalnotra.android.fastinbox.mtop.data.DinamicData;
import com.zalnotra.android.fastinbox.tree.node.MessageVO;
import com.zalnotra.android.fastinbox.tree.node.SessionVO;

import java.util.List;

/** What a message box tree tells its page: loads, changes, reads and deletes. */
public interface ActionCallback {
    void onLoadError();

    void onDynamicDataLoaded(DinamicData data);

    void onMessageRead(MessageVO messageVO);

    void onMessageListLoaded();

    void onMessageDeleted(MessageVO messageVO);

    void onDataChanged();

    void onSessionListLoaded(List<SessionVO> data);
}
