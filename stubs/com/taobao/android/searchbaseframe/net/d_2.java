// Stands in for com.taobao.android.searchbaseframe.net.d_2 of the search base frame (the short-named request
// callback): a(error) when the request failed, b(result) with the parsed result.
package com.taobao.android.searchbaseframe.net;

public class d_2 {
    public d_2() {
    }

    public void a(ResultError error) {
    }

    public void b(Object result) {
    }
}
