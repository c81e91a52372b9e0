/*
 * Adds a two-element version-range policy that decides whether this experiment applies.
 */
package com.zalnotra.android.chameleon.orange;

import com.alibaba.fastjson.JSONArray;

public class CMLOrangeAbTestConfigList extends CMLOrangeAbTestConfig {
  public JSONArray policy; // 灰度策略
}
