/*
 * Gathers unrelated static helpers around one instance method. Logging calls pass two static
 * switches, loggable and debugMode, before reaching TLog. Tracking helpers turn a bizParams map
 * into page names, SPM strings and UT parameters: the "m" entry equal to "tpp_imageSearch" selects
 * the photo-search values, and any other value selects the find-similar values. sendMtopRequest
 * builds and starts an MTOP call, and markStartTime and getElapsedMillis share one static start
 * time. filterSegments sorts cart components into a page structure; the static fields are plain,
 * unsynchronized and shared by every caller in the process.
 */
package com.alibaba.android.dingtalk.anrcanary.base.launch;

import android.app.Activity;
import android.os.SystemClock;
import android.taobao.windvane.embed.WebStringUtils;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.utils.MtopProvider;
import com.alvavia.android.login.core.network.LazUserMtopRequest;
import com.alvavia.android.login.core.network.LazUserRemoteListener;
import com.alvavia.android.trade.core.component.ManagementComponent;
import com.alvavia.android.trade.core.component.RootComponent;
import com.alvavia.android.trade.core.mode.ComponentTag;
import com.alvavia.android.trade.shopping.structure.AriseCartPageStructure;
import com.zalnotra.aios.base.dinamic.model.DxCardItem;
import com.zalnotra.aios.base.utils.ParamsEncoder;
import com.zalnotra.android.OrangeServerConfig;
import com.zalnotra.android.search.dx.DxCardHelper;
import com.zalnotra.android.search.similar.model.SimilarPageModel;
import com.zalnotra.android.search.srp.datasource.LasDatasource;
import com.zalnotra.android.search.srp.datasource.LasSearchResult;
import com.zalnotra.android.trade.kit.core.filter.FilterResult;
import com.zalnotra.android.trade.kit.core.filter.SegmentFilter;
import com.zaldelio.android.R;
import com.zaldelio.android.silkroad.component.FloatTipsComponent;
import com.zaldelio.android.silkroad.component.LazToastComponent;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopRequest;

public final class AppLogger implements SegmentFilter {
    /**
     * Master switch for every logging method here; it defaults to on, so info, warn and error
     * lines are written until setLogEnabled(false) is called.
     */
    private static boolean loggable = true;
    /**
     * Second gate for debug-level output: the logX family and debug/verbose write nothing until
     * enableDebug() sets it, and no method here clears it again.
     */
    private static boolean debugMode;
    /**
     * Start time in uptime milliseconds; -1 means markStartTime has not been called yet, which
     * getElapsedMillis turns into 0.
     */
    private static long startTimeMillis = -1L;

    public static final int[] CALENDAR_VIEW_ATTRS = {R.attr.calendar_height, R.attr.calendar_padding, R.attr.calendar_padding_left,
            R.attr.calendar_padding_right, R.attr.current_day_text_color, R.attr.current_month_text_color,
            R.attr.day_text_size, R.attr.max_year, R.attr.max_year_day, R.attr.max_year_month, R.attr.min_year,
            R.attr.min_year_day, R.attr.min_year_month, R.attr.month_view_auto_select_day, R.attr.month_view_scrollable,
            R.attr.month_view_show_mode, R.attr.select_mode, R.attr.selected_text_color, R.attr.week_background,
            R.attr.week_bar_height, R.attr.week_line_background, R.attr.week_line_margin, R.attr.week_start_with,
            R.attr.week_text_color, R.attr.week_text_size};


    public static boolean isLogEnabled() {
        return loggable;
    }

    public static void setLogEnabled(boolean enabled) {
        loggable = enabled;
    }

    public static void enableDebug() {
        debugMode = true;
    }

