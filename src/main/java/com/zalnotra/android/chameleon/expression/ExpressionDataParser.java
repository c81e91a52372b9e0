package com.zalnotra.android.chameleon.expression;

public class ExpressionDataParser {

    // CTOR(int)
    public ExpressionDataParser(int p0) {
    }
}
