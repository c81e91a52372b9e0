// Stand-in for PopLayer's user-track adapter: the app's sender of the events c_2 records.
package com.alibaba.poplayer.track;

import java.util.Map;

public interface ITrackAdapter {
    void commitTrack(String event, String page, String uuid, Map<String, String> params);
}
