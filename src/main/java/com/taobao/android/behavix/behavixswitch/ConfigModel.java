/*
 * Represents one trigger rule parsed from JSON and decides whether a behavior event matches it,
 * through three separate checks. matchesVersionAndCountry filters by rule version and app country.
 * matchesModel tests the event's scene, action, argument and biz-arg fields against wildcard
 * patterns, then login, experiment group and frequency. matchConditions runs the rule's condition
 * objects in order and records each matched value in matchResult. evaluateExpr and getMatchString
 * read that shared map, so they reflect only the last matchConditions run.
 */
package com.taobao.android.behavix.behavixswitch;

import android.taobao.windvane.extra.performance2.StringAppendUtils;
import android.taobao.windvane.util.WvUtils;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.diagnosis.utils.CountryUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.taobao.android.behavix.task.condition.Condition;
import com.taobao.android.behavix.task.condition.expr.TemplateParser;
import com.taobao.android.behavix.utcollect.MatchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Rule configuration model.
 */
public final class ConfigModel {
    /**
     * Each filter list holds WildcardMatcher patterns from toEntryList, or null when the key is
     * missing or empty; isEmptyList treats both as no restriction.
     */
    private ArrayList actionNameIn;
    private ArrayList actionTypeIn;
    private ArrayList sceneIn;
    private ArrayList sceneNotIn;
    private ArrayList arg2In;
    private ArrayList arg3In;
    /**
     * Maps a biz-arg key to its pattern list; keys with empty names and keys whose lists are empty
     * are left out.
     */
    private HashMap bizArgsIn;
    private JSONArray taskType;
    private JSONArray taskArray;
    private JSONObject configJson;
    private JSONArray conditions;
    private int matchTimes;
    private String ruleId;
    private String appSession;
    private JSONObject abTest;
    private String ruleVersion;
    private ArrayList<String> countries;
    private JSONObject freq;
    private boolean needLogin;
    /**
     * Maps a condition id to its matched value; it is rebuilt on each matchConditions call.
     */
    private JSONObject matchResult;

