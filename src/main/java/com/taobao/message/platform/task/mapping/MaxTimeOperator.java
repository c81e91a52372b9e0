/*
 * List operator that raises a target time property on each ContentNode to the largest of several
 * source time properties. It writes the result back as a decimal string in place and returns the
 * same list with its DataInfo. Long.MIN_VALUE is treated as the marker for an absent value
 * throughout. Sessions whose last message was deleted are left untouched.
 */
package com.taobao.message.platform.task.mapping;

import android.text.TextUtils;

import com.alibaba.poplayerconsole.lib.PopLayerConstants;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.operator.ListOperator;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;
import com.taobao.message.msgboxtree.util.PropertyKey;
import com.taobao.message.orm_common.model.SessionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : data mapping operator which is used to get max time which is received from one of the timeKeys and targetKey
 */
public final class MaxTimeOperator<TD> extends ListOperator<TD,List<ContentNode>> {

    private PropertyKey targetKey;

    private List<PropertyKey> keys;

    public MaxTimeOperator(PropertyKey targetKey, ArrayList<PropertyKey> timeKeys) {
        this.targetKey = targetKey;
        // The caller's list is kept by reference, not copied, so later changes to it affect this
        // operator.
        this.keys = timeKeys;
    }

    @Override
    protected final Pair createPair(List nodes, DataInfo dataInfo) {
        List<ContentNode> input = nodes;
        if(input != null){
            for(ContentNode node:input){
                //最后一条消息被删除的会话不更新时间
                boolean needUpdate = true;
                if(node.isSessionNode()){
                    SessionModel sessionModel = (SessionModel) node.getEntityData();
                    if(sessionModel != null){
                        Map<String,String> extSessionData = sessionModel.getSessionData();
                        // Only the exact string "1" under lastMessageDelete skips the node; any
                        // other value, or no session data at all, lets it update.
                        if(extSessionData != null&&TextUtils.equals("1",extSessionData.get("lastMessageDelete"))){
                            needUpdate = false;
                        }
                    }
                }
                if(!needUpdate){
                    continue;
                }
                long maxTime = Long.MIN_VALUE;
                for(PropertyKey key: keys){
                    long timeValue = PopLayerConstants.getLongProperty(node, key, Long.MIN_VALUE);
                    if(timeValue>maxTime){
                        maxTime = timeValue;
                    }
                }
                // No source key yielded a value, so the target is not written at all.
                if (maxTime == Long.MIN_VALUE){
                    continue;
                }

                long targetTimeValue = PopLayerConstants.getLongProperty(node, targetKey, Long.MIN_VALUE);
                // Example: sources 100 and 250 with target 300 store "300"; with the target absent
                // they store "250"; a target of Long.MAX_VALUE is disregarded and overwritten with
                // 250.
                if (targetTimeValue != Long.MIN_VALUE && targetTimeValue != Long.MAX_VALUE) {
                    maxTime = Math.max(maxTime, targetTimeValue);//更新时间不比当前状态下的时间旧
                }
                PopLayerConstants.setProperty(node, targetKey, String.valueOf(maxTime));
            }
        }
        return new Pair(input,dataInfo);
    }
}
