// Stand-in for the APM launch-stage listener (com.taobao.application.common.b_2, obfuscated name kept).
// Called with (stage, state); here (0, 4) once the first activity of the run is shown (launch done).
package com.taobao.application.common;

public interface b_2 {
    void a(int stage, int state);
}
