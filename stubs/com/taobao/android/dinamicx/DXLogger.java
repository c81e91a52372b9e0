// Stand-in for DinamicX's DXLogger: where DinamicX's log lines go.
package com.taobao.android.dinamicx;

public interface DXLogger {
    void log(String tag, String subTag, String message);
}
