/*
 * Base list listener whose final onListResult ignores its data and state, so subclasses cannot
 * receive list results through it.
 */
package com.zalnotra.msg.msgcompat.datasource;

import com.taobao.message.common.inter.service.listener.ListResultListener;

import java.util.List;

public abstract class AbstractMediaNode<T, C> implements ListResultListener<T, C> {
    @Override
    public final void onListResult(List data, Object state) {}
}
