/*
 * Result callback that adds finish, list-loaded and list-updated notifications to
 * GetResultListener. The lists are raw-typed, so their element type is not checked.
 */
package com.taobao.message.ripple.listener;

import com.taobao.message.common.inter.service.listener.GetResultListener;

import java.util.List;

/**
 * desc: 用于处理返回结果
 */
public interface RippleResultListener<T, V> extends GetResultListener<T, V> {

    public void onFinish();

    public void onListLoaded(List list);

    public void onListUpdated(List list);

}
