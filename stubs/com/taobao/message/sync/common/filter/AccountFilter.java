// Stands in for com.taobao.message.sync.common.filter.AccountFilter of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.sync.common.filter;

public class AccountFilter {
    public AccountFilter() {
    }

    public AccountFilter(int p0, int p1, String p2, String p3) {
    }
}
