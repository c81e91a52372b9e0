/*
 * Describes a registered navigation destination: a target URL and an optional converter that
 * getIntent calls to build an intent when the internal navigation intent cannot be resolved.
 */
package com.zalnotra.nav;

import android.content.Intent;

public class Target {
    private UrlConversionInterface urlConverter;
    private String targetUrl;

    public String getTargetUrl(){
        return this.targetUrl;
    }

    public UrlConversionInterface getUrlConversionInterface(){
        return this.urlConverter;
    }

    public void setTargetUrl(String url){
        this.targetUrl = url;
    }
    public void setUrlConversionInterface(UrlConversionInterface converter){
        this.urlConverter = converter;
    }

    public interface UrlConversionInterface {
        Intent toIntent();
    }
}
