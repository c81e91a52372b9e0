// Stand-in for the layer manager's per-business config (com.alibaba.poplayer.layermanager.config.BizConfig).
package com.alibaba.poplayer.layermanager.config;

public class BizConfig {
    public String bizName;
    public String config;
}
