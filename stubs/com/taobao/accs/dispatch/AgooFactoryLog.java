// Stand-in for the agoo message log hook (com.taobao.accs.dispatch.AgooFactoryLog): b() gets a scene and its items.
package com.taobao.accs.dispatch;

public interface AgooFactoryLog {
    void b(String scene, Object... items);
}
