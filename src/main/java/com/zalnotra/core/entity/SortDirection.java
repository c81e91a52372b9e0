/*
 * Sort orders, each carrying the value used as a URL parameter; NONE carries null.
 */
package com.zalnotra.core.entity;

public enum  SortDirection {

    ASCENDANT("asc"),
    DESCENDANT("desc"),
    NONE(null);

    private final String urlParameter;
    SortDirection(String urlParameter) {
        this.urlParameter = urlParameter;
    }

    public String getUrlParameter() {
        return urlParameter;
    }
}
