package com.zalnotra.android.chameleon;

import android.text.TextUtils;

/**
 * Addresses a template by domain plus element within that domain.
 */
public class CMLTemplateLocator {
    // the required domain name of template
    public String domainName;
    // the element name of template, used to select a sub template of the domain
    public String elementName;

    public CMLTemplateLocator(String domainName, String elementName) {
        this.domainName = domainName;
        this.elementName = elementName;
    }

    /**
     * Both names must be non-empty for the locator to be usable.
     */
    public final boolean isComplete() {
        return !TextUtils.isEmpty(domainName) && !TextUtils.isEmpty(elementName);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("CMLTemplateLocator{");
        sb.append("domainName='").append(domainName).append('\'');
        sb.append(", elementName='").append(elementName).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
