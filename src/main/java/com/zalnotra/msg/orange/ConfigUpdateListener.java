/*
 * Callback contract for being told that configuration has been updated.
 */
package com.zalnotra.msg.orange;

public interface ConfigUpdateListener {
    public void onUpdate();
}
