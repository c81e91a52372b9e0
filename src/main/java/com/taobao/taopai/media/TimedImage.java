/*
 * Reference-counted holder from AtomicRefCounted that also carries a timestamp, set and read
 * through plain accessors.
 */
package com.taobao.taopai.media;

import com.taobao.taopai.ref.AtomicRefCounted;

public
class TimedImage<T> extends AtomicRefCounted<T> {

    private long timestamp;

    public TimedImage(T disposable, ReleaseListener<T> listener) {
        super(disposable, listener);
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return timestamp;
    }
}
