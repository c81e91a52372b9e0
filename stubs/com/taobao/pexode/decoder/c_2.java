// Stand-in for Pexode's decoder interface (com.taobao.pexode.decoder.c_2): which formats a
// decoder takes, and the decode itself.
package com.taobao.pexode.decoder;

import android.content.Context;

import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.pexode.entity.RewindableStream;
import com.taobao.pexode.mimetype.MimeType;

public interface c_2 {
    boolean acceptInputType(int inputType, MimeType mimeType, boolean incremental);

    PexodeResult decode(RewindableStream stream, PexodeOptions options, com.taobao.pexode.common.b_2 listener);

    boolean isSupported(MimeType mimeType);

    boolean canDecodeIncrementally(MimeType mimeType);

    MimeType detectMimeType(byte[] header);

    void prepare(Context context);
}
