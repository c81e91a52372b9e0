/*
 * Transport base: execute sends the task and reports the outcome to the given ResponseCallback as
 * a NetResponse.
 */
package com.taobao.alimama.lazada.ad.net.core.request;

import com.taobao.alimama.lazada.ad.net.core.response.ResponseCallback;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;

public abstract class BaseNetRequest<I extends AbsNetRequestTask> {
    public abstract void execute(I task, ResponseCallback callback);
}
