/*
 * Declares a callback type with no methods, so implementing it requires nothing.
 */
package com.zalnotra.android.lazadarocket.fragment;

public interface DialogCallback {
}
