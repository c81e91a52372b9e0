// Stand-in for Weex's JSCallback: how a module method answers JS. invoke() answers once;
// invokeAndKeepAlive() answers and keeps the callback usable.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
