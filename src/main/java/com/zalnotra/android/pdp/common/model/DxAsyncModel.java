/*
 * Async request config read from a section's data under the async key: api name, version v, async
 * type and request parameters.
 */
package com.zalnotra.android.pdp.common.model;

import java.io.Serializable;
import java.util.Map;

public class DxAsyncModel implements Serializable {

    public String api;
    public String v;
    public String asyncType;
    public Map<String, Object> requestParam;

}
