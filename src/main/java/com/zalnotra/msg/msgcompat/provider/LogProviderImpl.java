/*
 * Forwards kit log calls to AppLogger at info level with MSGS: prepended to the tag, so tag net is
 * logged as MSGS:net.
 */
package com.zalnotra.msg.msgcompat.provider;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.taobao.message.kit.provider.LogProvider;

final class LogProviderImpl implements LogProvider {
    
    @Override
    public final void log(String tag, String message) {
        AppLogger.logInfo("MSGS:" + tag, message);
    }
}
