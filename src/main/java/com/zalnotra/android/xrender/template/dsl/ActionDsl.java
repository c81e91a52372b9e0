/*
 * Holds one template action: its type (click, display, back, custom or checkChange), its behavior,
 * and the values each behavior reads. It also has predicates on type and a validity check that
 * depends on the behavior. The two getters let an action carry its link or its target state in a
 * dedicated field or in the shared content field, and they prefer the dedicated field.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

@Keep
public class ActionDsl {
    /**
     * Each TYPE_* value is compared with type by one of the is...Action predicates below, while
     * BEHAVIOR_* values are compared with behavior. TYPE_CUSTOM and BEHAVIOR_CUSTOM share the
     * value "custom" without clashing because they are checked against different fields.
     */
    public static final String TYPE_CLICK = "click";
    public static final String TYPE_ON_DISPLAY = "display";
    public static final String TYPE_BACK = "back";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_CHECKED_CHANGED = "checkChange";
    public static final String BEHAVIOR_CUSTOM = "custom";

    /**
     * 点击跳转
     */
    public static final String BEHAVIOR_GOTO = "goto";

    /**
     * 点击触发对应状态的组件显示
     */
    public static final String BEHAVIOR_TRIGGER = "trigger";
    public static final String BEHAVIOR_TOAST = "toast";

    /**
     * 点击关闭容器
     */
    public static final String BEHAVIOR_CLOSE = "close";

    /**
     * 点击发起请求
     */
    public static final String BEHAVIOR_REQUEST = "request";

    /**
     * 点击什么也不做
     */
    public static final String BEHAVIOR_NOTHING = "nothing";


    public static final String TARGET_URL = "url";
    public static final String TARGET_STATE = "state";
    public static final String TARGET_MTOP = "mtop";


    public String type;
    public String behavior;
    public String target;
    public JSONObject args;
    public String delay;
    public String content;// behavior是goto/toast时有效，内容

    public String url;

    public String state;

    public RequestDsl request;

    public String requestIndex;

    public Map<String, List<String>> triggerParam;

    public boolean autoClose;

    public boolean needLogin;

    //是否显示loading
    public boolean showLoading;

    public long delayLoading;

    public Map<String, String> preAnimations;
    public Map<String, String> recoverAnimations;

    public Map<String, String> loadingAnimations;

    public UtTracking utTracking;

    public UtTracking cancelTracking;




    public boolean disableTouchFeedback;

    public String behaviorExtra;

    public boolean supportSilentAction;

    public boolean interceptBackPressed=false;

    public Map<String, List<String>> commands;

    // 获取actionDsl的jumpurl
    public String getJumpUrl() {
        // A non-empty url wins; otherwise content is returned even when it is null or empty. For
        // example, url "" and content "a" give "a".
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            return content;
        }
    }

    /**
     * Uses the same fallback as getJumpUrl, with state in place of url.
     */
    public String getTargetState() {
        if (!TextUtils.isEmpty(state)) {
            return state;
        } else {
            return content;
        }
    }

    /**
     * 含有附加参数
     */
    public boolean hasArgs() {
        // Null args and empty args both count as having no arguments.
        return args != null && !args.isEmpty();
    }

    public boolean isCustomAction() {
        return TYPE_CUSTOM.equals(this.type);
    }

    public boolean isOnDisplayAction() {
        return TYPE_ON_DISPLAY.equals(this.type);
    }

    public boolean isCheckedChangedAction() {
        return TYPE_CHECKED_CHANGED.equals(this.type);
    }

    public boolean isClickAction() {
        return TYPE_CLICK.equals(this.type);
    }

    public boolean isBackAction() {
        return TYPE_BACK.equals(this.type);
    }

    public boolean isBehaviorNothing() {
        return BEHAVIOR_NOTHING.equals(this.behavior);
    }

    /**
     * Only the fields the chosen behavior needs are checked. An empty behavior fails, and close,
     * nothing, custom or any behavior not listed here passes once behavior is set.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(behavior)) {
            return false;
        }
        // goto needs a target and at least one of content, url or state, which matches the
        // fallbacks in getJumpUrl and getTargetState. When these hold, none of the later checks
        // match, so the method returns true.
        if (BEHAVIOR_GOTO.equals(behavior)) {
            if (TextUtils.isEmpty(target)) {
                return false;
            }
            if (TextUtils.isEmpty(content) && TextUtils.isEmpty(url) && TextUtils.isEmpty(state)) {
                return false;
            }
        }
        if (BEHAVIOR_REQUEST.equals(behavior)) {
            // Either an inline request that passes its own isValid or a non-empty requestIndex is
            // enough. When requestIndex is set, an inline request that fails its check is still
            // accepted.
            return (request != null && request.isValid()) || !TextUtils.isEmpty(requestIndex);
        }
        if (BEHAVIOR_TRIGGER.equals(behavior)) {
            return (triggerParam != null && !triggerParam.isEmpty());
        }
        if (BEHAVIOR_TOAST.equals(behavior)) {
            return !TextUtils.isEmpty(content);
        }
        return true;
    }
}
