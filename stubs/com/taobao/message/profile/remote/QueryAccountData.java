// Stands in for com.taobao.message.profile.remote.QueryAccountData of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.profile.remote;

public class QueryAccountData {
    public QueryAccountData() {
    }

    public java.util.List getResult() {
        return null;
    }
}
