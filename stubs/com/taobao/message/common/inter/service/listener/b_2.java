// Stand-in for the message SDK's list result listener under its shrunk name: a failure (a), a result (c) and a list page (e).
package com.taobao.message.common.inter.service.listener;

import java.util.List;

public interface b_2<A, B> {
    /** The request failed. */
    void a(Object context, String errorCode, String errorMsg);

    /** The result of the request. */
    void c(A result, B context);

    /** A page of a list result. */
    default void e(List list, B context) {
    }
}
