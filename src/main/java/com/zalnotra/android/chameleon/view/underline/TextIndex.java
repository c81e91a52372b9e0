package com.zalnotra.android.chameleon.view.underline;

/** A range of characters [start, end] of the text, on a layout line (-1 when not known). */
public class TextIndex {
    /**
     * -1 stands for an unknown line. The two-argument constructor also passes -1.
     */
    public int line = -1;
    public int start;
    public int end;

    public TextIndex() {
    }

    public TextIndex(int start, int end) {
        this(-1, start, end);
    }

    public TextIndex(int line, int start, int end) {
        this.line = line;
        this.start = start;
        this.end = end;
    }
}
