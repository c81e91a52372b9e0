/*
 * Holds the text a stack frame reduces to; EMPTY and IGNORED both carry an empty string, so only
 * reference comparison tells them apart.
 */
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public final class AggregateResult {

    public static final AggregateResult EMPTY = new AggregateResult("");

    public static final AggregateResult IGNORED = new AggregateResult("");

    private final String text;

    public AggregateResult(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
