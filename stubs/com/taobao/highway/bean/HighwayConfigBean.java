// Stands in for com.taobao.highway.bean.HighwayConfigBean of an outside SDK: the parsed highway event config (version, strategies by event name, event names by scene).
package com.taobao.highway.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighwayConfigBean {
    public HighwayConfigBean() {
    }

    public Map<String, List<String>> scene2EventMap = new HashMap<>();
    public Map<String, HighwayStrategyBean> strategies = new HashMap<>();
    public long version;
}
