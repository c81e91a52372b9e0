package com.taobao.monitor.terminator.impl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 阶段的类型，包含正常、异常、报错等等信息
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StageType {

    /**
     * 异常
     */
    String EXCEPTION = "EXCEPTION";

    /**
     * 正常的阶段类型
     */
    String STAGE = "STAGE";

    /**
     * 错误
     */
    String ERROR = "ERROR";


    /**
     * 系统自动采集出来的数据类型
     */
    String SYSTEM = "SYSTEM";


}
