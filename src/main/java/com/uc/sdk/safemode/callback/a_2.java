// Stands in for com.uc.sdk.safemode.callback.a_2 of an outside SDK: the callback that the SDK entry hands on to
// its client as the watched process's SafeModeCallback.
package com.uc.sdk.safemode.callback;

/**
 * Declares nothing of its own; everything comes from SafeModeCallback.
 */
public interface a_2 extends SafeModeCallback {
}