    public ConfigModel(JSONObject configJson) {
        this.matchResult = new JSONObject();
        // A null or empty JSON leaves every filter off, countries and ruleId null, and needLogin
        // false.
        if (configJson != null && configJson.size() > 0) {
            sceneNotIn = toEntryList(configJson.getJSONArray("sceneNIn"));
            sceneIn = toEntryList(configJson.getJSONArray("sceneIn"));
            actionTypeIn = toEntryList(configJson.getJSONArray("actionTypeIn"));
            actionNameIn = toEntryList(configJson.getJSONArray("actionNameIn"));
            // These two JSON keys are the lowercase arg2in and arg3in, unlike the camel-case keys
            // of the other filters.
            arg2In = toEntryList(configJson.getJSONArray("arg2in"));
            arg3In = toEntryList(configJson.getJSONArray("arg3in"));
            JSONObject jObj = configJson.getJSONObject("bizArgsIn");
            if (jObj == null || jObj.size() <= 0) {
                bizArgsIn = null;
            } else {
                bizArgsIn = new HashMap();
                Iterator it = jObj.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (!TextUtils.isEmpty((String) entry.getKey())) {
                        // A value here that is not a JSON array throws ClassCastException out of
                        // the constructor.
                        JSONArray array = (JSONArray) entry.getValue();
                        if (array != null && array.size() > 0) {
                            List list = toEntryList(array);
                            if (list != null && list.size() > 0) {
                                bizArgsIn.put(entry.getKey(), list);
                            }
                        }
                    }
                }
            }
            taskType = configJson.getJSONArray("taskType");
            taskArray = configJson.getJSONArray("taskArray");
            appSession = configJson.getString("appSession");
            conditions = configJson.getJSONArray("conditions");

            this.configJson = configJson;
            ruleId = configJson.getString("ruleId");
            matchTimes = configJson.getIntValue("matchTimes");

            ruleVersion = configJson.getString("ruleVersion");
            JSONArray arr = configJson.getJSONArray("countries");
            ArrayList<String> list = new ArrayList<>();
            if (arr != null && arr.size() != 0) {
                Iterator iter2 = arr.iterator();
                while (iter2.hasNext()) {
                    // Elements are stored through toString, so numeric codes become strings before
                    // the equality check in matchesVersionAndCountry.
                    list.add(iter2.next().toString());
                }
            }
            countries = list;
            abTest = configJson.getJSONObject("abTest");
            freq = configJson.getJSONObject("freq");
            if (configJson.containsKey("needLogin")) {
                needLogin = configJson.getBoolean("needLogin").booleanValue();
            } else {
                needLogin = false;
            }
        }
    }

    /**
     * Renders against matchResult, so the template sees only condition values from the last
     * matchConditions call.
     */
    public final Object evaluateExpr(String template) {
        return TemplateParser.render(matchResult, template);
    }

    public final boolean matchesVersionAndCountry() {
        // rules written for a newer rule version than "1.2" are skipped
        if (!TextUtils.isEmpty(this.ruleVersion)) {
            if (!this.ruleVersion.equals("1.2")) {
                // For example, "1.3" is greater than "1.2", so the rule is skipped, while "1.1"
                // and "1.2.0" pass; a non-numeric part throws NumberFormatException.
                if (gt(this.ruleVersion, "1.2")) {
                    return false;
                }
            }
        }
        // No countries means every country; otherwise the app's country code must equal one entry
        // exactly, case included.
        if (this.countries == null || this.countries.size() <= 0) {
            return true;
        }
        Iterator iter = this.countries.iterator();
        while (iter.hasNext()) {
            if (CountryUtils.getCountryCode(LazGlobal.application).equals(iter.next().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares dotted numeric versions part by part; trailing parts of the longer one count only when non-zero.
     */
    private static boolean gt(String strVersion, String strCompare) {
        // For example, gt("1.2.1","1.2") ties on the first two parts, then the extra part 1 > 0
        // gives true. gt("1.2.0","1.2") and gt("1.2","1.2.1") both give false, since only extra
        // parts of strVersion are checked.
        String[] versionParts = strVersion.split("\\.");
        String[] compareParts = strCompare.split("\\.");
        int min = Math.min(versionParts.length, compareParts.length);
        int index = 0;
        int diff = 0;
        for (; index < min; index++) {
            diff = Integer.parseInt(versionParts[index]) - Integer.parseInt(compareParts[index]);
            if (diff != 0) {
                break;
            }
        }
        if (diff != 0) {
            return diff > 0;
        }
        for (int rest = index; rest < versionParts.length; rest++) {
            if (Integer.parseInt(versionParts[rest]) > 0) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesModel(MatchModel matchModel) {
        Objects.toString(matchModel);
        toString();
        // Each field check runs even after an earlier one fails; login, experiment and frequency
        // are checked only while the result is still a match.
        boolean behaviorMatch = true;
        // sceneNIn rejects the event when any pattern matches; every other list requires at least
        // one pattern to match.
        if (!isEmptyList(sceneNotIn) && anyEntryMatches(matchModel.scene, sceneNotIn)) {
            behaviorMatch = false;
        }
        if (!isEmptyList(sceneIn) && !anyEntryMatches(matchModel.scene, sceneIn)) {
            behaviorMatch = false;
        }
        if (!isEmptyList(actionNameIn) && !anyEntryMatches(matchModel.actionName, actionNameIn)) {
            behaviorMatch = false;
        }
        if (!isEmptyList(actionTypeIn) && !anyEntryMatches(matchModel.actionType, actionTypeIn)) {
            behaviorMatch = false;
        }
        if (!isEmptyList(arg2In) && !anyEntryMatches(matchModel.arg2, arg2In)) {
            behaviorMatch = false;
        }
        if (!isEmptyList(arg3In) && !anyEntryMatches(matchModel.arg3, arg3In)) {
            behaviorMatch = false;
        }
        // If the event has no biz-args map, this filter is skipped. Otherwise an event with fewer
        // biz args than the rule has keys fails, and each key's patterns must match the event's
        // value for that key.
        if (!(bizArgsIn == null || bizArgsIn.size() <= 0)) {
            Map bizArgsInMatchModel = matchModel.getBizArgs();
            if (bizArgsInMatchModel != null) {
                if (bizArgsIn.size() > bizArgsInMatchModel.size()) {
                    behaviorMatch = false;
                }
                for (Map.Entry entry : (Set<Map.Entry>) bizArgsIn.entrySet()) {
                    List itemList = (List) entry.getValue();
                    if (!isEmptyList(itemList) && !anyEntryMatches((String) bizArgsInMatchModel.get(entry.getKey()), itemList)) {
                        behaviorMatch = false;
                    }
                }
            }
        }
        if (behaviorMatch && needLogin && !LazAccountProvider.getInstance().isLoggedIn()) {
            behaviorMatch = false;
        }
        // If the per-lab check fails, the rule can still pass through the global group. This needs
        // a labId containing "global" and a variations.group equal to the fetched group, ignoring
        // case. For example, labId "global_x" with group "B" against fetched "b" matches; any
        // error counts as no match.
        if (behaviorMatch && abTest != null && abTest.size() > 0 && !ABTestConfigService.matchesVariations(abTest)) {
            // fall back to the global experiment group
            boolean globalHit = false;
            try {
                String group = GlobalAbTestConfig.fetchAbTestGroup();
                String labId = abTest.getString("labId");
                JSONObject variations;
                String expectGroup;
                if (labId != null && labId.contains("global")
                        && (variations = abTest.getJSONObject("variations")) != null && variations.size() != 0
                        && !TextUtils.isEmpty(expectGroup = variations.getString("group"))) {
                    globalHit = expectGroup.equalsIgnoreCase(group);
                }
            } catch (Throwable e) {
                globalHit = false;
            }
            if (!globalHit) {
                behaviorMatch = false;
                String.format("hitModels abtest not match:%s", ruleId);
            }
        }
        // The frequency rule is built from ruleId, intervalSec and dayMax, with missing numbers
        // read as 0; it is consulted only after every other check has passed.
        if (behaviorMatch && freq != null && freq.size() != 0
                && !FreqManager.InstanceHolder.INSTANCE.canTrigger(new FreqManager.FreqRule(ruleId, freq.getIntValue("intervalSec"), freq.getIntValue("dayMax")))) {
            behaviorMatch = false;
            String.format("hitModels freq not match:%s", ruleId);
        }
        if (behaviorMatch) {
            return true;
        }
        return false;
    }

    public final boolean matchConditions() {
        // Cleared first so values from an earlier evaluation never carry into this one.
        matchResult.clear();
        long startTime = System.currentTimeMillis();
        boolean matched = true;
        if (!TextUtils.isEmpty(appSession)) {
            // A non-empty appSession is checked first through an appIn condition; an exception
            // counts as no match.
            Condition condition = WvUtils.createCondition("appIn", appSession, this);
            Condition.ConditionResult result = new Condition.ConditionResult(false);
            try {
                Objects.toString(condition);
                matched = condition.evaluate().isMatch;
            } catch (Throwable e) {
                matched = result.isMatch;
            }
        }
        if (!matched) {
            String.format(">> %s not match on appSession, cost:%s", ruleId,
                    Long.valueOf(System.currentTimeMillis() - startTime));
            return false;
        }
        // With no conditions, the rule matches once the appSession check has passed.
        if (conditions == null || conditions.size() == 0) {
            String.format(">> %s match on empty conditions, cost:%s", ruleId,
                    Long.valueOf(System.currentTimeMillis() - startTime));
            return true;
        }
        // Conditions are evaluated in order, and the first one that fails or throws stops the loop
        // with false. A condition for which no Condition object is created is skipped. Matched
        // values with a non-empty id are stored in matchResult.
        for (int i = 0; i < conditions.size(); i++) {
            JSONObject condition = conditions.getJSONObject(i);
            Condition c = WvUtils.createCondition(condition.getString("actionType"), condition, this);
            Objects.toString(c);
            if (c != null) {
                Condition.ConditionResult result = new Condition.ConditionResult(false);
                try {
                    result = c.evaluate();
                } catch (Throwable e) {
                }
                if (!result.isMatch) {
                    matched = false;
                    break;
                }
                String conditionId = c.getId();
                if (!TextUtils.isEmpty(conditionId)) {
                    matchResult.put(conditionId, result.matchValue);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        return matched;
    }

    /**
     * Returns null for a null or empty array. Empty strings are skipped, so an array of only empty
     * strings yields an empty list, which also counts as no filter.
     */
    private static ArrayList toEntryList(JSONArray list) {
        if (list == null || list.size() <= 0) {
            return null;
        }
        List<WildcardMatcher> filterList = new ArrayList();
        for (String pattern : (Iterable<String>) (Iterable) list) {
            if (!TextUtils.isEmpty(pattern)) {
                filterList.add(new WildcardMatcher(pattern));
            }
        }
        return (ArrayList) filterList;
    }

    private static boolean isEmptyList(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first matching pattern; null entries are skipped.
     */
    private static boolean anyEntryMatches(String value, List list) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            WildcardMatcher entry = (WildcardMatcher) iterator.next();
            if (entry != null && entry.matches(value)) {
                return true;
            }
        }
        return false;
    }

    public final long getDelayTime() {
        // A missing config or a missing delayTime yields 0.
        return configJson != null ? configJson.getLongValue("delayTime") : 0;
    }

    public final JSONObject getMatchResult() {
        return matchResult;
    }

    public final String getMatchString(String key) {
        // A value that is not a string, such as a number, returns an empty string.
        return matchResult.get(key) instanceof String ? (String) matchResult.get(key) : "";
    }

    public final int getMatchTimes() {
        return matchTimes;
    }

    public final String getRuleId() {
        return ruleId;
    }

    public final JSONArray getTaskArray() {
        return taskArray;
    }

    public final JSONArray getTaskType() {
        return taskType;
    }

    @Override
    public final String toString() {
        StringBuilder sb = UtTrackHelper.startBuilder("ConfigModel{ruleId='");
        StringAppendUtils.appendField(sb, ruleId, '\'', ", actionTypeIn=");
        sb.append(actionTypeIn).append(", sceneNIn=").append(sceneNotIn).append(", sceneIn=").append(sceneIn).append(", actionNameIn=").append(actionNameIn).append(", arg2InList=").append(arg2In).append(", arg3InList=").append(arg3In).append(", bizArgsInMap=").append(bizArgsIn).append(", tasks=").append(taskType).append(", taskArray=").append(taskArray).append(", configJSon=").append(configJson).append(", conditions=").append(conditions).append(", matchTimes=").append(matchTimes).append(", appSession='");
        StringAppendUtils.appendField(sb, appSession, '\'', ", abTest=");
        sb.append(abTest).append(", ruleVersion='");
        StringAppendUtils.appendField(sb, ruleVersion, '\'', ", countries=");
        sb.append(countries).append(", freq=").append(freq).append(", needLogin=").append(needLogin).append(", matchResult=").append(matchResult).append('}');
        return sb.toString();
    }
}
