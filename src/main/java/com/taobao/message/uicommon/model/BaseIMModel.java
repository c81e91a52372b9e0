/*
 * Extends the data-source base model with a ccode string that starts empty rather than null.
 */
package com.taobao.message.uicommon.model;

import androidx.annotation.Keep;

/**
 * Description : 业务基类
 */
@Keep
public class BaseIMModel extends BaseDataSourceModel{
    public String ccode = "";
}
