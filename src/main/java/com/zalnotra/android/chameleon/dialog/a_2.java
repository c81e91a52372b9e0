/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnotra.android.chameleon.dialog;

public class a_2 {
}
