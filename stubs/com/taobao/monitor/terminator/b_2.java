// Stand-in for the white-page terminator's config hook (com.taobao.monitor.terminator.b_2, obfuscated name kept).
package com.taobao.monitor.terminator;

public interface b_2 {
    void execute();
}
