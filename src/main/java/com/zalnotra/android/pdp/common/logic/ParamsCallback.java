/*
 * Callback that hands over a raw parameter map together with a tracking map.
 */
package com.zalnotra.android.pdp.common.logic;

import java.util.HashMap;
import java.util.Map;

public interface ParamsCallback {
    void onParams(HashMap params, Map trackParams);
}
