/*
 * Supplies a HashMap of configuration parameters and a hook to refresh them.
 */
package com.taobao.message.kit.provider;

import java.util.HashMap;

public interface ConfigParamProvider {
    HashMap getParams();

    void refresh();
}
