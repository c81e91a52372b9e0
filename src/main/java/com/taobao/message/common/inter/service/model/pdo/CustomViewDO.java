/*
 * Conversation record with an extra view-data map and custom id.
 */
package com.taobao.message.common.inter.service.model.pdo;

import java.util.Map;

public class CustomViewDO extends ConversationDO {

    public Map<String,String> viewData;

    public String customId;
}
