/*
 * Handles clicks from Dinamic templates in two stages. It first schedules the badge of the first
 * sibling PromptImageView to be hidden one second later, then navigates based on the event data. A
 * String is opened as a URL. A list carries the URL, an spm value, click-track info and scm,
 * optionally followed by "key=value" extras that become next-page tracking properties.
 */
package com.zalnotra.android.chameleon.template.dinamic.event;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.alvavia.android.pdp.sections.chameleon.event.ReviewUtils;
import com.zalnotra.android.chameleon.template.dinamic.view.PromptImageView;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.nav.Dragon;
import com.taobao.android.dinamic.dinamic.AbsDinamicEventHandler;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickEventHandler extends AbsDinamicEventHandler {

    @Override
    public final void handleEvent(View view, Object data) {
        AppLogger.debug("laClick", "handleEvent: data: " + data);

        try {
            AppLogger.debug("laClick", "hide prompt");
            // A parent that is not a ViewGroup throws here; the catch below logs it and the click
            // still goes on to navigation.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null && viewGroup.getChildCount() != 0) {
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    View curChild = viewGroup.getChildAt(i);
                    if (curChild instanceof PromptImageView) {
                        AppLogger.debug("laClick", "delete red dot");
                        PromptImageView promptImageView = (PromptImageView) curChild;
                        // Only the first PromptImageView among the siblings is hidden; the 1000 ms
                        // delay is posted on that view, so the hide runs on the UI thread.
                        promptImageView.postDelayed(new HideRedDotRunnable(promptImageView), 1000L);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.debug("laClick", "hide view error");
        }


        if (data instanceof ArrayList) {
            ArrayList<String> list = (ArrayList<String>) data;
            if (list.size() == 0) {
                return;
            }

            try {
                String clickTrackInfo;
                String url = list.get(0);
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                // Lists of one to three entries throw at these reads, so the catch logs them and
                // nothing is opened.
                String spmCd = list.get(1);
                clickTrackInfo = list.get(2);
                final String scm = list.get(3);

                // Navigation and next-page tracking happen once the four fixed fields are
                // present; any "key=value" entries that follow are added to the properties.
                if (list.size() >= 4) {
                    final HashMap<String, String> eventParams = new HashMap<>();
                    for (int i = 4; i < list.size(); ++i) {
                        String item = list.get(i);
                        AppLogger.debug("laClick", "item content: " + item);
                        if (!TextUtils.isEmpty(item)) {
                            // For example "pos=3" becomes key "pos" with value "3"; "a=b=c" splits
                            // into three parts and "a=" into one, so both are dropped.
                            final String[] split = item.split("=");
                            if (split.length == 2) {
                                eventParams.put(split[0], split[1]);
                                AppLogger.debug("ClickTrackDebug", "item key: " + split[0] + ", item value: " + split[1]);
                            }
                        }
                    }
                    // These are added after the extras, so they overwrite any extra with the same
                    // key.
                    if (!TextUtils.isEmpty(clickTrackInfo)) {
                        eventParams.put("clickTrackInfo", clickTrackInfo);
                    }
                    if (!TextUtils.isEmpty(scm)) {
                        eventParams.put("scm", scm);
                    }
                    // Uses the application context, while the String branch below uses the view's
                    // context.
                    Dragon dragon = Dragon.fromUrl(LazGlobal.application, url);
                    dragon.appendQueryParameter("spm", spmCd);
                    dragon.start();
                    // Next-page properties are set right after navigation starts; with no extras
                    // they still hold clickTrackInfo and scm when those are present.
                    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(eventParams);
                }


            } catch (Exception e) {
                ReviewUtils.logError("handleEvent: " , e, "laClick");
            }
        }

        // A plain URL string navigates without any tracking properties.
        if (data instanceof String) {
            final String url = (String) data;
            if (!TextUtils.isEmpty(url)) {
                Dragon.fromUrl(view.getContext(), url).start();
            }
        }
    }

}
