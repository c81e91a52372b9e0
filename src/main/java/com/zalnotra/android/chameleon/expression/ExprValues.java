package com.zalnotra.android.chameleon.expression;

/** Value conversions shared by the template functions of this package. */
final class ExprValues {
    private ExprValues() {
    }

    /** args[i] as a number (numbers, or text that parses as one), else null. */
    static Double number(Object[] args, int i) {
        // A null array, an index past the end or a null element all give null.
        if (args == null || i >= args.length || args[i] == null) {
            return null;
        }
        Object value = args[i];
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Trimmed, so " 12 " reads as 12; booleans and other text give null.
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A whole number as a long, else the double itself. */
    static Object plain(double d) {
        // Whole numbers of this size convert to long exactly: 3.0 gives 3L, while 2.5 and
        // infinities stay doubles.
        return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15 ? (Object) (long) d : (Object) d;
    }

    /** Template truth: true, a non-zero number, or text other than "", "0", "false". */
    static boolean truth(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = String.valueOf(value).trim();
        // Only the exact text "0" counts as zero: "0.0" is true. "FALSE" is false because case is
        // ignored.
        return !text.isEmpty() && !"0".equals(text) && !"false".equalsIgnoreCase(text);
    }
}
