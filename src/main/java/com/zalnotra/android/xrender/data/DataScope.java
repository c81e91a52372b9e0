/*
 * Holds the data that one render instance resolves expressions against. It keeps a mutable map of
 * named JSON roots seeded from the InstanceContext, an optional lazily created map of local
 * variables, and lookup tables for labels, calc, iterator and flat DSLs taken from the same
 * context. lookupValue checks local variables first, then evaluates the expression as a JSONPath
 * against a global entry whose key prefixes it. Label lookups select entries by the current
 * environment language and, for country labels, the device country code, returning an empty string
 * when nothing matches. DslDataResolver writes iteration items in through putData, so the global
 * map changes while templates are resolved.
 */
package com.zalnotra.android.xrender.data;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.android.dingtalk.diagnosis.utils.AppUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.CalcDsl;
import com.zalnotra.android.xrender.template.dsl.FlatDsl;
import com.zalnotra.android.xrender.template.dsl.IteratorDsl;
import com.zalnotra.android.xrender.utils.DailyCounterUtils;
import com.zalnotra.android.xrender.utils.json.JSONPathCompat;

import java.util.Map;
import java.util.Set;

public final class DataScope {
  /**
   * Keyed by data-root name with fastjson JSON values; putData and putAllData write here, and
   * lookupValue and getData read from it.
   */
  private final ArrayMap globalData = new ArrayMap();
  /**
   * Created on the first putLocal, so scopes without local variables never allocate it.
   */
  private @Nullable ArrayMap localVars = null;
  private final @Nullable Map<String, JSONObject> localeStrings;
  private final @Nullable Map<String, JSONObject> countryStrings;
  private final @Nullable Map<String, CalcDsl> calcDsls;
  private final @Nullable Map<String, String> varScopeValues;
  private final @Nullable Map<String, IteratorDsl> iteratorDsls;
  private final Map<String, FlatDsl> flatDsls;
  private final @Nullable String pageContentId;

  /**
   * Only the global data entries are copied into this scope's own map; the other tables keep the
   * context's map references as they are.
   */
  public DataScope(@NonNull InstanceContext instanceContext) {
    if(!instanceContext.globalData.isEmpty()) {
      this.globalData.putAll(instanceContext.globalData);
    }
    localeStrings = instanceContext.localeLanguage;
    countryStrings = instanceContext.countryData;
    calcDsls = instanceContext.calcExpressions;
    varScopeValues = instanceContext.varScope;
    iteratorDsls = instanceContext.iteratorData;
    flatDsls = instanceContext.flatData;
    pageContentId = instanceContext.pageContentId;
  }

  public void putData(String key, JSON data) {
    // Null values are dropped, so a key cannot be cleared by putting null.
    if (data == null) return;
    globalData.put(key, data);
  }

  public void putAllData(Map<String, JSON> allData) {
    if (allData == null || allData.isEmpty()) return;
    globalData.putAll(allData);
  }

  /**
   * The argument order is value first, then key; a null value is ignored and leaves any earlier
   * value under that key in place.
   */
  public void putLocal(Object value, String key) {
    if (value == null) return;
    if (localVars == null) {
      localVars = new ArrayMap();
    }
    localVars.put(key, value);
  }

  @Nullable
  public Object
  lookupValue(
      @NonNull String expr) {
    // An empty global map returns null at once, even when local variables are set.
    if (globalData.isEmpty())
      return null;
    if (TextUtils.isEmpty(expr))
      return null;
    // The item index is read only from local variables and never falls through to the global
    // JSONPath lookup.
    if (TextUtils.equals(expr, "$itemIndex")) {
      return localVars == null || localVars.isEmpty() ? null : localVars.get(expr);
    }
    try {
      Object localValue = localVars != null && !localVars.isEmpty() ? localVars.get(expr) : null;
      if (localValue != null) {
        return localValue;
      }
      // For example, with global key "order" the expression "order.items[0]" is rewritten to
      // "$.items[0]" and evaluated against the JSON stored under "order"; the loop returns on the
      // first key that matches.
      Set<String> localKeys = globalData.keySet();
      for (String dk : localKeys) {
        String countExpr = null;
        if (!TextUtils.isEmpty(dk) && expr.startsWith(dk)) {
          // rewrite the data key prefix into a JSONPath root
          countExpr = expr.replace(dk, "$");
        }
        if (TextUtils.isEmpty(countExpr))
          continue;
        return JSONPathCompat.eval((JSON) globalData.get(dk), countExpr);
      }
    } catch (Exception e) {
    }
    // Reached when no local value and no global key matches, or when reading or evaluating threw
    // and the exception was swallowed.
    return null;
  }

