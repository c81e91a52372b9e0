/*
 * Wraps a container JSON object in NExpBaseConfig and adds no parsing of its own.
 */
package com.zalnotra.android.nexp.container;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.nexp.NExpBaseConfig;

/**
 * Desc : 容器配置
 */

public final class ContainerConfig extends NExpBaseConfig {

    public ContainerConfig(JSONObject config) {
        super(config);
    }
}
