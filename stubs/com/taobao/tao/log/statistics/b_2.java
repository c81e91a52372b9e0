// Stand-in for the TLog SDK's statistics listener (named b_2 by its callers): told TLog's own
// events.
package com.taobao.tao.log.statistics;

import java.util.Map;

public interface b_2 {

    void event(String event, Map<String, String> args);
}
