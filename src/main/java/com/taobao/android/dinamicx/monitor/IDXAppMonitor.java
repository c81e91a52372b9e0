/*
 * Callback contract for reporting info messages, module errors and numeric counters.
 */
package com.taobao.android.dinamicx.monitor;

public interface IDXAppMonitor {

    void onInfo(String info);

    void onError(String module, String point, String errorInfo);

    void onCounter(String point, double value);

}
