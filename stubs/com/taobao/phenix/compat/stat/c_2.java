// Stand-in for Phenix's stat helpers (com.taobao.phenix.compat.stat.c_2): the sampling check and
// the declaration of a measure on a measure set.
package com.taobao.phenix.compat.stat;

import java.lang.reflect.Method;
import java.util.Random;

public final class c_2 {
    private static final Random RANDOM = new Random();

    private c_2() {
    }

    /** True when a stat is sampled out: kept with probability rate / 10000. */
    public static boolean f(int rate) {
        return rate <= 0 || (rate < 10000 && RANDOM.nextInt(10000) >= rate);
    }

    /**
     * Declares a measure (name, default, optional bounds) on a measure set of the analytics
     * library, through its addMeasure(String) method when it has one.
     */
    public static void g(Object measureSet, String name, double defaultValue, Double min, Double max) {
        if (measureSet == null || name == null) {
            return;
        }
        try {
            Method m = measureSet.getClass().getMethod("addMeasure", String.class);
            m.invoke(measureSet, name);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // a measure set without addMeasure(String) gets nothing
        }
    }
}
