/*
 * An empty class that declares no fields or methods.
 */
package com.zalnotra.android.component.utils;

public class a_2 {
}
