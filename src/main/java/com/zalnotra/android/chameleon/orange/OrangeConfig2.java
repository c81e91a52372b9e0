/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnotra.android.chameleon.orange;

public class OrangeConfig2 {
}
