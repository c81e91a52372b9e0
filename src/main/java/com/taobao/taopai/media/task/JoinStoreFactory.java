/*
 * Creates an a_2 with argument 1, passes its h method a NativeJoinTask that reads segments back
 * from that same object, and returns it.
 */
package com.taobao.taopai.media.task;

public final class JoinStoreFactory {
    @Deprecated
    public static com.taobao.highway.storage.a_2 createJoinStore(String outputPath) {
        final com.taobao.highway.storage.a_2 store = new com.taobao.highway.storage.a_2(1);
        store.h(new NativeJoinTask(outputPath, store));
        return store;
    }
}
