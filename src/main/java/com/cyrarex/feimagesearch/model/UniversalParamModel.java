package com.cyrarex.feimagesearch.model;

/**
 * What every image-search page is opened with: the "params" JSON string that names the entry
 * (src, sub_src, sub_from...) and travels on to the pages it opens.
 */
public class UniversalParamModel {

    public static final String KEY_PARAMS = "params";

    /**
     * Kept as the raw JSON string. It is not parsed here, only passed on.
     */
    private String params;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }
}
