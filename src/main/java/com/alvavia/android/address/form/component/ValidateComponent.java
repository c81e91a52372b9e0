/*
 * Validates a form component's "value" field against an ordered list of rules and keeps the
 * current error in errorMsg. The constructor reads the rules from the "reg" array and any preset
 * error from "errorMsg" in the component's fields. checkInputValue finds the first rule the value
 * fails. The two validate methods turn that result into an errorMsg update, and a passing value
 * clears the error.
 */
package com.alvavia.android.address.form.component;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.entity.ErrorMsg;
import com.alvavia.android.address.form.component.entity.InputValueRule;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Description: 验证组件
 */
public class ValidateComponent extends Component {

    /**
     * Null means no error. On failure the validate methods overwrite its message and code, and any
     * name it already holds is kept.
     */
    protected ErrorMsg errorMsg;

    /**
     * 表单输入框支持配置多个校验规则
     */
    protected List<InputValueRule> regsList;

    /**
     * Returns the first rule the value fails, in list order, or null when there are no rules or
     * all of them pass. A null value is checked as "". A rule with an empty or unrecognised type
     * always passes.
     */
    public InputValueRule checkInputValue() {
        if (regsList == null || regsList.isEmpty()) {
            return null;
        }
        String value = getValue();
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        for (InputValueRule r : regsList) {
            boolean validate = true;
            if (!TextUtils.isEmpty(r.type)) {
                switch (r.type) {
                    case "required":
                        validate = !TextUtils.isEmpty(value);
                        break;
                    case "length":
                        // Both bounds are inclusive. A rule without minLength or maxLength gets 0
                        // for both, so only "" passes. With minLength 2 and maxLength 5, "abc"
                        // (length 3) passes.
                        validate = value.length() >= r.minLength && value.length() <= r.maxLength;
                        break;
                    case "regexp":
                        // An empty pattern passes. Otherwise matches() needs the whole value to
                        // fit, so pattern "\\d+" rejects "12a".
                        validate = TextUtils.isEmpty(r.pattern) || Pattern.compile(r.pattern).matcher(value).matches();
                        break;
                }
            }
            if (!validate) {
                return r;
            }
        }
        return null;
    }

    /**
     * A missing or empty "errorMsg" or "reg" leaves that field null. Null or empty entries in
     * "reg" are skipped, and the remaining rules keep the array order.
     */
    protected void parseRegRule(JSONObject fields) {
        JSONObject jsonObject = fields.getJSONObject("errorMsg");
        if (jsonObject == null || jsonObject.isEmpty()) {
            this.errorMsg = null;
        } else {
            this.errorMsg = new ErrorMsg(jsonObject);
        }
        JSONArray jsonArray = fields.getJSONArray("reg");
        if (jsonArray == null || jsonArray.isEmpty()) {
            this.regsList = null;
        } else {
            List<InputValueRule> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                if (json != null && !json.isEmpty()) {
                    list.add(new InputValueRule(json));
                }
            }
            this.regsList = list;
        }
    }

    public ValidateComponent(JSONObject data) {
        super(data);
        // Runs after the superclass constructor so that fields is already available to read from.
        parseRegRule(fields);
    }

    @Nullable
    public ErrorMsg getErrorMsg() {
        return this.errorMsg;
    }

    public List<InputValueRule> getRegsList() {
        return regsList;
    }

    public String getValue() {
        return getString("value");
    }

    public void setErrorMsg(ErrorMsg errorMsg) {
        this.errorMsg = errorMsg;
    }

    /**
     * Writes straight into fields, so the next check validates the new text.
     */
    public void setValue(String value) {
        fields.put("value", value);
    }

    /**
     * 校验表单内容
     *
     * @return 是否验证通过
     */
    public boolean validateFields() {
        // On failure errorMsg is created if needed and filled from the failing rule. Returns true
        // only when every rule passes.
        InputValueRule r = checkInputValue();
        if (r == null) {
            this.errorMsg = null;
            return true;
        } else {
            if (errorMsg == null) {
                this.errorMsg = new ErrorMsg();
            }
            errorMsg.errorMessage = r.errorMsg;
            errorMsg.errorCode = r.errorCode;
            return false;
        }
    }

    /**
     * 校验表单内容
     *
     * @param triggerEvent 触发事件
     * @return 未通过的校验规则，通过时为 null
     */
    public InputValueRule validateFieldsWithInputValue(String triggerEvent) {
        InputValueRule r = checkInputValue();
        // 没有通过校验，并且触发事件为submit时才做报错处理
        if (r == null) {
            this.errorMsg = null;
        } else if (TextUtils.equals(triggerEvent, "submit")) {
            if (errorMsg == null) {
                this.errorMsg = new ErrorMsg();
            }
            errorMsg.errorMessage = r.errorMsg;
            errorMsg.errorCode = r.errorCode;
        }
        return r;
    }
}
