/*
 * Response type for the message-list API; its data is a QueryMessageListData, which queryChanges
 * reads after a successful call.
 */
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryMessageListResponse extends BaseOutDo {
    private String code;

    public void setData(QueryMessageListData data) {
        this.data = data;
    }

    @Override
    public QueryMessageListData getData() {
        return this.data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The field sits last but is the one getData and setData above use; declaration order does not
     * matter.
     */
    private QueryMessageListData data;

}
