// Stand-in for the uploader's result (com.uploader.export.b_2, obfuscated name kept).
package com.uploader.export;

import java.util.Map;

public interface b_2 {
    /** The uploaded file's URL. */
    String a();

    Map<String, String> getResult();
}
