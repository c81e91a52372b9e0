/*
 * Declares an empty class in the Rocket utility package.
 */
package com.zalnotra.android.rocket.util;

public class RocketExecutors {
}
