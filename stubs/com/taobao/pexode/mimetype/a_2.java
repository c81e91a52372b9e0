// Stand-in for Pexode's known formats (com.taobao.pexode.mimetype.a_2): JPEG, WebP, animated
// WebP, PNG, GIF, and h, the list of all (decoders add theirs).
package com.taobao.pexode.mimetype;

import java.util.ArrayList;
import java.util.List;

public final class a_2 {
    private static final byte[] RIFF = b_2.a("RIFF");
    private static final byte[] WEBP = b_2.a("WEBP");

    public static final MimeType a = new MimeType("JPEG", "JPEG", new String[]{"jpg", "jpeg"},
            h -> h.length >= 3 && (h[0] & 0xff) == 0xff && (h[1] & 0xff) == 0xd8 && (h[2] & 0xff) == 0xff);
    public static final MimeType b = new MimeType("WEBP", "WEBP", new String[]{"webp"},
            h -> b_2.g(h, 0, RIFF) && b_2.g(h, 8, WEBP));
    public static final MimeType c = new MimeType("WEBP_A", "WEBP_A", new String[]{"webp"},
            h -> b_2.g(h, 0, RIFF) && b_2.g(h, 8, WEBP) && b_2.g(h, 12, b_2.a("VP8X")));
    public static final MimeType d = new MimeType("PNG", "PNG", new String[]{"png"},
            h -> h.length >= 4 && (h[0] & 0xff) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G');
    public static final MimeType e = new MimeType("GIF", "GIF", new String[]{"gif"},
            h -> b_2.g(h, 0, b_2.a("GIF8")));

    public static final List<MimeType> h = new ArrayList<>();

    static {
        h.add(a);
        h.add(b);
        h.add(c);
        h.add(d);
        h.add(e);
    }

    private a_2() {
    }
}
