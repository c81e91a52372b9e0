/*
 * Wraps one shared java.util.Random so every caller draws floats in [0, 1) from the same
 * generator.
 */
package com.alibaba.motu.tbrest.utils;

import java.util.Random;

public final class RandomUtils
{
    private static final Random random = new Random();

    public static float nextFloat()
    {
        return random.nextFloat();
    }
}
