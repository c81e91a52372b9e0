/*
 * Splits a description into three fixed parts for formatIdleHandler, computing them once in the
 * constructor. Each lookup takes the first occurrence of its character. A part that cannot be
 * found is stored as "null", or "0" for the colon part.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

public final class ThreadDescriptor {

    private final String parenText;
    private final String braceText;
    private final String colonText;

    /**
     * Splits the text into the part inside the parentheses, the part between '}' and '@',
     * and the part after the first ':'.
     *
     * @param text the text to split
     */
    public ThreadDescriptor(final String text) {
        // The char codes are '(' 40, ')' 41, '}' 125 and '@' 64. For example, "H (a.B) {x} C@12:
        // 7" gives a.B, C and 7.
        final int firstBraceIndex = text.indexOf(40);
        final int lastBraceIndex = text.indexOf(41);
        final int lastCurlyBraceIndex = text.indexOf(125);
        final int lastAtIndex = text.indexOf(64);
        final int firstColonIndex = text.indexOf(":");
        // Needs at least one character between the parentheses; an empty "()" or a ')' before the
        // '(' gives "null".
        if (firstBraceIndex >= 0 && lastBraceIndex >= 0 && lastBraceIndex - firstBraceIndex > 1) {
            this.parenText = text.substring(firstBraceIndex + 1, lastBraceIndex).trim();
        } else {
            this.parenText = "null";
        }
        // Likewise needs text between '}' and '@', with '@' after '}'.
        if (lastCurlyBraceIndex >= 0 && lastAtIndex >= 0 && lastAtIndex - lastCurlyBraceIndex > 1) {
            this.braceText = text.substring(lastCurlyBraceIndex + 1, lastAtIndex).trim();
        } else {
            this.braceText = "null";
        }
        // Any ':' qualifies, even a trailing one, which yields an empty string.
        if (firstColonIndex >= 0 && text.length() - firstColonIndex >= 1) {
            this.colonText = text.substring(firstColonIndex + 1).trim();
        } else {
            this.colonText = "0";
        }
    }

    public final String getBraceText() {
        return this.braceText;
    }

    public final String getParenText() {
        return this.parenText;
    }

    public final String getColonText() {
        return this.colonText;
    }
}
