/*
 * Receives one dialog outcome: true for positive, otherwise false.
 */
package com.taobao.android.abilitykit.ability.view;

public interface ResultCallback {
    void onResult(boolean confirmed);
}
