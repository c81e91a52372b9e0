/*
 * Fills display fields from account JSON into the content nodes of a result list, then passes that
 * same list on through the superclass onData. The filler is built around a TaskCallback handed to
 * its superclass, and failure and completion are passed to the superclass unchanged. Session nodes
 * of type 103 or 101 get a title and head image in their session data, and message nodes get an
 * avatar URL in their ext map. Nodes are changed in place, so the list forwarded is the input
 * list.
 */
package com.taobao.message.platform.task.mapping;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.msgboxtree.engine.FinishOnceCallback;
import com.taobao.message.msgboxtree.engine.TaskCallback;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountInfoFiller extends FinishOnceCallback {

    AccountInfoFiller(TaskCallback callback) {
        super(callback);
    }

    @Override
    public final void onFailure(Object dataId, String code, String info) {
        super.onFailure(dataId, code, info);
    }

    @Override
    public final void onData(Object data, DataInfo dataInfo) {
        // The unchecked cast expects a List of ContentNode; a null or empty list skips all filling
        // but is still forwarded at the end.
        List<ContentNode> nodes = (List<ContentNode>) data;
        if (nodes != null && !nodes.isEmpty()) {
            for (ContentNode node : nodes) {
                if (node.isSessionNode() && node.getEntityData() != null) {
                    SessionModel sessionModel = (SessionModel) node.getEntityData();
                    if(sessionModel.getType() == 103 || sessionModel.getType() == 101){//设置title和头像
                        Account account = sessionModel.getAccount();
                        if(account != null&&!TextUtils.isEmpty(account.getData())){
                            Map<String,String> sessionData = sessionModel.getSessionData();
                            // A missing session-data map is created and attached before parsing,
                            // so a session keeps an empty map even when the account JSON turns out
                            // to be unreadable.
                            if(sessionData == null){
                                sessionData = new HashMap<>();
                                sessionModel.setSessionData(sessionData);
                            }
                            try{
                                // Example: account data with nickName "A" and headUrl "u" yields
                                // title "A" and headUrl "u"; a missing or empty field leaves any
                                // existing entry for that key untouched.
                                JSONObject json = JSON.parseObject(account.getData());
                                String nickName = json.getString("nickName");
                                if(!TextUtils.isEmpty(nickName)){
                                    sessionData.put("title", nickName);
                                }
                                String headUrl = json.getString("headUrl");
                                if(!TextUtils.isEmpty(headUrl)){
                                    sessionData.put("headUrl", headUrl);
                                }
                            }catch (Exception e){
                                //账号数据解析失败时忽略
                            }
                        }
                    }
                } else if (node.isMessageNode()){
                    MessageModel messageModel = (MessageModel) node.getEntityData();
                    Account account = messageModel.getAccount();
                    if(account != null&&!TextUtils.isEmpty(account.getData())){
                        Map<String,String> ext = messageModel.getExt();
                        if(ext == null){
                            ext = new HashMap<>();
                            messageModel.setExt(ext);
                        }
                        try{
                            // Only headUrl is read for messages, and it is stored under the key
                            // avatarUrl; a parse failure is swallowed and the message keeps its
                            // other ext entries.
                            JSONObject json = JSON.parseObject(account.getData());
                            String headUrl = json.getString("headUrl");
                            if(!TextUtils.isEmpty(headUrl)){
                                ext.put("avatarUrl",headUrl);
                            }
                        }catch (Exception e){
                            //账号数据解析失败时忽略
                        }
                    }
                }
            }
        }
        super.onData(nodes, dataInfo);
    }

    @Override
    public final void onCompleted() {
        super.onCompleted();
    }

}
