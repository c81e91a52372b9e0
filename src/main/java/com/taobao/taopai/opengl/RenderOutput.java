/*
 * Base for closeable render targets that report their width and height and carry a timestamp.
 */
package com.taobao.taopai.opengl;

import java.io.Closeable;

public abstract class RenderOutput implements Closeable {

    /**
     * Stays Long.MIN_VALUE until setTimestamp is called.
     */
    private long timestamp = Long.MIN_VALUE;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public abstract void close();

    public abstract int getWidth();

    public abstract int getHeight();

}
