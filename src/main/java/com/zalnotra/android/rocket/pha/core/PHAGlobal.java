/*
 * An empty class with no fields or methods.
 */
package com.zalnotra.android.rocket.pha.core;

public class PHAGlobal {
}
