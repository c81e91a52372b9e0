/*
 * Exposes a template's name, version and url as three strings.
 */
package com.zalnotra.android.chameleon.page.render;

public interface ITemplateProvider {
    String getName();

    String getVersion();

    String getUrl();
}
