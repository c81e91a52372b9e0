/*
 * Answers name-matching queries against three static collections: two hash sets checked by exact
 * lookup and a keyword list checked by substring containment. The three matchers are independent
 * and share no state beyond these collections.
 */
package com.taobao.monitor.terminator.configure;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 根据类的名字来做过滤处理的类
 * <p>
 * 包含3种匹配方法：
 * <p>
 * 1： 精确匹配
 * 2： 模糊匹配
 * 3： 子字符串匹配：类名中包含某个关键字
 *
 */
public final class ClassNameFilter {

    /**
     * 包名或者类名精确匹配
     */
    private static HashSet sExactMatchNames = new HashSet();

    /**
     * 包名或者类名模糊匹配
     */
    private static HashSet sKeywordMatchNames = new HashSet();

    /**
     * 子字符串匹配
     */
    private static ArrayList sSubstringMatchKeywords = new ArrayList();

    /**
     * 包名或者类名精确匹配
     */
    public static boolean matchesExact(final String name) {
        return sExactMatchNames.contains(name);
    }

    /**
     * 类名模糊匹配
     */
    public static boolean matchesFuzzy(final String name) {
        return sKeywordMatchNames.contains(name);
    }

    /**
     * 子字符串匹配
     */
    public static boolean matchesSubstring(final String name) {
        // A null name matches nothing here, while the two set lookups above simply test membership
        // of whatever value is passed.
        if (name == null) {
            return false;
        }
        // Returns true at the first keyword contained in the name: with keywords "Act" and "Tab",
        // "MainActivity" matches on "Act", and an empty keyword list always yields false.
        for (Iterator it = sSubstringMatchKeywords.iterator(); it.hasNext();) {
            if (name.contains((String) it.next())) {
                return true;
            }
        }
        return false;
    }

}
