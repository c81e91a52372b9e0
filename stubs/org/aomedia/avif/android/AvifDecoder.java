// Stand-in for libavif's Android binding (org.aomedia.avif.android.AvifDecoder): reads an AVIF
// file's size, bit depth and alpha flag from its boxes; there is no AV1 decoder here, so decode fails.
package org.aomedia.avif.android;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class AvifDecoder {
    private static final String ALPHA_URN = "urn:mpeg:mpegB:cicp:systems:auxiliary:alpha";

    private AvifDecoder() {
    }

    public static class Info {
        public int width;
        public int height;
        public int depth;
        public boolean alphaPresent;
    }

    /**
     * Fills info from the first "ispe" box (width, height) and "pixi" box (bits per channel, 8 when
     * absent); alpha is present when an auxiliary alpha image is declared. False when the data is
     * not an AVIF file or has no size.
     */
    public static boolean getInfo(ByteBuffer buffer, int length, Info info) {
        int base = buffer.position();
        int end = Math.min(buffer.limit(), base + length);
        if (end - base < 12 || !typeAt(buffer, base + 4, "ftyp")) {
            return false;
        }
        int depth = 8;
        boolean alpha = false;
        boolean sized = false;
        for (int i = base; i + 8 <= end; i++) {
            if (!sized && typeAt(buffer, i, "ispe") && i + 16 <= end) {
                info.width = buffer.getInt(i + 8);
                info.height = buffer.getInt(i + 12);
                sized = true;
            } else if (typeAt(buffer, i, "pixi") && i + 10 <= end) {
                int channels = buffer.get(i + 8) & 0xff;
                if (channels > 0 && i + 9 + channels <= end) {
                    depth = buffer.get(i + 9) & 0xff;
                }
            } else if (!alpha && typeAt(buffer, i, "auxC")) {
                int urnStart = i + 8;
                int urnEnd = Math.min(end, urnStart + ALPHA_URN.length());
                byte[] urn = new byte[urnEnd - urnStart];
                for (int k = 0; k < urn.length; k++) {
                    urn[k] = buffer.get(urnStart + k);
                }
                alpha = ALPHA_URN.equals(new String(urn, StandardCharsets.US_ASCII));
            }
        }
        info.depth = depth;
        info.alphaPresent = alpha;
        return sized && info.width > 0 && info.height > 0;
    }

    /** No AV1 decoder in this build: nothing is decoded. */
    public static boolean decode(ByteBuffer buffer, int length, Bitmap bitmap, int threads) {
        // This always gives false and leaves the bitmap untouched, unlike libavif's Android
        // binding, which decodes the image into the bitmap and returns true on success.
        return false;
    }

    private static boolean typeAt(ByteBuffer buffer, int index, String type) {
        for (int k = 0; k < 4; k++) {
            if (buffer.get(index + k) != type.charAt(k)) {
                return false;
            }
        }
        return true;
    }
}
