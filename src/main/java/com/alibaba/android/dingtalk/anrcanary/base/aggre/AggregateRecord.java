/*
 * Holds one prefix rule for stack-frame text: matches trims the line and checks that it starts
 * with the prefix, and a TOP_ELEMENT rule matches only when the caller passes recursive as true.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

import android.text.TextUtils;

public final class AggregateRecord {

    /* 忽略类型 */
    private final IgnoreType type;
    /* 需要忽略的信息的前缀 */
    private final String prefix;

    public AggregateRecord(IgnoreType type, String prefix) {
        this.type = type;
        this.prefix = prefix;
    }

    public final IgnoreType getType() {
        return type;
    }

    public final boolean matches(String line, boolean recursive) {
        // Null or empty lines never match.
        if (TextUtils.isEmpty(line)) {
            return false;
        }
        String source = line.trim();
        if (!source.startsWith(prefix)) {
            return false;
        }
        // TOP_ELEMENT 仅在递归检测时匹配
        return !IgnoreType.TOP_ELEMENT.equals(type) || recursive;
    }
}
