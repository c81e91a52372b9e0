// Stand-in for PopLayer's tracked log sink (com.alibaba.poplayer.norm.ITrackLogAdapter).
package com.alibaba.poplayer.norm;

public interface ITrackLogAdapter extends ILogAdapter {
    void Loge(boolean trackEnable, String tag, String event, String uuid, String format);

    void Logi(boolean trackEnable, String tag, String event, String uuid, String format, Object... args);
}