    /**
     * Builds UT tracking parameters for a search result page. When page is non-null, its tracker
     * supplies spm-url and spm-pre, and spm-pre is stored even when it is empty or null. With a
     * non-empty bizParams, spm-url falls back to the bizParams entry only if the tracker gave
     * none, and spm-cnt follows "m": "tpp_imageSearch" gives a2a4p.photosearchresult, any other
     * value gives a2a4p.findsameresult.
     */
    public static HashMap buildSpmParams(HashMap bizParams, Activity page) {
        HashMap utParams = new HashMap<>();
        String spmUrl = "";
        if (page != null) {
            spmUrl = UTAnalytics.getInstance().getDefaultTracker().getPageSpmUrl(page);
            if (!TextUtils.isEmpty(spmUrl)) {
                utParams.put("spm-url", spmUrl);
            }

            String spmPre = UTAnalytics.getInstance().getDefaultTracker().getPageSpmPre(page);
            utParams.put("spm-pre", spmPre);

        }


         // 业务参数
         if (bizParams != null && !bizParams.isEmpty()) {
             if (TextUtils.isEmpty(spmUrl)) {
                 utParams.put("spm-url", (String) bizParams.get("spm-url"));
             }
             // The params entry goes through ParamsEncoder.encode before storage; similarType
             // comes from getSimilarType, which for a non-empty map always yields a non-empty
             // type.
             utParams.put("params", ParamsEncoder.encode((String) bizParams.get("params")));
             utParams.put("similarType", getSimilarType(bizParams));
             utParams.put("navbarStyle", (String) bizParams.get("navbarStyle"));
             utParams.put("spm-cnt", "tpp_imageSearch".equals((String) bizParams.get("m"))
                                         ? "a2a4p.photosearchresult"
                                         : "a2a4p.findsameresult");
         }
        // timestamp is always added, in milliseconds since the epoch, even when page and bizParams
        // are both null; src and sub_src are then present as keys with null values.
        utParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        utParams.put("src", null);
        utParams.put("sub_src", null);
        return utParams;
    }

    /**
     * Sends a click event for one card at position pos, returning early when dxCardItem is null.
     * Session ids come from datasource only when it is present, and the page name comes from
     * resolvePageName applied to the search result's page type.
     */
    public static void trackItemClick(LasDatasource datasource, DxCardItem dxCardItem, LasSearchResult lasSearchResult, SimilarPageModel similarPageModel, int pos) {

        if (dxCardItem == null) {
            return;
        }
        HashMap<String, Object> fullParams = new HashMap<>();
        if (datasource != null) {
            fullParams.put("pageSessionId",  datasource.getSessionIdManager() != null ? datasource.getSessionIdManager().getFixedId() : "");
            fullParams.put("sessionId", datasource.getSessionId());
        }
        // utLogMap starts as a copy of fullParams, so the additions below leave fullParams
        // unchanged.
        HashMap<String, Object> utLogMap = new HashMap<>(fullParams);
        HashMap<String, String> bizParams = similarPageModel.getBizParams();
        utLogMap.put("utPageName", resolvePageName(lasSearchResult.getMainInfo().pageType, bizParams));
        utLogMap.put("tab", similarPageModel.getBizParams().get("tab"));
        // The card's own utLogMap is forwarded as one JSON string only when it exists and is
        // non-empty.
        if (dxCardItem.data != null
            && dxCardItem.data.getJSONObject("utLogMap") != null
            && !dxCardItem.data.getJSONObject("utLogMap").isEmpty()) {
            utLogMap.put("utLogMapJSONString", JSON.toJSONString(dxCardItem.data.getJSONObject("utLogMap")));
        }
        // Both listno and itemIndex carry the same position as a decimal string; for example, pos
        // 3 gives "3" for each.
        utLogMap.put("listno", String.valueOf(pos));
        utLogMap.put("itemIndex", String.valueOf(pos));

        DxCardHelper.trackClick(dxCardItem, pos, similarPageModel.getBizParams(), null, utLogMap);

    }

