// Stand-in for Ultron's ValidateResult: whether a component's input passed its rules, and the
// message when it did not.
package com.alibaba.android.ultron.core;

public class ValidateResult {
    private boolean valid = true;
    private String errorMsg;

    public ValidateResult() {
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
