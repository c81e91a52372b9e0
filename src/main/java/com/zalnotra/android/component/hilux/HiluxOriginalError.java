package com.zalnotra.android.component.hilux;

import java.util.HashMap;
import java.util.Map;

/**
 * 原始异常信息
 */
public class HiluxOriginalError {

    /**
     * 原始错误码
     */
    public String origErrorCode;

    /**
     * 原始错误信息
     */
    public String origErrorMessage;

    /**
     * 原始的其他 error 信息
     */
    public Map extra = new HashMap();

}
