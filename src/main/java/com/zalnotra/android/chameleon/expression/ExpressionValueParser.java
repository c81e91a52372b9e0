package com.zalnotra.android.chameleon.expression;

public class ExpressionValueParser {

    // CTOR(int)
    public ExpressionValueParser(int p0) {
    }
}
