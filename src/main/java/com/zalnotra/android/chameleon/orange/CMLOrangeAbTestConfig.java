/*
 * Wraps one A/B experiment: preload activates its bucket at most once per instance, and
 * selectGroup reads the experiment value stored under groupKey and maps it to one of the
 * configured group items.
 */
package com.zalnotra.android.chameleon.orange;

import android.text.TextUtils;

import com.zalnotra.android.chameleon.util.CMLAbTestUtil;

import java.util.HashMap;

public class CMLOrangeAbTestConfig {

  public String module;       // 桶名
  public String groupKey;     // key
  public HashMap<String, CMLOrangeAbTestGroupItem> groups;  // 分组列表

  private boolean preloaded = false;

  /**
   * 预激活AB实验
   */
  public final void preload() {
    if (!preloaded) {
      CMLAbTestUtil.activate(module);
      preloaded = true;
    }
  }

  /**
   * 选择AB实验分组
   */
  public final CMLOrangeAbTestGroupItem selectGroup() {
    if (TextUtils.isEmpty(module) || groups == null || groups.isEmpty()) {
      return null;
    }

    // An empty groupKey falls back to "group" and is written back into the field, so later calls
    // reuse it.
    if (TextUtils.isEmpty(groupKey)) {
      groupKey = "group";
    }
    String group = CMLAbTestUtil.getConfig(module, groupKey);
    if (TextUtils.isEmpty(group)) {
      return null;
    }
    return groups.get(group);
  }
}
