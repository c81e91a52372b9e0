/*
 * Pairs an image identifier with its file extension. The JSON_* constants are key names for
 * callers; nothing here reads them, and width and height are not stored.
 */
package com.zalnotra.core.utils;

public class ImageResolution {

    public static final String JSON_WIDTH_TAG = "width";
    public static final String JSON_HEIGHT_TAG = "height";
    public static final String JSON_IDENTIFIER_TAG = "identifier";
    public static final String JSON_EXTENSION_TAG = "extension";

    private String identifier;
    private String extension;


    public ImageResolution(String identifier, String extension) {
        this.identifier = identifier;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public String getIdentifier() {
        return identifier;
    }
}
