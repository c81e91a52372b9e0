package com.zalnotra.msg.msgcompat.datasource;

import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * A result listener for data that is pushed as an update: a success hands its data (and the
 * context) to onDataUpdate.
 */
public abstract class BaseDataListener implements GetResultListener {

    public abstract void onDataUpdate(Object data, Object arg);

    @Override
    public void onSuccess(Object result, Object context) {
        // A success goes to onDataUpdate, with the call context as its second argument.
        onDataUpdate(result, context);
    }
}
