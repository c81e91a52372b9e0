/*
 * Serializable holder for the search bar's default text, its spm_c value and its tracking
 * parameters.
 */
package com.zalnotra.android.homepage.arise;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class AriseSearchBar implements Serializable {

    private static final long serialVersionUID = 3786928681709882814L;

    public String spm_c;
    public String defaultValue;
    public JSONObject trackingParam;
}
