/*
 * Matches strings against a pattern whose optional leading and trailing '%' wildcards are parsed
 * once, in the constructor.
 */
package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

// Matches a pattern where a leading or trailing '%' stands for any text
public final class WildcardMatcher {
    private String pattern;
    private boolean prefixWildcard;
    private boolean suffixWildcard;

    public WildcardMatcher(String s) {
        this.pattern = s;
        if (TextUtils.isEmpty(s)) {
            this.suffixWildcard = false;
            this.prefixWildcard = false;
            return;
        }
        // Each end is stripped at most once: "%ab%" keeps "ab" with both flags set, while "ab%"
        // sets only the suffix flag.
        if (this.pattern.startsWith("%")) {
            this.pattern = this.pattern.substring(1);
            this.prefixWildcard = true;
        }
        if (this.pattern.endsWith("%")) {
            this.pattern = this.pattern.substring(0, this.pattern.length() - 1);
            this.suffixWildcard = true;
        }
    }

    public final boolean matches(String s) {
        // A null pattern, from a null constructor argument, matches nothing.
        if (this.pattern == null || s == null) {
            return false;
        }
        if (!this.prefixWildcard || !this.suffixWildcard) {
            // With one flag the check is endsWith or startsWith, and with neither it is an exact
            // match; for example, "%ab" matches "cab" but not "abc".
            return this.prefixWildcard ? s.endsWith(this.pattern) : this.suffixWildcard ? s.startsWith(this.pattern) : s.equals(this.pattern);
        }
        // With both flags the pattern may appear anywhere, so "%ab%" matches "cabd".
        return s.contains(this.pattern);
    }
}
