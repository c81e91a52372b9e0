// Stand-in for the white-page terminator's stage observer marker (com.taobao.monitor.terminator.StageObserver).
package com.taobao.monitor.terminator;

public interface StageObserver {
}
