/*
 * Declares an empty recorder model type with no fields or methods.
 */
package com.zalnotra.android.videoproduction;

public class RecorderModel {
}
