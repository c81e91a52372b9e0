/*
 * A per-group template config that also carries a useNative flag.
 */
package com.zalnotra.android.chameleon.orange;

public class CMLOrangeAbTestGroupItem extends CMLOrangeTemplateConfig {
  public boolean useNative; // 使用原生渲染，快速降级
}
