/*
 * Serializable holder for a span and the start, end and flag values that Spanned.setSpan takes.
 */
package com.alvavia.android.trade.widget.richtext;

import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.io.Serializable;

public class SpannedMark implements Serializable {

    public int start;
    public int end;
    public int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    public CharacterStyle span;
}
