/*
 * Turns a JSON condition expression into a tree of AndConditionGroup and OrConditionGroup nodes
 * whose leaves are n_2 objects built from strings. parse reads the root operator, then
 * parseOperands walks each operand array recursively and attaches children in array order. Any
 * failure is logged and reported as a null result.
 */
package com.zalnotra.aios.base.task.parser;

import android.taobao.windvane.util.n_2;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.aios.base.task.condition.AndConditionGroup;
import com.zalnotra.aios.base.task.condition.ConditionGroup;
import com.zalnotra.aios.base.task.condition.OrConditionGroup;
import com.zalnotra.aios.base.utils.AiosLog;

public final class ConditionParser {

  /**
   * Only the exact lowercase keys "and" and "or" are accepted; "AND" or any other key throws.
   */
  private static ConditionGroup createConditionGroup(String operator) {
    if (operator.equals("and")) {
      return new AndConditionGroup();
    } else if (operator.equals("or")) {
      return new OrConditionGroup();
    } else {
      throw new IllegalArgumentException("Invalid operator: " + operator);
    }
  }

  public static ConditionGroup parse(String conditionJson) {
    try {
      JSONObject jsonObj = JSON.parseObject(conditionJson);
      // Only the first key of the object is read as the operator and other keys are ignored; an
      // empty object throws here, which ends as a null return below.
      String operator = jsonObj.keySet().iterator().next();
      ConditionGroup node = createConditionGroup(operator);
      JSONArray operands = jsonObj.getJSONArray(operator);
      parseOperands(operands, node);
      return node;
    } catch (Throwable e) {
      AiosLog.error("ConditionParser", "parse: error=" + e.getMessage());
    }
    return null;
  }

  /**
   * Example: {"and":["a",{"or":["b","c"]}]} gives an and-group holding leaf "a" and an or-group
   * with leaves "b" and "c"; a number or boolean operand throws and makes the whole parse return
   * null.
   */
  private static void parseOperands(JSONArray jsonArray, @NonNull ConditionGroup node) {
    for (int i = 0; i < jsonArray.size(); i++) {
      Object current = jsonArray.get(i);
      if (current instanceof String) {
        //  表示叶子节点
        String content = (String) current;
        n_2 leaf = new n_2();
        leaf.F(content);
        node.addOperand(leaf);
      } else if (current instanceof JSONObject) {
        //  表示逻辑节点或者空节点
        JSONObject jsonObj = (JSONObject) current;
        String operator = jsonObj.keySet().iterator().next();
        ConditionGroup conditionGroup = createConditionGroup(operator);
        node.addOperand(conditionGroup);
        JSONArray operands = jsonObj.getJSONArray(operator);
        parseOperands(operands, conditionGroup);
      } else {
        throw new IllegalArgumentException("Invalid operand: " + current);
      }
    }
  }
}
