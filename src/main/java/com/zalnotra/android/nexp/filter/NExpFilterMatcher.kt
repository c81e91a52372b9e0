/*
 * Checks a map of item data against the rules of a filter supplied on demand, stopping at the
 * first rule that rejects its field. Rules are checked in array order, each through an analyzer
 * built from that rule, and no state is kept between calls. Debug text is built only inside
 * lambdas handed to DebugOnlyRunner, mostly guarded by Config.DEBUG.
 */
package com.zalnotra.android.nexp.filter

import com.alibaba.fastjson.JSON
import com.zalnotra.android.nexp.collect.config.NExpConfigAnalyzer
import com.zalnotra.android.nexp.utils.DebugOnlyRunner
import com.zalnotra.core.Config

object NExpFilterMatcher {

    /**
     * Returns false only when a rule of the provided filter rejects the matching value of [map];
     * missing data, a missing filter or an error all count as a match.
     */
    @JvmStatic
    fun matches(map: Map<String?, String?>?, filterProvider: ItemFilterProvider?): Boolean {
        try {
            if (map.isNullOrEmpty()) return true
            DebugOnlyRunner.run {
                if (Config.DEBUG) {
                    "\n ********************** [ClctFilterMatcher] start check item info:\n${JSON.toJSONString(map)}\n ============== use filter:${filterProvider?.provideFilter()}"
                }
            }
            // The provider is queried again here, so the debug output and the rules actually used
            // may come from separate calls.
            val filter = filterProvider?.provideFilter()
            val rules = filter?.rules
            if (rules != null) {
                DebugOnlyRunner.run {
                    if (Config.DEBUG) {
                        "[ClctFilterMatcher] rules:${rules.contentToString()}\n "
                    }
                }
                for (rule in rules) {
                    // Null entries in the rules array are skipped rather than counted as
                    // rejections.
                    if (rule == null) continue
                    val configAnalyzer = NExpConfigAnalyzer.create(rule)
                    // A rule whose fieldName is absent from the map compares against null.
                    val result = configAnalyzer.compareValue(map[rule.fieldName])
                    if(!result){
                        if (Config.DEBUG) {
                            DebugOnlyRunner.run {
                                "[ClctFilterMatcher] unreceivable data:${JSON.toJSONString(map)}"
                            }
                        }
                        return false
                    }
                }
            } else {
                DebugOnlyRunner.run {
                    "[ClctFilterMatcher] empty rules"
                }
            }
            return true
        } catch (e: Exception) {
            DebugOnlyRunner.run {
                "[ClctFilterMatcher] Exception"
            }
        }
        return true
    }
}
