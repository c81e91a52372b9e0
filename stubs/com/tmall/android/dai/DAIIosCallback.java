// Stand-in for com.tmall.android.dai.DAIIosCallback of the on-device compute SDK (DAI): told the result, error or
// progress of one compute run.
package com.tmall.android.dai;

import java.util.Map;

public interface DAIIosCallback {
    void onFinish(String result, Map metaData);

    void onError(int code, String info);

    void onProcess(int progress);
}
