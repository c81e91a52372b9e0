/*
 * Filters log lines, dropping any whose tag or message contains a blacklisted substring and
 * passing the rest to the superclass. The blacklist is built once, in the constructor, from a
 * comma-separated preference value that defaults to "password". The constructor also registers
 * BlacklistConfigListener, which only rewrites the stored preference, so an updated list applies
 * only to adapters constructed later. Trace logging and the log level are delegated to
 * AdapterForTLog.
 */
package com.zalnotra.android.mtop;

import android.text.TextUtils;

import com.alibaba.analytics.version.a_2;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.ArrayList;

/**
 * mtop tlog黑名单
 */
public final class BlacklistTLogAdapter extends a_2 {

    private final ArrayList<String> blackList = new ArrayList<>();

    public BlacklistTLogAdapter() {
        blackList.clear();

        String blackListText = SharedPrefHelper.getString("lazMtopTLogBlackList","password");
        if (TextUtils.isEmpty(blackListText)) {
            blackListText = "password";
        }
        // For example, "password,token" yields two entries; split drops trailing empty strings,
        // and any empty entries that remain are skipped when matching.
        if (blackListText.contains(",")) {
            String[] list = blackListText.split(",");
            if (list != null && list.length > 0) {
                for (int i=0; i<list.length; i++) {
                    blackList.add(list[i]);
                }
            }
        } else {
            blackList.add(blackListText);
        }

        RemoteConfigSys.getInstance().registerKeyListener("mtop_tlog_config",
          new BlacklistConfigListener());
    }

    /**
     * Null or empty content is always loggable; otherwise, finding any non-empty entry as a
     * substring blocks it.
     */
    private boolean isLoggable(String content) {
        if (TextUtils.isEmpty(content)) {
            return true;
        }

        if (blackList != null && blackList.size() > 0) {
            for (int i=0; i<blackList.size(); i++) {
                if (!TextUtils.isEmpty(blackList.get(i))
                  && content.contains(blackList.get(i))) {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void a(int priority, String tag, String msg, Throwable tr) {
        // Both tag and msg must pass; a blocked line is dropped entirely rather than masked.
        if (this.isLoggable(tag) && this.isLoggable(msg)) {
            super.a(priority, tag, msg, tr);
        }
    }

    @Override
    public void b(String tag, String msg) {
        AdapterForTLog.traceLog(tag, msg);
    }

    @Override
    public String getLogLevel() {
        return AdapterForTLog.getLogLevel();
    }
}
