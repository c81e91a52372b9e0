/*
 * Handles one flattened metric map, with the strategy chosen by topic in ApmDispatcher.
 */
package com.zalnotra.android.nexp.apm.strategy;

import java.util.HashMap;

public interface ApmStrategy {

    void handle(HashMap<String, String> args);
}
