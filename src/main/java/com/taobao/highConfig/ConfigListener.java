/*
 * Callback that HighconfigManager calls after it accepts a newer config for a name.
 */
package com.taobao.highConfig;

public interface ConfigListener {
    void onConfigChanged();
}
