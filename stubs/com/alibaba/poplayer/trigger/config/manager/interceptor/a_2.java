// Stand-in for PopLayer's raw-config interceptor (com.alibaba.poplayer.trigger.config.manager.interceptor.a_2,
// obfuscated name kept): turns the raw config string into the one used.
package com.alibaba.poplayer.trigger.config.manager.interceptor;

public interface a_2 {
    String a(String rawConfig);
}
