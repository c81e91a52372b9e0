/*
 * A policy template: a version-range policy array plus a flag that forces native rendering instead
 * of the template.
 */
package com.zalnotra.android.chameleon.orange;

import com.alibaba.fastjson.JSONArray;

class CMLOrangePolicyTemplateItem extends CMLOrangeTemplateConfig {
  public boolean useNative;   // 是否直接使用原生渲染（强制降级）
  public JSONArray policy;    // 灰度策略
}
