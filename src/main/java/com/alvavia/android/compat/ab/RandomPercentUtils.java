package com.alvavia.android.compat.ab;

import java.util.Random;

/** Random sampling for gradual switches. */
public final class RandomPercentUtils {
    private static final Random RANDOM = new Random();

    private RandomPercentUtils() {
    }

    /** True with a chance of {@code percent} in 100 (0 never, 100 and above always). */
    public static boolean hit(int percent) {
        if (percent <= 0) {
            return false;
        }
        // nextInt(100) gives 0..99, so percent 30 hits on draws 0..29, which is 30 in 100.
        return percent >= 100 || RANDOM.nextInt(100) < percent;
    }
}
