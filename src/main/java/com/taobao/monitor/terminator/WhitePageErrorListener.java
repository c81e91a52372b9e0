/*
 * Turns a Stage that recorded errors into one BizErrorModule and sends it through
 * BizErrorReporter. The business type is the network white-page type when network errors exist,
 * otherwise one built from the page type. The exception code is the page name plus a reduced URL,
 * and the detail text comes from StageTextFormatter. arg1 holds JSON of duration, appearance,
 * reasons and appends, and arg2 lists weak-net state and errors. exceptionArgs merge one random
 * appearance value with the reasons' object details; a stage without recorded errors sends
 * nothing.
 */
package com.taobao.monitor.terminator;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.bindingx.core.g_2;
import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.taobao.monitor.terminator.common.AppContext2;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.Stage;
import com.taobao.monitor.terminator.impl.StageTextFormatter;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class WhitePageErrorListener implements StageListener {

    /**
     * One formatter is reused for every stage this listener receives.
     */
    private final StageTextFormatter detailBuilder = new StageTextFormatter();

    @Override
    public final void onStage(Stage stage) {

        if (stage.hasRecordedErrors()) {
            Context context = AppContext2.getInstance().getContext();

            BizErrorModule errorModule = new BizErrorModule();

            if (stage.hasNetErrors()) {
                errorModule.businessType = "EVENT_NETWORK_WHITE_PAGE_ERROR";
            } else {
                errorModule.businessType = UtTrackHelper.startBuilder("EVENT_")
                        .append(stage.getPageType())
                        .append("_WHITE_PAGE_ERROR")
                        .toString();
            }
            errorModule.aggregationType = AggregationType.valueOf("CONTENT");
            StringBuilder sb = new StringBuilder();
            sb.append(stage.getPageName());
            // The redirect URL is preferred, and the page URL is used only when the redirect is
            // null or empty; when both are empty the code is just the page name.
            String url = stage.getRedirectUrl();
            if (TextUtils.isEmpty(url)) {
                url = stage.getPageUrl();
            }
            if (!TextUtils.isEmpty(url)) {
                // For native pages only the text before the first slash of the g_2.stripUrlScheme
                // result is kept, so a result of 'a/b/c' appends '_a'. Other page types append the
                // whole result.
                if ("NATIVE".equals(stage.getPageType())) {
                    url = g_2.stripUrlScheme(url);
                    int idx = url.indexOf("/");
                    sb.append("_");
                    if (idx != -1) {
                        url = url.substring(0, idx);
                    }
                } else {

                    sb.append("_");
                    url = g_2.stripUrlScheme(url);
                }
                sb.append(url);
            }
            url = sb.toString();
            // A string longer than 256 characters is cut to its first 255, while one of exactly
            // 256 is kept whole.
            if (url.length() > 256) {
                url = url.substring(0, 255);
            }
            errorModule.exceptionCode = url;

            // The id is the business type with the current uptime in milliseconds appended, e.g.
            // type X at uptime 9000 gives 'X9000'.
            errorModule.exceptionId = errorModule.businessType + SystemClock.uptimeMillis();
            errorModule.exceptionDetail = detailBuilder.format(stage);
            errorModule.throwable = null;
            errorModule.thread = null;

            errorModule.exceptionVersion = "1.0.0";

            JSONObject jsonObject = new JSONObject();
            try {
                // Value details, not object details, go into arg1 under reasons; appearance and
                // appends are added only when non-null.
                jsonObject.put("duration", stage.getDuration());

                Map appearance = stage.getAppearance();
                if (appearance != null) {
                    jsonObject.put("appearance", new JSONObject(appearance));
                }

                Reasons reasons = stage.getReasons();
                if (reasons != null && reasons.getValueDetails() != null) {
                    jsonObject.put("reasons", new JSONObject(reasons.getValueDetails()));
                }

                Map appendInfos = stage.getAppendInfos();
                if (stage.getAppendInfos() != null) {
                    jsonObject.put("appends", new JSONObject(appendInfos));
                }
            } catch (Exception e) {

            }
            errorModule.exceptionArg1 = jsonObject.toString();
            // arg2 starts 'WeakNet=true' or 'WeakNet=false', then adds each error after a comma
            // with its colons turned into '=', so 'code:5' becomes ',code=5'.
            sb = UtTrackHelper.startBuilder("WeakNet=");

            sb.append(stage.hasWeakNet());

            for (String error : stage.getErrors()) {
                sb.append(",");
                sb.append(error.replace(":", "="));
            }

            // Network errors go in a bracketed group, each preceded by a comma, so errors a and b
            // give ',NetworkError=[,a,b]'.
            if (stage.getNetErrors().size() != 0) {
                sb.append(",NetworkError=[");
                for (String error : stage.getNetErrors()) {
                    sb.append(",");
                    sb.append(error);

                }

                sb.append("]");
            }
            url = sb.toString();
            // The same 256/255 length cut as the exception code applies here.
            if (url.length() > 256) {
                url = url.substring(0, 255);
            }
            errorModule.exceptionArg2 = url;

            errorModule.exceptionArg3 = "arg3";
            Random random = new Random();
            HashMap<String, Object> errorArgs = new HashMap<String, Object>();
            Map appearance = stage.getAppearance();
            // One appearance value is picked at random; a null or empty map adds no appearance
            // entry.
            if (appearance != null && appearance.size() != 0) {
                Object[] errs = appearance.values().toArray();
                int idx = random.nextInt(errs.length);
                errorArgs.put("appearance", errs[idx]);
            }
            Reasons reasons = stage.getReasons();
            if (reasons != null) {

                Map<String, Object> objectMaps = reasons.getObjectDetails();
                if (objectMaps != null) {
                    // Object details are added after the appearance entry, so a reason key named
                    // 'appearance' replaces the sampled value.
                    errorArgs.putAll(objectMaps);
                }
            }
            errorModule.exceptionArgs = errorArgs;

            // The context comes from AppContext2 and is read at the start of onStage.
            BizErrorReporter.getInstance().send(context, errorModule);
            androidx.preference.f_2.d("TBSender", "send whitePage");
        }
    }

}
