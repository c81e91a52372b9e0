// Stand-in for the project's helper imported as com.taobao.monitor.olympic.plugins.wakelock.StreamUtils:
// reads a stream to its end.
package com.taobao.monitor.olympic.plugins.wakelock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
    private StreamUtils() {
    }

    /** All bytes of the stream (closed afterwards); empty on a read error. */
    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return out.toByteArray();
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return out.toByteArray();
    }
}
