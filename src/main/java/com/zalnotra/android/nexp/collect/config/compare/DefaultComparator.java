/*
 * Base for the value comparators. Every ordering, prefix and regex test returns false unless a
 * subclass overrides it, so an operator that a type does not support never matches. equals and
 * equalsNot stay abstract, and each subclass must supply them.
 */
package com.zalnotra.android.nexp.collect.config.compare;

public abstract class DefaultComparator implements ValueComparator {
    @Override
    public boolean matches2(String fieldValue, String compareValue) {
        return false;
    }

    @Override
    public boolean fuzzy(String fieldValue, String compareValue) {
        return false;
    }

    @Override
    public boolean fuzzyNot(String fieldValue, String compareValue) {
        return false;
    }

    @Override
    public boolean greater(String fieldValue, String compareValue) {
        return false;
    }

    @Override
    public boolean greaterEquals(String fieldValue, String compareValue) {
        return false;
    }

    @Override
    public boolean less(String fieldValue, String compareValue) {
        return false;
    }

    @Override
    public boolean lessEquals(String fieldValue, String compareValue) {
        return false;
    }
}
