// Stand-in for the live SDK's value helper (com.taobao.taolive.sdk.utils.d_2, obfuscated name kept):
// b(text) parses a switch value ("true", any case, with spaces trimmed); a(text) tells an empty text.
package com.taobao.taolive.sdk.utils;

public class d_2 {
    public static boolean b(String value) {
        return value != null && Boolean.parseBoolean(value.trim());
    }

    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