  public String getLocalizedLabel(String key) {
    if (localeStrings == null || localeStrings.isEmpty()) {
      return "";
    }
    JSONObject countryValues = localeStrings.get(key);
    if (countryValues == null) {
      return "";
    }
    // The language subtag selects the entry inside the per-key object of translations.
    String envLang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag();
    if (countryValues.containsKey(envLang)) {
      return countryValues.getString(envLang);
    }
    return countryValues.getString("");
  }

  public String getCountryLabel(String key) {
    if (countryStrings == null || countryStrings.isEmpty()) {
      return "";
    }
    JSONObject countryValues = countryStrings.get(key);
    if (countryValues == null) {
      return "";
    }
    // Country labels are two levels deep: key, then device country code, then language subtag; a
    // missing country gives an empty string rather than any fallback.
    String countryCode = CountryUtils.getCountryCode(LazGlobal.application);
    if (!countryValues.containsKey(countryCode)) {
      return "";
    }
    JSONObject langValues = countryValues.getJSONObject(countryCode);
    if (langValues == null) {
      return "";
    }
    String envLang = I18NMgt.getInstance(LazGlobal.application).getENVLanguage().getSubtag();
    if (langValues.containsKey(envLang)) {
      return langValues.getString(envLang);
    }
    return langValues.getString("");
  }

  /**
   * Maps a fixed set of system keys to string values computed on each call from counters and the
   * account provider; unrecognised keys give an empty string.
   */
  public String resolveSystemValue(String sysKey) {
    if ("$displayCountByDay".equals(sysKey)) {
      // The daily count is tied to the page content id, so without one there is nothing to count.
      if (TextUtils.isEmpty(pageContentId)) {
        return "";
      }
      return String.valueOf(DailyCounterUtils.getDailyCount(pageContentId));
    }
    if ("$isLogin".equals(sysKey)) {
      LazAccountProvider account = LazAccountProvider.getInstance();
      return String.valueOf(account.isLoggedIn());
    }
    if ("$displayCountBySession".equals(sysKey)) {
      return String.valueOf(AppUtils.getViewCount());
    }
    if ("$closeCountBySession".equals(sysKey)) {
      return String.valueOf(AppUtils.getExposureCount());
    }
    if ("".equals(sysKey)) {
      LazAccountProvider account = LazAccountProvider.getInstance();
      return account.getName();
    }
    return "";
  }

  @Nullable
  public CalcDsl getCalcDsl(String dataKey) {
    // These DSL getters return null both for a missing table and for a missing key, so callers
    // cannot tell the two apart.
    if (calcDsls == null || calcDsls.isEmpty()) return null;
    return calcDsls.get(dataKey);
  }

  @Nullable
  public String getVarScope(String calcExpression) {
    if (varScopeValues == null || varScopeValues.isEmpty()) return null;
    return varScopeValues.get(calcExpression);
  }

  @Nullable
  public IteratorDsl getIteratorDsl(String key) {
    if (iteratorDsls == null || iteratorDsls.isEmpty()) return null;
    return iteratorDsls.get(key);
  }

  @Nullable
  public JSON getData(String dataKey) {
    // Returns the live entry, including items bound by DslDataResolver during iteration; the cast
    // assumes every stored value is a JSON.
    return (JSON) globalData.get(dataKey);
  }

  @Nullable
  public FlatDsl getFlatDsl(String key) {
    if (flatDsls == null || flatDsls.isEmpty()) return null;
    return flatDsls.get(key);
  }

}
