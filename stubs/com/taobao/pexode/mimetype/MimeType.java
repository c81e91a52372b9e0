// Stand-in for Pexode's MimeType: an image format's name, file extensions and header check.
package com.taobao.pexode.mimetype;

import java.util.Arrays;

public class MimeType {
    /** Tells whether a file header is of the format. */
    public interface a_2 {
        boolean a(byte[] header);
    }

    private final String type;
    private final String name;
    private final String[] extensions;
    private final a_2 checker;

    public MimeType(String type, String name, String[] extensions, a_2 checker) {
        this.type = type;
        this.name = name;
        this.extensions = extensions != null ? extensions : new String[0];
        this.checker = checker;
    }

    public String a() {
        return type;
    }

    /** The format's name. */
    public String b() {
        return name;
    }

    public String[] getExtensions() {
        return extensions.clone();
    }

    /** True when the header is of this format. */
    public boolean f(byte[] header) {
        return checker != null && header != null && checker.a(header);
    }

    /** True when the other type is this format. */
    public boolean g(MimeType other) {
        return other != null && (other == this || type.equals(other.type));
    }

    @Override
    public String toString() {
        return "MimeType(" + name + ", " + Arrays.toString(extensions) + ")";
    }
}
