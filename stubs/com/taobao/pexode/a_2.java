// Stand-in for Pexode, the decoder registry (com.taobao.pexode.a_2): decoders are installed with
// g(), c() decodes a stream with the first installed decoder that knows its format (the system
// decoder when none is installed).
package com.taobao.pexode;

import android.content.Context;

import com.taobao.pexode.decoder.c_2;
import com.taobao.pexode.entity.RewindableStream;
import com.taobao.pexode.mimetype.MimeType;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    /** Set by callers on Android 9, where WebP is decoded by the system. */
    public static boolean f;

    private static final List<c_2> DECODERS = new CopyOnWriteArrayList<>();
    private static final c_2 SYSTEM = new com.taobao.pexode.decoder.a_2();
    private static Object bytesPool;
    private static Context context;

    private a_2() {
    }

    /** Installs a decoder (ahead of the system one). */
    public static void g(c_2 decoder) {
        if (decoder != null && !DECODERS.contains(decoder)) {
            DECODERS.add(decoder);
            if (context != null) {
                decoder.prepare(context);
            }
        }
    }

    /** Gives the byte-array pool decoders may use. */
    public static void l(Object pool) {
        bytesPool = pool;
    }

    /** Prepares the installed decoders with the application context. */
    public static void j(Context ctx) {
        context = ctx;
        for (c_2 d : DECODERS) {
            d.prepare(ctx);
        }
    }

    /** Hands WebP to the system decoder (called on Android 9). */
    public static void d() {
        f = true;
    }

    /** True when some decoder can decode the type. */
    public static boolean a(MimeType type) {
        if (type == null) {
            return false;
        }
        for (c_2 d : DECODERS) {
            if (d.isSupported(type)) {
                return true;
            }
        }
        return SYSTEM.isSupported(type);
    }

    public static PexodeResult c(InputStream in, PexodeOptions options) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        RewindableStream rs = in instanceof RewindableStream ? (RewindableStream) in : new RewindableStream(in);
        byte[] header = new byte[32];
        int n = rs.read(header);
        rs.rewind();
        if (n > 0 && n < header.length) {
            header = java.util.Arrays.copyOf(header, n);
        }
        for (c_2 d : DECODERS) {
            MimeType t = d.detectMimeType(header);
            if (t != null && d.isSupported(t)) {
                options.outMimeType = t;
                return d.decode(rs, options, null);
            }
        }
        options.outMimeType = SYSTEM.detectMimeType(header);
        return SYSTEM.decode(rs, options, null);
    }
}
