/*
 * Receives the OAID string that OaidHelper resolves, which is empty when the device gives none.
 */
package com.zalnotra.android.oaid;

public interface OaidCallback {
    void onResult(String oaid);
}
