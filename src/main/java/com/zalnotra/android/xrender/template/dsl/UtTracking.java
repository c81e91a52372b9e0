/*
 * Holds one tracking event: an event id, an optional page name, three positional args, key-value
 * arg maps and a list of map names.
 */
package com.zalnotra.android.xrender.template.dsl;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

@Keep
public class UtTracking {
    public int eventId; // 事件id
    @Nullable
    public String pageName; // 自定义页面名
    @Nullable
    public String arg1; // arg1，必填，为空则UT上报不生效
    @Nullable
    public String arg2; // arg2
    @Nullable
    public String arg3; // arg3
    @Nullable
    public Map<String, String> args; // kav参数
    @Nullable
    public Map<String, String> encodeArgs; // 动态kav参数, value进行UrlEncode
    @Nullable
    public List<String> maps;

    /**
     * Only arg1 is checked, so an eventId of 0 and missing maps still pass.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(arg1);
    }
}
