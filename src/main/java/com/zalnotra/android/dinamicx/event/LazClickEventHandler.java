/*
 * Handles a DinamicX click event whose arguments carry a target URL, an optional spm value and any
 * number of "key=value" tracking pairs. It opens the URL through Dragon, adding the spm as a query
 * parameter when one is given. When at least one pair parses, the pairs are handed to the UT
 * tracker as properties for the next page. The second override, a, does nothing.
 */
package com.zalnotra.android.dinamicx.event;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.login.user.fragment.LogMessageHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.b_2;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

/**
 * Desc:自定义处理 dx 事件
 *
 */
public final class LazClickEventHandler extends b_2 {

    /**
     * Logging tag shared by every message this handler writes.
     */
    private static final String tag = "com.zalnotra.android.dinamicx.event.a";

    @Override
    public final void b(DXRuntimeContext context, DXEvent event, Object[] args) {
        AppLogger.logWarn(tag, "DXLazClickEventHandler handleEvent:" + args);
        // An empty argument array carries no URL, so nothing happens.
        if (args.length == 0) {
            return;
        }

        // The first argument must be a String or null; a null or empty URL returns on the next
        // check without navigating.
        String clickUrl = (String) args[0];

        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }

        // With only the URL present, the page opens without spm or tracking properties.
        if (args.length > 1) {
            String usertrackspm = (String) args[1];
            HashMap<String, String> usertrackMap = new HashMap<>();
            String usertrackItem = "";
            String item = "";
            String value = "";

            // Tracking pairs start at index 2. "k=v" is kept, while "k=v=w" splits into three
            // parts and is dropped. "k=" is also dropped because split removes the trailing empty
            // part, leaving one element. For a repeated key, the later value wins.
            for (int i = 2; i < args.length; i++) {
                usertrackItem = (String) args[i];
                AppLogger.logDebug(tag, "item content: " + usertrackItem);
                if (!TextUtils.isEmpty(usertrackItem)) {
                    String[] usertrackItemList = usertrackItem.split("=");
                    if (2 == usertrackItemList.length) {
                        item = usertrackItemList[0];
                        value = usertrackItemList[1];
                        usertrackMap.put(item, value);
                        LogMessageHelper.appendAndLog(new StringBuilder().append("item key: ").append(item)
                                .append(", item value: "), value, "ClickTrackDebug");
                    }
                }
            }

            Dragon dragon = Dragon.fromUrl(LazGlobal.application, clickUrl);
            dragon.appendQueryParameter("spm", usertrackspm);
            dragon.start();
            // The next-page properties are set after start() has been called, and only when at
            // least one pair was parsed.
            if (usertrackMap.size() != 0) {
                UTAnalytics.getInstance().getDefaultTracker()
                        .updateNextPageProperties(usertrackMap);
            }
        } else {
            Dragon.fromUrl(LazGlobal.application, clickUrl)
                    .start();
        }

    }

    @Override
    public final void a(Object[] objects, DXRuntimeContext dxRuntimeContext) {
    }
}
