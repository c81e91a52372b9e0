/*
 * Describes one mock template entry with a name, version, url and enable flag, as parsed from
 * stored JSON by MockTemplateManager, and prints it in a readable form.
 */
package com.zalnotra.android.chameleon.debug;

/**
 * @see com.zalnotra.android.chameleon.CMLTemplate
 */
public class CMLTemplateMockModel {
  public String name;
  public String version;
  public String url;
  public boolean enable;

  @Override
  public final String toString() {
    // Prints, for example, CMLTemplateMockModel{name='a', version='1', url='u', enable=true}, and
    // null fields print as null.
    final StringBuilder sb = new StringBuilder("CMLTemplateMockModel{");
    sb.append("name='");
    sb.append(this.name);
    sb.append('\'');
    sb.append(", version='");
    sb.append(this.version);
    sb.append('\'');
    sb.append(", url='");
    sb.append(this.url);
    sb.append('\'');
    sb.append(", enable=");
    sb.append(this.enable);
    sb.append('}');
    return sb.toString();
  }
}
