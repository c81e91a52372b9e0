/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.zalnotra.android.pdp.common.logic;

public interface OnColorClickCallback {
}
