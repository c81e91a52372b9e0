/*
 * Receives the single Response produced for a network request.
 */
package com.alvavia.android.payment.core.network.io;

import com.alvavia.android.payment.core.network.data.Response;

/**
 * 网络请求结果回调接口
 */
public interface ResponseCallback {

  void onResponse(Response response);

}
