/*
 * Common error fields shared by the result classes. The one-argument constructor sets only
 * errorNum.
 */
package com.zalnotra.android.interaction.common.vo;

import java.io.Serializable;

public class BaseResult implements Serializable {

    public String reason;
    public String errorNum;
    public String errorLocalMsg;

    public BaseResult() {

    }

    public BaseResult(String errorNum) {
        this.errorNum = errorNum;
    }
}
