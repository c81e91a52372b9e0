/*
 * Decides which synced business payloads belong to the message-and-session pipeline and turns an
 * accepted batch into a single MessageAndSessionSyncTask. accept parses each payload's JSON header
 * itself, while createTasks parses the same data through ProtocolParser to reach the body model.
 */
package com.taobao.message.ripple.sync.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.procotol.ProtocolInfo;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.executor.BizModel;
import com.taobao.message.sync.executor.inter.SyncTaskFactory;

import java.util.ArrayList;
import java.util.Iterator;

public final class SyncBizFilter implements SyncTaskFactory {
    /**
     * The user this filter was built for. Payloads are accepted only while the current login
     * identifier equals it.
     */
    private String userId;

    @Override // com.taobao.message.sync.executor.inter.SyncTaskFactory
    public final boolean accept(@NonNull BizModel bizModel) {
        String bizData = bizModel.getBizData();
        ProtocolResult<ProtocolInfo> result;
        boolean accepted = false;
        try {
            ProtocolInfo protocolInfo = JSON.parseObject(bizData, ProtocolInfo.class);
            if (protocolInfo == null || protocolInfo.header == null) {
                result = ProtocolResult.error("20001", "protocolInfo/header is null.");
            } else {
                result = ProtocolResult.success(protocolInfo);
            }
        } catch (Exception e) {
            // When TbrestHelper.isProviderFlagOne() returns true, a parse failure is thrown as
            // IllegalArgumentException instead of being rejected quietly.
            if (TbrestHelper.isProviderFlagOne()) {
                throw new IllegalArgumentException("message parse error.", e);
            }
            result = ProtocolResult.error("20001", e.toString());
        }
        if (result.isSuccess() && result.getData() != null) {
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            if ((result.getData().header.type == 1 || result.getData().header.type == 12) && TextUtils.equals(identifier, this.userId)) {
                accepted = true;
            }
        }
        return accepted;
    }

    @Override // com.taobao.message.sync.executor.inter.SyncTaskFactory
    public final ArrayList createTasks(@NonNull ArrayList bizModels) {
        ArrayList tasks = new ArrayList();
        MessageAndSessionSyncTask messageAndSessionSyncTask = new MessageAndSessionSyncTask(true);
        Iterator it = bizModels.iterator();
        while (it.hasNext()) {
            BizModel bizModel = (BizModel) it.next();
            ProtocolResult<ProtocolInfo> parse = ProtocolParser.parse(bizModel.getBizData());
            // Payloads that fail to parse, or whose body is neither a MessageModel nor a
            // SessionModel, are skipped without notice.
            if (parse.isSuccess() && parse.getData() != null) {
                if (parse.getData().bodyEntity instanceof MessageModel) {
                    messageAndSessionSyncTask.addMessage((MessageModel) parse.getData().bodyEntity, bizModel.isFirstSync(), bizModel.isHasMore(), bizModel.getFromTaskId());
                } else if (parse.getData().bodyEntity instanceof SessionModel) {
                    messageAndSessionSyncTask.addSession((SessionModel) parse.getData().bodyEntity, bizModel.getFromTaskId());
                }
            }
        }
        tasks.add(messageAndSessionSyncTask);
        return tasks;
    }

    public SyncBizFilter(String userId) {
        this.userId = userId;
    }
}
