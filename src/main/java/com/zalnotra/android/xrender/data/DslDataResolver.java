/*
 * Expands iterator and flat DSL definitions into JSON results using the data held in a DataScope.
 * Both paths look up a DSL by the key after a fixed prefix, resolve its dataSource through the
 * parser to a JSONArray, and walk the items. Each item is bound into the scope under the DSL's
 * itemKey before its bizCondition and result expressions are evaluated, so those expressions can
 * read the current item. Items failing the condition are skipped, and the collected results are
 * sorted by an optional integer key. Result expressions that start with the iterator prefix make
 * parseIterator recurse against the same shared scope.
 */
package com.zalnotra.android.xrender.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.dingtalk.diagnosis.utils.TradeUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.xrender.template.dsl.BaseIteratorDsl;
import com.zalnotra.android.xrender.template.dsl.FlatDsl;
import com.zalnotra.android.xrender.template.dsl.IteratorDsl;
import com.zalnotra.android.xrender.utils.json.JSONPathCompat;

import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public final class DslDataResolver {
  @NonNull
  private final DataScope dataScope;
  @NonNull
  private final ParserContract parser;

  /**
   * The parser is cast to DynamicDataParser wherever it is used, so passing any other
   * ParserContract makes those calls throw ClassCastException.
   */
  public DslDataResolver(@NonNull DataScope dataScope, @NonNull ParserContract parser) {
    this.dataScope = dataScope;
    this.parser = parser;
  }

  /**
   * Returns null when the DSL is missing or invalid or its source is not an array, a Boolean when
   * resultMatch is set, the first item when matchFirst is set, and otherwise a JSONArray.
   */
  @Nullable
  public Object parseIterator(String dataKey) {
    JSONArray result = null;
    // strip the 9-character "iterator." prefix to get the DSL key
    IteratorDsl iteratorDsl = dataScope.getIteratorDsl(dataKey.substring(9));
    if (iteratorDsl == null || !iteratorDsl.isValid()) {
      return result;
    }
    String dataSourcePath = iteratorDsl.dataSource;
    Object dataSource = ((DynamicDataParser) parser).resolveObject(dataSourcePath);
    JSONArray dataSourceArray = dataSource instanceof JSONArray ? ((JSONArray) dataSource) : null;
    if (dataSourceArray == null) {
      return null;
    }
    // With resultMatch set, the iterator works as an any-match test: it returns TRUE at the first
    // element whose result string equals resultMatch and FALSE otherwise, never building an array.
    if (!TextUtils.isEmpty(iteratorDsl.resultMatch)) {
      for (int i = 0; i < dataSourceArray.size(); i++) {
        Object resultObj;
        if (TextUtils.isEmpty(iteratorDsl.result)) {
          // Without a result expression, each raw element's string form is compared; for example,
          // element 5 matches resultMatch "5".
          resultObj = dataSourceArray.getString(i);
        } else {
          JSONObject itemObject = dataSourceArray.getJSONObject(i);
          if (itemObject == null)
            continue;
          resultObj = resolveValue(iteratorDsl.result);
        }
        if (resultObj != null && resultObj.toString().equals(iteratorDsl.resultMatch)) {
          return Boolean.TRUE;
        }
      }
      return Boolean.FALSE;
    } else {
      result = new JSONArray();
    }
    for (int i = 0; i < dataSourceArray.size(); i++) {
      // Null entries are skipped; binding happens before the condition check so that the condition
      // can refer to the item.
      Object itemObject = dataSourceArray.getJSONObject(i);
      if (itemObject == null)
        continue;
      if (!TextUtils.isEmpty(iteratorDsl.itemKey)) {
        // This overwrites any global entry under itemKey, and the binding stays in the scope after
        // the loop, holding the last non-null item.
        dataScope.putData(iteratorDsl.itemKey, (JSON) itemObject);
      }
      boolean skipResult = isMatchBizCondition(iteratorDsl.bizCondition);
      if (skipResult) continue;
      // A result expression replaces the item with its value; otherwise resultJson builds a new
      // object mapping each alias to its resolved expression; with neither, the item itself is
      // kept.
      if (!TextUtils.isEmpty(iteratorDsl.result)) {
        Object resultData = resolveValue(iteratorDsl.result);
        itemObject = resultData;
      } else if (iteratorDsl.resultJson != null && !iteratorDsl.resultJson.isEmpty()) {
        Map<String, String> aliasExpressionMap = iteratorDsl.resultJson;
        JSONObject resultData = new JSONObject();
        String alias;
        for (Map.Entry<String, String> entry : aliasExpressionMap.entrySet()) {
          alias = entry.getKey();
          String expression = entry.getValue();
          // Entries with an empty alias or expression are left out of the built object.
          if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(expression))
            continue;
          Object value = resolveValue(expression);
          resultData.put(alias, value);
        }
        itemObject = resultData;
      }
      if (itemObject != null) {
        // matchFirst returns the first non-null result at once, so no sorting is applied to it.
        if (iteratorDsl.matchFirst) {
          return itemObject;
        }
        result.add(itemObject);
      }
    }
    sortByKeys(iteratorDsl, result);
    return result;
  }

  // true when a biz condition is set and it does not hold, so the item is skipped
  private boolean isMatchBizCondition(String bizCondition) {
    if (TextUtils.isEmpty(bizCondition)) return false;
    return !((DynamicDataParser) parser).evaluateBoolean(bizCondition);
  }

  /**
   * Returns null when the DSL is missing or invalid or its source is not an array; otherwise each
   * parent item is either kept as it is or replaced by the children found at flatKey.
   */
  @Nullable
  public JSONArray expandFlat(String dataKey) {
    // strip the 13-character flat prefix to get the DSL key
    FlatDsl flatDsl = dataScope.getFlatDsl(dataKey.substring(13));
    if (flatDsl == null || !flatDsl.isValid()) {
      return null;
    }
    String dataSourcePath = flatDsl.dataSource;
    Object dataSource = ((DynamicDataParser) parser).resolveObject(dataSourcePath);
    JSONArray dataSourceArray = dataSource instanceof JSONArray ? ((JSONArray) dataSource) : null;
    if (dataSourceArray == null) {
      return null;
    }
    JSONArray resultArray = new JSONArray();
    for (int i = 0; i < dataSourceArray.size(); i++) {
      JSONObject itemObject = dataSourceArray.getJSONObject(i);
      if (itemObject == null)
        continue;
      if (!TextUtils.isEmpty(flatDsl.itemKey)) {
        dataScope.putData(flatDsl.itemKey, itemObject);
      }
      Boolean skipResult = isMatchBizCondition(flatDsl.bizCondition);
      if (skipResult) continue;
      String flatPath = flatDsl.flatKey;
      if (!flatPath.startsWith("$.")) {
        flatPath = android.taobao.windvane.embed.a_2.a("", flatPath);
      }
      JSONArray flatArray = null;
      try {
        Object arrayObj = JSONPathCompat.eval(itemObject, flatPath);
        flatArray = arrayObj instanceof JSONArray ? (JSONArray) arrayObj : null;
      } catch (Exception ignored) {}
      // An evaluation error or a non-array value counts the same as having no children, so the
      // parent is kept in the output.
      if (flatArray == null || flatArray.isEmpty()) {
        resultArray.add(itemObject);
        continue;
      }
      // Without appendKeyList the children are added unchanged.
      if (flatDsl.appendKeyList == null || flatDsl.appendKeyList.isEmpty()) {
        resultArray.addAll(flatArray);
        continue;
      }
      // Each child receives the parent's value for every key in appendKeyList; for example,
      // ["shopId"] copies the parent's shopId into each child object, which is modified in place.
      for (int j = 0; j < flatArray.size(); j++) {
        JSONObject object = flatArray.getJSONObject(j);
        for (String key : flatDsl.appendKeyList) {
          Object val = itemObject.get(key);
          if (!TextUtils.isEmpty(flatDsl.prefix)) {
            key = android.taobao.windvane.cache.a_2.d(new StringBuilder(), flatDsl.prefix, key);
          }
          object.put(key, val);
        }
        resultArray.add(object);
      }
    }
    sortByKeys(flatDsl, resultArray);
    return resultArray;
  }

  private static void sortByKeys(BaseIteratorDsl dsl, JSONArray array) {
    // Does nothing unless a sort key is set; an ascending key takes precedence over a descending
    // one, and the array is sorted in place.
    if (TextUtils.isEmpty(dsl.sortAscKey) && TextUtils.isEmpty(dsl.sortDescKey)) return;
    SortComparator comparator = new SortComparator(dsl.sortAscKey, dsl.sortDescKey);
    Collections.sort(array, comparator);
  }

  @Nullable
  private Object resolveValue(@NonNull String expression) {
    // Expressions with the iterator prefix recurse into parseIterator, allowing nested iterators
    // over the same scope; all others go to the parser.
    if (TradeUtils.startsWithPrefix(expression, "iterator.")) {
      return parseIterator(expression);
    }
    return ((DynamicDataParser) parser).resolveObject(expression);
  }

  /**
   * Compares JSONObject elements by an integer field; any other element type, or a failure while
   * reading, compares as equal.
   */
  static final class SortComparator implements Comparator<Object> {
    private final @Nullable String sortKey;
    /**
     * Set to 1 for ascending and -1 for descending; it stays 0 when no key is set, a case where
     * compare returns early.
     */
    private int sortDirection;

    public SortComparator(@Nullable String ascKey, @Nullable String descKey) {
      if (!TextUtils.isEmpty(ascKey)) {
        this.sortKey = ascKey;
        this.sortDirection = 1;
      } else if (!TextUtils.isEmpty(descKey)) {
        this.sortKey = descKey;
        this.sortDirection = -1;
      } else {
        this.sortKey = null;
      }
    }

    @Override
    public final int compare(Object a, Object b) {
      if (TextUtils.isEmpty(sortKey)) {
        return 0;
      }
      if (!(a instanceof JSONObject))
        return 0;
      if (!(b instanceof JSONObject))
        return 0;
      JSONObject ota = (JSONObject) a;
      JSONObject otb = (JSONObject) b;
      try {
        // fastjson reads a missing key as 0. For example, ascending on "rank" with a.rank 3 and
        // b.rank 1 returns 1, placing a after b; descending returns -1, placing a first.
        int avalue = ota.getIntValue(sortKey);
        int bvalue = otb.getIntValue(sortKey);
        if (avalue > bvalue) {
          return sortDirection;
        } else if (avalue < bvalue) {
          return -sortDirection;
        } else {
          return 0;
        }
      } catch (Exception e) {
        return 0;
      }
    }
  }

}
