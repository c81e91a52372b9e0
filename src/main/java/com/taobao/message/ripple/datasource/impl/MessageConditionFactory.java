/*
 * Builds query conditions that select messages by their entry codes, for
 * MessageDao.queryByCondition. fromMessages gathers the non-null message codes from models and
 * delegates to fromCodes. fromCodes ORs together one condition per code, choosing between a
 * message-id match and a client-code match.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.CodeHelper;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.udm.condition.AndCondition;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.CompositeCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.OrCondition;
import com.taobao.message.ripple.udm.condition.PropertyCondition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageConditionFactory {
    /**
     * Each code adds at most one child to the returned OrCondition. Codes with neither a message
     * id nor a client code are skipped, so an all-blank list yields an OrCondition with no
     * children. For example, code A with messageId "m1" and code B with only clientCode "c2" give
     * OR(messageId = "m1", AND(clientCode = "c2", status 11 or 12 or 13)).
     */
    public static OrCondition fromCodes(@NonNull ArrayList entryCodes) {
        OrCondition conditions = new OrCondition();

        // The raw list is cast element by element, so any element that is not a Code fails with
        // ClassCastException here.
        for (Code entryCode : (ArrayList<Code>)entryCodes) {
            String messageId = CodeHelper.getMessageId(entryCode);
            String clientCode = CodeHelper.getClientCode(entryCode);
            if(!TextUtils.isEmpty(messageId) || !TextUtils.isEmpty(clientCode)) {
                Object condition;
                // The message id takes precedence: when both values are present, the client code
                // is ignored and no status restriction applies.
                if(!TextUtils.isEmpty(messageId)) {
                    condition =
                            new PropertyCondition(MessageModelDao.Properties.MessageId,
                                    OperatorEnum.EQUAL, messageId);
                }else{
                    AndCondition andCondition = new AndCondition();
                    PropertyCondition clientCodeCondition = new PropertyCondition(MessageModelDao.Properties.ClientCode,
                            OperatorEnum.EQUAL, clientCode);
                    // without a message id, only messages with status 11, 12 or 13 match by client code
                    CompositeCondition statusConditions = new OrCondition();
                    statusConditions.addConditions(new PropertyCondition(MessageModelDao.Properties.Status,
                            OperatorEnum.EQUAL, 11),
                            new PropertyCondition(MessageModelDao.Properties.Status,
                                    OperatorEnum.EQUAL, 12),
                            new PropertyCondition(MessageModelDao.Properties.Status,
                                    OperatorEnum.EQUAL, 13));
                    andCondition.addConditions(clientCodeCondition, statusConditions);
                    condition = andCondition;
                }
                conditions.addConditions((Condition)condition);
            }
        }
        return conditions;
    }

    /**
     * Messages whose message code is null contribute nothing. If none has a code, the result is
     * the childless OrCondition from fromCodes.
     */
    public static OrCondition fromMessages(@NonNull List messages) {
        ArrayList entryCodes = new ArrayList();
        Iterator iterator = messages.iterator();

        while (iterator.hasNext()) {
            MessageModel message = (MessageModel)iterator.next();
            if (message.getMessageCode() != null) {
                entryCodes.add(message.getMessageCode());
            }
        }

        return fromCodes(entryCodes);
    }


}
