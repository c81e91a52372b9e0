package com.taobao.message.common.inter.service.listener;

import java.util.List;

/**
 * Adds a callback for list results alongside the single-item callbacks inherited from
 * GetResultListener.
 */
public interface ListResultListener<T,C> extends GetResultListener<T,C>  {

    default void onListSuccess(List  list,Object getListResult) {
        onListResult(list, getListResult);
    }

    /** The list the request asked for. */
    default void onListResult(List list, Object extra) {
    }

    /** A list read from the local cache before the remote answer. */
    default void onCache(List list, Object extra) {
    }

    /** Part of the list, while the rest is still loading. */
    default void onPartialSuccess(List list, Object extra) {
    }
}
