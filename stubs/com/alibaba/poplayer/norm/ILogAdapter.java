// Stand-in for PopLayer's log sink (com.alibaba.poplayer.norm.ILogAdapter).
package com.alibaba.poplayer.norm;

public interface ILogAdapter {
    void Loge(String text);

    void Logi(String format, Object... args);
}
