// Stand-in for Pexode's system decoder (com.taobao.pexode.decoder.a_2): decodes the formats
// Android's BitmapFactory reads (JPEG, PNG, GIF's first frame, WebP).
package com.taobao.pexode.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taobao.pexode.PexodeOptions;
import com.taobao.pexode.PexodeResult;
import com.taobao.pexode.entity.RewindableStream;
import com.taobao.pexode.mimetype.MimeType;


public class a_2 implements c_2 {
    @Override
    public boolean acceptInputType(int inputType, MimeType mimeType, boolean incremental) {
        return !incremental;
    }

    @Override
    public PexodeResult decode(RewindableStream stream, PexodeOptions options, com.taobao.pexode.common.b_2 listener) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = Math.max(1, options.sampleSize);
        o.inJustDecodeBounds = options.justDecodeBounds;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, null, o);
        options.outWidth = o.outWidth;
        options.outHeight = o.outHeight;
        return PexodeResult.a(bitmap);
    }

    @Override
    public boolean isSupported(MimeType mimeType) {
        for (MimeType t : com.taobao.pexode.mimetype.a_2.h) {
            if (t.g(mimeType) && t != com.taobao.pexode.mimetype.a_2.c) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canDecodeIncrementally(MimeType mimeType) {
        return false;
    }

    @Override
    public MimeType detectMimeType(byte[] header) {
        for (MimeType t : com.taobao.pexode.mimetype.a_2.h) {
            if (t.f(header)) {
                return t;
            }
        }
        return null;
    }

    @Override
    public void prepare(Context context) {
    }
}
