/*
 * Adapts the ALog.ILog logging interface onto AdapterForTLog. Each log method forwards its module
 * and message unchanged. isPrintLog decides using the platform level read from the first character
 * of AdapterForTLog.getLogLevel().
 */
package tlog.bridge;

import anet.channel.util.ALog;

import com.taobao.tlog.adapter.AdapterForTLog;

public final class ALogTLogAdapter implements ALog.ILog {

    @Override
    public void setLogLevel(int logLevel) {

    }

    @Override
    public boolean isValid() {
        return AdapterForTLog.isValid();
    }

    @Override
    public boolean isPrintLog(int i) {
        char platformLevelFlag = AdapterForTLog.getLogLevel().charAt(0);
        // 未知级别时使用最高值
        int platformLevel = 5;

        // Maps V, D, I, W and E to 0 through 4. Any other first letter keeps the default of 5, so
        // no requested level from 0 to 4 passes.
        switch (platformLevelFlag) {
            case 'V':
                platformLevel = 0;
                break;
            case 'D':
                platformLevel = 1;
                break;
            case 'I':
                platformLevel = 2;
                break;
            case 'W':
                platformLevel = 3;
                break;
            case 'E':
                platformLevel = 4;
                break;
        }

        // A request passes when its level is at or above the platform level. For example, 'W'
        // gives 3, so i=2 returns false and i=4 returns true.
        return i >= platformLevel;
    }

    @Override
    public void d(String module, String log) {
        AdapterForTLog.logd(module, log);
    }

    @Override
    public void i(String module, String log) {
        AdapterForTLog.logi(module, log);
    }

    @Override
    public void w(String module, String log) {
        AdapterForTLog.logw(module, log);
    }

    @Override
    public void w(String module, String log, Throwable throwable) {
        AdapterForTLog.logw(module, log, throwable);
    }

    @Override
    public void e(String module, String log) {
        AdapterForTLog.loge(module, log);
    }

    @Override
    public void e(String module, String log, Throwable throwable) {
        AdapterForTLog.loge(module, log, throwable);
    }
}