    /**
     * Turns a LazUserMtopRequest into an MtopRequest and starts it with remoteListener attached.
     * When checkValid() fails, nothing is built or sent, so this call produces no callback on
     * remoteListener.
     */
    public static void sendMtopRequest(LazUserMtopRequest lazMtopRequest, LazUserRemoteListener remoteListener) {
        MtopRequest mtopRequest;
        if (lazMtopRequest.checkValid()) {
            mtopRequest = new MtopRequest();
            mtopRequest.setApiName(lazMtopRequest.mtopApiName);
            mtopRequest.setVersion(lazMtopRequest.mtopApiVersion);
            mtopRequest.setNeedEcode(lazMtopRequest.sessionSensitive);
            if (lazMtopRequest.requestParams != null) {
                // Request params are serialized to a JSON string with fastjson; without them the
                // request carries no data.
                mtopRequest.setData(JSON.toJSONString(lazMtopRequest.requestParams));
            }
        } else {
            mtopRequest = null;
        }

        if (mtopRequest != null) {
            MtopBusiness mtopBusiness = MtopBusiness.build(MtopProvider.getMtop(), mtopRequest);
            mtopBusiness.ttid(OrangeServerConfig.clientTag).useWua();
            mtopBusiness.reqMethod(lazMtopRequest.httpMethod);
            // Timeouts and the retry count are set only when positive, so zero or negative values
            // leave MtopBusiness at its own settings.
            if (lazMtopRequest.connectionTimeoutMills > 0) {
                mtopBusiness.setConnectionTimeoutMilliSecond(lazMtopRequest.connectionTimeoutMills);
            }
            if (lazMtopRequest.socketTimeoutMills > 0) {
                mtopBusiness.setSocketTimeoutMilliSecond(lazMtopRequest.socketTimeoutMills);
            }
            if (lazMtopRequest.retryTimes > 0) {
                mtopBusiness.retryTime(lazMtopRequest.retryTimes);
            }
            mtopBusiness.registerListener(remoteListener);
            mtopBusiness.startRequest();
        }

    }

    /**
     * Records the current SystemClock.uptimeMillis(); calling it again restarts the measurement.
     */
    public static void markStartTime() {
        startTimeMillis = SystemClock.uptimeMillis();
    }

    /**
     * Example: markStartTime at uptime 1000 and a call here at uptime 1500 return 500. Uptime does
     * not advance during deep sleep, so sleep time is not counted.
     */
    public static long getElapsedMillis() {
        if (startTimeMillis < 0L) {
            return 0L;
        }
        return SystemClock.uptimeMillis() - startTimeMillis;
    }

