/*
 * Describes which template a caller wants, either through a domain and element locator or through
 * explicit template JSON with name, version and url. It also carries the result of a lookup.
 * isRequestValid accepts either form. Chameleon.fetchAndCachePotentialTemplate stores its
 * selection through setPotentialTemplate, which is write-once: the first non-null value stays.
 * cachePotentialTemplate is a plain flag that callers read and set.
 */
package com.zalnotra.android.chameleon;

import com.alibaba.fastjson.JSONObject;

public class CMLTemplateRequester {

    private CMLTemplateLocator locator;
    // when get this parameter, use this data to cache template, and then use it eventually
    private JSONObject specificTemplateData;
    private CMLTemplate potentialTemplate;
    private boolean cachePotentialTemplate;

    public CMLTemplateRequester() {
        // Always throws, so a requester can only be built with a locator and specific data.
        throw new NullPointerException();
    }

    public CMLTemplateRequester(CMLTemplateLocator locator, JSONObject specificTemplateData) {
        this.locator = locator;
        this.specificTemplateData = specificTemplateData;
    }

    public final boolean isCachePotentialTemplate() {
        return cachePotentialTemplate;
    }

    public final boolean isSpecificTemplateDataValid() {
        // Checks only that the three keys exist; their values may still be null or empty.
        return specificTemplateData != null
            && specificTemplateData.containsKey("name")
            && specificTemplateData.containsKey("version")
            && specificTemplateData.containsKey("url");
    }

    public final boolean isLocatorValid() {
        return locator != null && locator.isComplete();
    }

    public final boolean isRequestValid() {
        return isLocatorValid() || isSpecificTemplateDataValid();
    }

    public String getElementName() {
        // Returns an empty string rather than null when no locator is set.
        return locator != null ? locator.elementName : "";
    }

    public CMLTemplateLocator getLocator() {
        return locator;
    }

    public CMLTemplate getPotentialTemplate() {
        return potentialTemplate;
    }

    public JSONObject getSpecificTemplateData() {
        return specificTemplateData;
    }

    public void setCachePotentialTemplate(boolean cachePotentialTemplate) {
        this.cachePotentialTemplate = cachePotentialTemplate;
    }

    public void setLocator(CMLTemplateLocator locator) {
        this.locator = locator;
    }

    public void setPotentialTemplate(CMLTemplate potentialTemplate) {
        // Ignores the argument once a template is stored; passing null while empty leaves it
        // empty, so a later call can still set it.
        if (this.potentialTemplate == null) {
            this.potentialTemplate = potentialTemplate;
        }
    }

    public void setSpecificTemplateData(JSONObject specificTemplateData) {
        this.specificTemplateData = specificTemplateData;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("CMLTemplateRequester{");
        sb.append("locator=").append(locator);
        sb.append(", specificTemplateData=").append(specificTemplateData);
        sb.append('}');
        return sb.toString();
    }
}
