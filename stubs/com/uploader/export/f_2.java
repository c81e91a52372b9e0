// Stand-in for the uploader's task (com.uploader.export.f_2, obfuscated name kept): what to upload.
package com.uploader.export;

import java.util.Map;

public interface f_2 {
    /** Extra arguments. */
    Map<String, String> a();

    /** Path of the file. */
    String b();

    /** Business type. */
    String c();

    /** File type. */
    String d();
}
