/*
 * Static registry that maps protocol type codes to BodyParser instances, read by ProtocolParser.
 */
package com.taobao.message.kit.procotol;

import android.taobao.windvane.util.d_2;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ProtocolTypeMapping {
    private static SparseArray<BodyParser> parsers = new SparseArray<>();

    @Nullable
    public static BodyParser<?> getParser(int i) {
        return parsers.get(i);
    }

    public static void register(int i, @NonNull Class<? extends BodyParser> cls) {
        try {
            // Each parser class needs an accessible no-argument constructor. A later register call
            // for the same type replaces the earlier parser; if creation fails, any previous
            // parser stays.
            parsers.put(i, (BodyParser) cls.newInstance());
        } catch (Exception e) {
            d_2.e("ProtocolTypeMapping");
        }
    }
}
