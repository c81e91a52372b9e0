/*
 * Turns a session notification's JSON text into a SessionModel. parse reads ChatSessionBody and
 * copies typeData onto the model, parsing the nested sessionData string into a map. It takes the
 * target account id and type from the target map when that map exists, and uses sessionData's
 * viewModifyTime as the sort time. Any exception yields null, or is rethrown when
 * TbrestHelper.isProviderFlagOne() is true.
 */
package com.taobao.message.ripple.protocol.handler;

import android.taobao.windvane.util.WvUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.TbrestHelper;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.BodyParser;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.protocol.body.ChatSessionBody;

import java.util.Map;

final public class NotifyProtocolHandler implements BodyParser {

    @Override
    final public Object parse(@NonNull String content){
        SessionModel sessionModel = null;
        try {
            ChatSessionBody chatSessionBody = JSON.parseObject(content, ChatSessionBody.class);
            // The model is created before typeData is checked, so a missing typeData throws on the
            // next line and the catch sets the result back to null.
            sessionModel = new SessionModel();
            sessionModel.setSessionCode(new Code(chatSessionBody.typeData.sessionId));
            sessionModel.setType(chatSessionBody.typeData.type);
            sessionModel.setStatus(chatSessionBody.typeData.status);
            sessionModel.setEntityId(chatSessionBody.typeData.entityId);
            // sessionData arrives as a JSON string inside the JSON, so it is parsed a second time
            // into a map.
            sessionModel.setSessionData(JSON.parseObject(chatSessionBody.typeData.sessionData, Map.class));
            sessionModel.setMergeTag(chatSessionBody.typeData.tag);
            sessionModel.setExt(chatSessionBody.typeData.ext);
            sessionModel.setServerTime(chatSessionBody.typeData.serverTime);
            sessionModel.setTarget(chatSessionBody.typeData.target);
            // Target account fields are set only when a target map exists; otherwise they are left
            // unset.
            if(sessionModel.getTarget() != null){
                sessionModel.setTargetAccountId(WvUtils.getStringValue(sessionModel.getTarget(), "targetId"));
                sessionModel.setTargetAccountType(WvUtils.getIntValue(0, sessionModel.getTarget(), "userAccountType"));
            }
            // Reads from the model's sessionData, so this step must come after setSessionData
            // above.
            long viewModifyTime = WvUtils.getLongByKey("viewModifyTime",sessionModel.getSessionData());
            sessionModel.setSortTime(viewModifyTime);
        }catch (Exception e){
            if (TbrestHelper.isProviderFlagOne()) {
                throw e;
            }
            // Drops the partly filled model so callers never receive a half-built session.
            sessionModel = null;
        }
        return sessionModel;
    }
}
