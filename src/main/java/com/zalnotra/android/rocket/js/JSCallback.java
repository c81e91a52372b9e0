/*
 * No-argument callback contract with one method, invoke, that returns nothing.
 */
package com.zalnotra.android.rocket.js;

public interface JSCallback {

    void invoke();
}
