// Stand-in for the TLog SDK's ILogger: something that writes its log line when asked.
package com.taobao.tao.log.logger;

public interface ILogger {

    void log();
}
