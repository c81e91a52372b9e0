/*
 * Template fields shared by the config types; toTemplate copies name, version and url into a new
 * CMLTemplate and leaves preDownload behind.
 */
package com.zalnotra.android.chameleon.orange;

import com.zalnotra.android.chameleon.CMLTemplate;

public class CMLOrangeTemplateConfig {
  public boolean preDownload; // 是否预下载
  public String name;
  public String version;
  public String url;

  protected final CMLTemplate toTemplate() {
    CMLTemplate template = new CMLTemplate();
    template.name = name;
    template.version = version;
    template.url = url;
    return template;
  }
}
