/*
 * Single prepare hook for message UI parameters; it takes and returns nothing.
 */
package com.taobao.message.kit.provider;

public interface MsgUIParamsProvider {
    void prepare();
}
