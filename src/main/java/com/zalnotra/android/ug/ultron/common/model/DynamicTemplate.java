package com.zalnotra.android.ug.ultron.common.model;

/**
 * A template that components of a page are rendered with: its name, version and download URL,
 * and the container type ("dinamicx"...) that renders it.
 */
public class DynamicTemplate {

    public String containerType;
    public String name;
    public String version;
    public String url;

    @Override
    public String toString() {
        // Lists every field, so a template can be logged whole.
        return "DynamicTemplate{containerType=" + containerType + ", name=" + name
                + ", version=" + version + ", url=" + url + "}";
    }
}
