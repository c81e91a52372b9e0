// Stand-in for the TLog SDK's LogLevel: the levels of log lines, lowest first.
package com.taobao.tao.log;

public enum LogLevel {
    V,
    D,
    I,
    W,
    E
}
