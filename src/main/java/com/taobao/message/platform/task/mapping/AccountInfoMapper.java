/*
 * Task handler that does no data work of its own. handle wraps the caller's callback in an
 * AccountInfoFiller and registers that filler with the task engine through bindCallback, so list
 * data later given to the filler gets account titles and avatars before the filler forwards it.
 * The sender task and the call context are not used.
 */
package com.taobao.message.platform.task.mapping;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.engine.TaskEngine;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.task.action.data.ListData;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * 为结果节点填充账号信息(标题、头像)
 *
 */
public final class AccountInfoMapper implements TaskHandler<ListData, List<ContentNode>> {

    public AccountInfoMapper(){
    }

    @Override
    public  final void handle(Task<ListData> sender, TaskCallback<List<ContentNode>> callback,
                             TaskEngine taskEngine, CallContext context) {
        AccountInfoFiller filler = new AccountInfoFiller(callback);
        taskEngine.bindCallback(filler);
    }
}
