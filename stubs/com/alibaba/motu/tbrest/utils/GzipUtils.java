// Stand-in for com.alibaba.motu.tbrest.utils.GzipUtils of the crash/REST report SDK: gzips a report body.
package com.alibaba.motu.tbrest.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
    public GzipUtils() {
    }

    /** The gzip of data; null for null or on failure. */
    public static byte[] gzipCompress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, data.length / 2));
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
