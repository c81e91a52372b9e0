/*
 * Decides which template a configured item should use and which A/B group applies. queryTemplate
 * checks the minimum app version, then the grey-release ratio, then walks the policy templates in
 * list order, returning the first whose version range matches, or else the item's own template.
 * selectAbTestGroup scans abTestList by the same range rule and returns the first non-null group,
 * falling back to abTest. Both use a two-element [lower, upper] policy where "+" leaves that side
 * open.
 */
package com.zalnotra.android.chameleon.orange;

import android.taobao.windvane.jsbridge.api.d_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.chameleon.CMLTemplateFetchStatus;
import com.zalnotra.android.chameleon.util.VersionUtils;

import java.util.List;

public class CMLOrangeConfigItem extends CMLOrangeTemplateConfig {

  public boolean isNativeEnable;      // 是否原生渲染，降级开关
  public String minAppVersion;        // 最低APP版本
  public CMLOrangeGreyPolicy greyPolicy; // 包发布灰度
  public CMLOrangeAbTestConfig abTest; // AB灰度

  public List<CMLOrangeAbTestConfigList> abTestList; // AB灰度分段
  public List<CMLOrangePolicyTemplateItem> template; // 策略模板

  public final CMLQueryOrangeTemplateResult queryTemplate() {
    // 版本校验
    if (!TextUtils.isEmpty(minAppVersion) && !VersionUtils.isAppVersionAtLeast(minAppVersion)) {
      // An empty minAppVersion skips this check; a failing check returns a status with no
      // template.
      return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.APP_VERSION_INVALID, null);
    }

    // 灰度是否在包发布灰度范围内
    if (greyPolicy != null && !greyPolicy.isInGreyRatio()) {
      // 降级
      CMLOrangeTemplateConfig pre = greyPolicy.pre;
      // Outside the grey ratio, the result only reports whether greyPolicy.pre has a non-empty
      // name, url and version; the pre template itself is not put into the result.
      boolean preValid = !(pre == null || TextUtils.isEmpty(pre.name) || TextUtils.isEmpty(pre.url)
          || TextUtils.isEmpty(pre.version));
      if (preValid) {
        return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.GREY_POLICY_INVALID_USING_PRE, null);
      } else {
        return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.GREY_POLICY_INVALID, null);
      }
    }

    // 命中策略分发
    try {
      CMLQueryOrangeTemplateResult templateResult = null;
      // Policy templates are consulted only when the policy switch is on and the list is
      // non-empty; the first matching item wins, so list order is priority order.
      if (!CMLSwitchOrangeManager.INSTANCE.isEnbaleOrangePolicy() || template == null
          || template.size() <= 0) {
        templateResult = null;
      } else {
        for (CMLOrangePolicyTemplateItem item : template) {
          CMLQueryOrangeTemplateResult orangeTemplateResult = getTemplateResult(item.policy, item);
          if (orangeTemplateResult != null) {
            templateResult = orangeTemplateResult;
            break;
          }
        }
      }
      if (templateResult != null) {
        return templateResult;
      }
    } catch (Exception e) {
      e.toString();
    }

    // 最终为正常模板
    return new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, this.toTemplate());
  }

  /**
   * Entries with a missing policy or one that is not exactly two elements are skipped. An entry
   * whose range matches but whose selectGroup returns null does not stop the scan.
   */
  public final CMLOrangeAbTestGroupItem selectAbTestGroup() {
    if (CMLSwitchOrangeManager.INSTANCE.isEnbaleOrangePolicy() && abTestList != null && abTestList
        .size() > 0) {
      for (CMLOrangeAbTestConfigList list : abTestList) {
        CMLOrangeAbTestGroupItem item = null;
        try {
          JSONArray array = list.policy;
          if (array == null || array.size() != 2) {
            continue;
          }

          // The lower bound passes when isAppVersionAtLeast(lower) holds, and the upper bound
          // passes when isAppVersionAtLeast(upper) fails. So ["7.0.0","7.5.0"] matches an app that
          // is at least 7.0.0 but not at least 7.5.0, and ["+","+"] matches every version.
          String behavior = (String) list.policy.get(0);
          String module = (String) list.policy.get(1);
          boolean shouldSelect = false;
          if ("+".equals(behavior)) {
            if ("+".equals(module)) {
              shouldSelect = true;
            } else {
              if (!VersionUtils.isAppVersionAtLeast(module)) {
                shouldSelect = true;
              }
            }
          } else {
            if (VersionUtils.isAppVersionAtLeast(behavior)) {
              if ("+".equals(module)) {
                shouldSelect = true;
              } else {
                if (!VersionUtils.isAppVersionAtLeast(module)) {
                  shouldSelect = true;
                }
              }
            }
          }
          if (shouldSelect) {
            // selectGroup returns null when there is no module, no groups, or no experiment value,
            // or when the value names no group. In that case the loop moves on to the next entry.
            item = list.selectGroup();
          }
        } catch (Exception e) {
          e.toString();
        }

        if (item != null) {
          return item;
        }
      }
    }

    // The single abTest is the fallback, and it is also the only source when the policy switch is
    // off or abTestList is empty.
    if (abTest == null) {
      return null;
    }
    return abTest.selectGroup();
  }

  /**
   * Applies the same [lower, upper] rule as selectAbTestGroup to one policy template item. Null
   * means the item does not apply or its policy is malformed, so queryTemplate tries the next
   * item.
   */
  private static CMLQueryOrangeTemplateResult getTemplateResult(JSONArray policy,
      CMLOrangePolicyTemplateItem item) {
    d_2.b(new StringBuilder().append("getTemplateResult---policy:").append(policy).append("---item:")
        .append(item.version).append("---name:"), item.name, "CMLOrangeConfigItem");
    if (policy != null && policy.size() == 2) {
      String behavior = (String) policy.get(0);
      String interval = (String) policy.get(1);
      boolean shouldUse = false;
      if ("+".equals(behavior)) {
        if ("+".equals(interval)) {
          shouldUse = true;
        } else {
          if (!VersionUtils.isAppVersionAtLeast(interval)) {
            shouldUse = true;
          }
        }
      } else {
        if (VersionUtils.isAppVersionAtLeast(behavior)) {
          if ("+".equals(interval)) {
            shouldUse = true;
          } else {
            if (!VersionUtils.isAppVersionAtLeast(interval)) {
              shouldUse = true;
            }
          }
        }
      }
      return shouldUse ? buildPolicyResult(item) : null;
    }
    return null;
  }

  /**
   * A matching item with useNative set yields FORCE_TEMPLATE_NATIVE with no template. Otherwise
   * the item's own name, version and url become a NORMAL_TEMPLATE result.
   */
  private static CMLQueryOrangeTemplateResult buildPolicyResult(CMLOrangePolicyTemplateItem item) {
    return item.useNative ? new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.FORCE_TEMPLATE_NATIVE, null)
        : new CMLQueryOrangeTemplateResult(CMLTemplateFetchStatus.NORMAL_TEMPLATE, item.toTemplate());
  }

}
