/*
 * Provides null-safe blank checks and a helper that writes a string as UTF-8 into the app's
 * private files.
 */
package com.alvavia.android.compat.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.Charset;

public final class StringUtils2 {
    /**
     * 给定字符串是否为空格字符串或null
     * @param str 空格或null返回true
     * @return true:表示为空格或null
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        // trim removes every character up to U+0020, so strings made only of spaces, tabs or
        // newlines count as blank.
        return str.trim().length() == 0;
    }
    public static boolean isNotBlank(final String str) {
        return !isBlank(str);
    }
    /**
     * 把字符串写入文件
     */
    public static void writeFile(Context context, String filename, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file with that name. Exceptions from opening,
            // writing or closing end the method without reaching the caller, and the stream is
            // closed in finally whenever it was opened.
            fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            fileOutputStream.write(content.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
