// Stands in for com.taobao.highway.storage.a_2 of an outside SDK: the join store made by JoinStoreFactory; h sets the
// task that joins, d gives the stored segments (typed by the caller).
package com.taobao.highway.storage;

import java.util.concurrent.Callable;

public class a_2 extends MediaJoinTask {
    private final int kind;

    public a_2() {
        this(0);
    }

    public a_2(int kind) {
        this.kind = kind;
    }

    public void h(Callable<?> task) {
        _task = task;
    }

    @SuppressWarnings("unchecked")
    public <T> T d() {
        return (T) _segments;
    }
}
