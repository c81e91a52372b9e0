package com.zalnotra.android.chameleon.expression;

public class ExpressionResultParser {

    // CTOR(int)
    public ExpressionResultParser(int p0) {
    }
}