    /**
     * Unlike info, warn and error below, each logX method writes only when both loggable and
     * debugMode are true.
     */
    public static void logDebug(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.logd(tag, msg);
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.logv(tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.logi(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.logw(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.loge(tag, msg);
        }
    }

    /**
     * Folds the stack trace into the text as "msg:trace"; the three-argument logWarn and logError
     * instead hand the Throwable to TLog separately.
     */
    public static void logDebug(String tag, String msg, Throwable th) {
        if (loggable && debugMode) {
            TLog.logd(tag, String.format("%s:%s", msg, Log.getStackTraceString(th)));
        }
    }

    public static void logVerbose(String tag, String msg, Throwable th) {
        if (loggable && debugMode) {
            TLog.logv(tag, String.format("%s:%s", msg, Log.getStackTraceString(th)));
        }
    }

    public static void logInfo(String tag, String msg, Throwable th) {
        if (loggable && debugMode) {
            TLog.logi(tag, String.format("%s:%s", msg, Log.getStackTraceString(th)));
        }
    }

    public static void logWarn(String tag, String msg, Throwable th) {
        if (loggable && debugMode) {
            TLog.logw(tag, msg, th);
        }
    }

    /**
     * logWarning and logThrowable are aliases routing to logWarn and the three-argument logError,
     * so both keep the debugMode requirement.
     */
    public static void logWarning(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void logThrowable(String tag, String msg, Throwable th) {
        logError(tag, msg, th);
    }

    /**
     * Logs the exception with an empty message, under the same two gates.
     */
    public static void logWarn(String tag, Exception exc) {
        if (loggable && debugMode) {
            TLog.logw(tag, "", exc);
        }
    }

    public static void logError(String tag, String msg, Throwable th) {
        if (loggable && debugMode) {
            TLog.loge(tag, msg, th);
        }
    }

    // The app-wide log facade: info, warn and error lines are written whenever logging is on;
    // debug and verbose lines also need enableDebug(). Throwables are folded into the message.
    public static void log(String tag, String msg) {
        if (loggable) {
            TLog.logi(tag, msg);
        }
    }

    /**
     * Same behaviour as log above; i and n below simply delegate here.
     */
    public static void info(String tag, String msg) {
        if (loggable) {
            TLog.logi(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void n(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * debug and verbose behave exactly like logDebug and logVerbose, needing both gates.
     */
    public static void debug(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.logd(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (loggable && debugMode) {
            TLog.logv(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (loggable) {
            TLog.logw(tag, msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable th) {
        warn(tag, String.format("%s:%s", msg, Log.getStackTraceString(th)));
    }

    /**
     * Without a message, the logged text is the stack trace alone.
     */
    public static void warnWithThrowable(String tag, Throwable th) {
        warn(tag, Log.getStackTraceString(th));
    }

    public static void error(String tag, String msg) {
        if (loggable) {
            TLog.loge(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable th) {
        error(tag, String.format("%s:%s", msg, Log.getStackTraceString(th)));
    }

    /**
     * errorWithThrowable and exception are plain aliases of the three-argument error.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable th) {
        error(tag, msg, th);
    }

    public static void exception(String tag, String msg, Throwable th) {
        error(tag, msg, th);
    }

    /**
     * Picks the UT page name. A non-empty mainInfoPageName is used as is, or joined after "Page_"
     * through WebStringUtils.concat when "m" is "tpp_imageSearch". An empty one falls back to
     * page_photosearchresult or page_findsameresult by the same test. A null or empty bizParams
     * yields type "Page_errorResult", which fails that test, so the find-similar branch is taken.
     */
    public static String resolvePageName(String mainInfoPageName, HashMap bizParams) {
        String pageName = getPageType(bizParams);
        if (!TextUtils.isEmpty(mainInfoPageName)) {
            if ("tpp_imageSearch".equals(pageName)) {
                pageName = WebStringUtils.concat("Page_", mainInfoPageName);
            } else {
                pageName = mainInfoPageName;
            }
        } else {
            if ("tpp_imageSearch".equals(pageName)) {
                pageName = "page_photosearchresult";
            } else {
                pageName = "page_findsameresult";
            }
        }
        return pageName;
    }

    public static String getDefaultPageName(HashMap bizParams) {
        if ("tpp_imageSearch".equals(getPageType(bizParams))) {
            return "page_photosearchresult";
        } else {
            return "page_findsameresult";
        }
    }

    /**
     * Returns the "m" entry as the page type, or "Page_errorResult" for a null or empty map; a
     * non-empty map without "m" gives null.
     */
    public static String getPageType(HashMap bizParams) {
        String pageName;
        if (bizParams == null || bizParams.isEmpty()) {
            pageName = "Page_errorResult";
        } else {
            pageName = (String) bizParams.get("m");
        }
        return pageName;
    }

    /**
     * An explicit non-empty similarType wins. Otherwise "m" decides: "tpp_imageSearch" gives
     * imageSearchV2, and anything else, including a missing "m", gives findSimilarV2. A null or
     * empty map gives "".
     */
    public static String getSimilarType(HashMap bizParams) {
        String typeName;
        if (bizParams == null || bizParams.isEmpty()) {
            typeName = "";
        } else {
            if (!TextUtils.isEmpty((CharSequence) bizParams.get("similarType"))) {
                typeName = (String) bizParams.get("similarType");
            } else {

                String pageType = (String) bizParams.get("m");
                if (pageType != null && pageType.equals("tpp_imageSearch")) {
                    typeName = "imageSearchV2";
                } else {
                    typeName = "findSimilarV2";
                }

            }
        }
        return typeName;
    }

    /**
     * 获取 62 进制的字符串
     */
    public static String toBase62(long num) {
        // Digit order is 0-9 for values 0-9, then a-z for 10-35, then A-Z for 36-61.
        final char[] HEXES = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
            'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
        };
        if (num < 0) {
            // negative values fall through to "0"
        } else if (num == 0) {
            return "0";
        } else {
            StringBuilder strBuff = new StringBuilder();
            // Emits the least significant digit first, then reverses. Example: 125 gives digit 1
            // (125 % 62), then 2 (125 / 62 = 2), reversed to "21"; 61 gives "Z".
            while (num != 0) {
                strBuff.append(HEXES[(int) (num % 62)]);
                num /= 62;
            }
            return strBuff.reverse().toString();
        }
        return "0";
    }


    /**
     * Joins the spm-cnt chosen by "m" with pageName and blockId, using dots. A null or empty
     * bizParams returns "" at once, and blockId is appended only after a non-empty pageName.
     * Example: "list" and "item" with m "tpp_imageSearch" give
     * "a2a4p.photosearchresult.list.item"; with an empty pageName the result is just
     * "a2a4p.photosearchresult".
     */
    public static String buildSpmPath(String pageName, String blockId, HashMap bizParams) {

        String spm_cnt = "";
        if (bizParams != null && !bizParams.isEmpty()) {
            spm_cnt = "tpp_imageSearch".equals((String) bizParams.get("m"))
                          ? "a2a4p.photosearchresult"
                          : "a2a4p.findsameresult";
        } else {
            return spm_cnt;
        }
        StringBuilder spmPath = new StringBuilder(spm_cnt);

        if (!TextUtils.isEmpty(pageName)) {
            spmPath.append(".").append(pageName);
            if (!TextUtils.isEmpty(blockId)) {
                spmPath.append(".").append(blockId);
            }
        }

        return spmPath.toString();
    }

    /**
     * Sorts components, in list order, into a new AriseCartPageStructure by the tag each reports.
     * Any tag without its own case, including an unrecognized one, lands in the page body.
     */
    @Override
    public FilterResult filterSegments(List list) {
        AriseCartPageStructure structure = new AriseCartPageStructure();

        // Elements are cast to Component, so a non-Component element fails with
        // ClassCastException.
        for (Component component : (List<Component>) list) {

            ComponentTag tag = ComponentTag.fromDesc(component.getTag());

            List<Component> dst = structure.getPageBody();

            if (ComponentTag.NEW_TITLE == tag) {
                dst = structure.getPageTop();
            } else if (ComponentTag.EMPTY == tag) {
                dst = structure.getPageBody();
                structure.setEmpty(true);
            } else if (ComponentTag.MANAGER == tag) {
                structure.setBatchManagement((ManagementComponent) component);
                continue;
            } else if (ComponentTag.ORDER_TOTAL == tag) {
                // The order total goes to the sticky bottom list, while float coupons and common
                // popups share the float list.
                dst = structure.getStickBottom();
            }  else if (ComponentTag.ROOT == tag) {
                structure.setPageTitle((RootComponent) component);
                continue;
            } else if (ComponentTag.FLOAT_TIPS == tag) {
                structure.setWarningTips((FloatTipsComponent) component);
                continue;
            } else if (ComponentTag.FLOAT_COUPON == tag || ComponentTag.LAZ_COMMON_POPUP == tag) {
                dst = structure.getFloatComponents();
            } else if (ComponentTag.LAZ_TOAST == tag) {
                structure.setToast((LazToastComponent) component);
                continue;
            }

            dst.add(component);
        }

        return structure;
    }




}
