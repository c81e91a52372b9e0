// Stand-in for an FFmpeg packet (com.taobao.taopai.media.ff.Packet): the buffer it is given and its
// timestamps, flags and size (all 0 here: no encoder fills it).
package com.taobao.taopai.media.ff;

import java.nio.ByteBuffer;

public class Packet {
    private ByteBuffer data;
    private long presentationTimestamp;
    private long decodeTimestamp;
    private int flagSet;
    private int size;

    public void setData(ByteBuffer data) {
        this.data = data;
    }

    public long getPresentationTimestamp() {
        return presentationTimestamp;
    }

    public long getDecodeTimestamp() {
        return decodeTimestamp;
    }

    public int getFlagSet() {
        return flagSet;
    }

    public int getSize() {
        return size;
    }
}
