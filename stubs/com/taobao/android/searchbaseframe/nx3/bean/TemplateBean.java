// Stands in for com.taobao.android.searchbaseframe.nx3.bean.TemplateBean of the search base frame.
package com.taobao.android.searchbaseframe.nx3.bean;

public class TemplateBean {
    public TemplateBean() {
    }

    public String templateName;
    public String url;
    public String version;
}
