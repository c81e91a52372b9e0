package com.zalnotra.android.chameleon.expression;

public class ExpressionResultParser {
}
