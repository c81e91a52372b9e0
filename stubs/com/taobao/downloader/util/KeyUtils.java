// Stand-in for the downloader's key helper (com.taobao.downloader.util.KeyUtils): makes a string safe as part
// of a storage key (letters, digits, '_', '-', '.'; others become '_'; null becomes "").
package com.taobao.downloader.util;

public class KeyUtils {
    public static String toKeyPart(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
        }
        return sb.toString();
    }
}
