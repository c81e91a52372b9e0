package com.taobao.message.common.inter.service.listener;

import java.util.List;

/**
 * Adds a callback for list results alongside the single-item callbacks inherited from
 * GetResultListener.
 */
public interface ListResultListener<T,C> extends GetResultListener<T,C>  {

    void onListSuccess(List  list,Object getListResult);
}
