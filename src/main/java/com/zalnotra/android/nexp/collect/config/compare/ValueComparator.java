/*
 * Each method tests a field value, the left operand, against a rule's compare value, the right
 * operand. NExpConfigAnalyzer picks one method per operator and one implementation per value type.
 */
package com.zalnotra.android.nexp.collect.config.compare;

public interface ValueComparator {
    boolean matches2(String fieldValue, String compareValue); // 正则完全匹配

    boolean equals(String fieldValue, String compareValue); // ==

    boolean equalsNot(String fieldValue, String compareValue); // !=

    boolean fuzzy(String fieldValue, String compareValue); // 开头匹配

    boolean fuzzyNot(String fieldValue, String compareValue); // 开头不匹配

    boolean greater(String fieldValue, String compareValue); // >

    boolean greaterEquals(String fieldValue, String compareValue); // >=

    boolean less(String fieldValue, String compareValue); // <

    boolean lessEquals(String fieldValue, String compareValue); // <=
}
