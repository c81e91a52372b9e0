/*
 * Declares a class with no fields or methods, so instances carry no state.
 */
package com.zalnotra.android.weex.adapter;

public class LazWeexAdapter {
}
