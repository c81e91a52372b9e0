/*
 * Fills derived fields on Ripple session and message models. For a session, the target account
 * type and id are copied out of its target. For a message, a numeric card type is parsed from its
 * layout data.
 */
package com.taobao.message.platform.init;

import android.taobao.windvane.util.WvUtils;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.listener.RippleModelConverter;

import java.util.Map;

/**
 * Ripple 数据库模型的字段转换。
 */
final class RippleModelConverterImpl implements RippleModelConverter {

    @Override
    public void convertSession(SessionModel sessionModel) {
        // Without a target, the session's account fields are left as they are. Otherwise
        // userAccountType is read with 0 passed alongside the key, and targetId is copied as a
        // string.
        if (sessionModel.getTarget() != null){
            Integer targetAccountType = WvUtils.getIntValue(0, sessionModel.getTarget(), "userAccountType");
            String targetAccountId = WvUtils.getStringValue(sessionModel.getTarget(), "targetId");
            sessionModel.setTargetAccountType(targetAccountType);
            sessionModel.setTargetAccountId(targetAccountId);
        }
    }

    @Override
    public void convertMessage(MessageModel messageModel) {
        if (messageModel == null){
            return;
        }

        if (messageModel.getBody() != null && messageModel.getBody().getLayoutData() != null) {
            Map<String, Object> layoutData = messageModel.getBody().getLayoutData();
            // The key "cardType" takes precedence, and "card" is read only when "cardType" is
            // missing or maps to null.
            Object cardObj = layoutData.get("cardType");
            if (cardObj == null) {
                cardObj = layoutData.get("card");
            }

            // Integer.MIN_VALUE means no card type. For example, "12" sets 12. A non-numeric
            // string such as "abc" fails to parse and leaves the model untouched, and so does a
            // non-String value such as an Integer. The string "-2147483648" is also treated as
            // unset.
            int cardType = Integer.MIN_VALUE;
            try {
                if (cardObj instanceof String) {
                    cardType = Integer.valueOf((String) cardObj);
                }
            } catch (Exception e) {
                // 非数字时保持默认值
            }
            if (cardType != Integer.MIN_VALUE) {
                messageModel.setCardType(cardType);
            }
        }
    }
}
