// Stand-in for Phenix's byte-array pool (com.taobao.phenix.bytes.a_2): b(n) gives a buffer of at
// least n bytes, c(buf) hands one back for reuse.
package com.taobao.phenix.bytes;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private static final int MAX_KEPT = 16;
    private final List<byte[]> free = new ArrayList<>();

    public synchronized byte[] b(int size) {
        for (int i = 0; i < free.size(); i++) {
            byte[] buf = free.get(i);
            if (buf.length >= size) {
                free.remove(i);
                return buf;
            }
        }
        return new byte[Math.max(0, size)];
    }

    public synchronized void c(byte[] buf) {
        if (buf != null && free.size() < MAX_KEPT) {
            free.add(buf);
        }
    }
}
