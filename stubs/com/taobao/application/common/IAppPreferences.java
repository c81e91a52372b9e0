// Stand-in for the APM app preferences (com.taobao.application.common.IAppPreferences): values the
// APM stand-ins record about this run (for example "deviceLevel", "isInBackground").
package com.taobao.application.common;

public interface IAppPreferences {
    int getInt(String key);

    boolean getBoolean(String key, boolean defaultValue);
}
