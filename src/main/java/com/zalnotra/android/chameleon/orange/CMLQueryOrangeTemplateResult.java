/*
 * Pairs a fetch status with an optional template. In CMLOrangeConfigItem only NORMAL_TEMPLATE
 * results carry a template; every other status passes null.
 */
package com.zalnotra.android.chameleon.orange;

import com.zalnotra.android.chameleon.CMLTemplate;
import com.zalnotra.android.chameleon.CMLTemplateFetchStatus;

public class CMLQueryOrangeTemplateResult {
  public CMLTemplateFetchStatus fetchStatus;
  public CMLTemplate template;
  public CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus fetchStatus, CMLTemplate template) {
    this.fetchStatus = fetchStatus;
    this.template = template;
  }
}
