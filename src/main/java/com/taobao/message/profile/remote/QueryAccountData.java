// Message SDK class (com.taobao.message.profile.remote), beside the
// SDK's files here because it holds their Account type: the account service's answer data, its "result" list
// of accounts (read by fastjson).
package com.taobao.message.profile.remote;

import com.taobao.message.profile.datasource.dataobject.Account;

import java.util.List;

public class QueryAccountData {
    /**
     * Null until setResult runs or the JSON reader sets it. An answer without a result list leaves
     * it null, so callers of getResult must check.
     */
    private List<Account> result;

    public QueryAccountData() {
    }

    public List<Account> getResult() {
        return result;
    }

    public void setResult(List<Account> result) {
        this.result = result;
    }
}
