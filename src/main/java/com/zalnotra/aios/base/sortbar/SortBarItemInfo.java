/*
 * Holds one sort-bar item's config and a small state machine. Each State names the state that
 * follows it, and transitToNextState walks that link. getActiveState resolves the current state
 * name against stateList, and resetState returns the item to initState. The type decides whether
 * changing this item resets the other items.
 */
package com.zalnotra.aios.base.sortbar;

import android.text.TextUtils;

import com.zalnotra.aios.base.core.IDataObject;
import com.zalnotra.aios.base.utils.AiosLog;

import java.util.List;

public class SortBarItemInfo implements IDataObject {
  public static final String TYPE_EXCLUSIVE = "exclusive";
  public static final String TYPE_INCLUSIVE = "inclusive";
  public String key;
  public String name;
  public String activeState;
  public String initState;
  public List<State> stateList;
  /**
   * Any value other than TYPE_EXCLUSIVE, including null or TYPE_INCLUSIVE, makes isExclusiveSort
   * return false.
   */
  public String type = TYPE_EXCLUSIVE;

  @Override
  public String toString() {
    return "SortBarItemInfo{" +
        "name=" + name +
        ",state=" + activeState +
        '}' + "@" + Integer.toHexString(hashCode());
  }

  // 切换到下一状态
  public boolean transitToNextState() {
    State state = getActiveState();
    if (state == null) {
      AiosLog.debug("SortBarItemInfo", "transitToNextState: fail activeState = " + activeState);
      return false;
    }
    String nextState = state.nextState;
    // Returns true only when the name actually changes, so a State whose nextState equals its own
    // name is terminal and clicks on it change nothing. A null nextState still counts as a change
    // and leaves no resolvable active state.
    if (!TextUtils.equals(activeState, nextState)) {
      activeState = nextState;
      return true;
    }
    return false;
  }

  public State getActiveState() {
    if (stateList == null || TextUtils.isEmpty(activeState)) {
      return null;
    }

    // This is a linear scan, and when state names are duplicated the first one listed wins.
    for (State one : stateList) {
      if (TextUtils.equals(activeState, one.state)) {
        return one;
      }
    }
    return null;
  }

  // exclusive：进行排序操作时，会重置其他活跃排序项
  public boolean isExclusiveSort() {
    return TextUtils.equals(type, TYPE_EXCLUSIVE);
  }

  public void resetState() {
    activeState = initState;
  }

  public static class State implements IDataObject {
    public String state;
    public String textColor;
    public String imageUrl;
    public String nextState;
  }
}
