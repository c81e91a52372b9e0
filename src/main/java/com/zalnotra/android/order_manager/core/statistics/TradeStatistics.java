/*
 * Shared base for page statistics. It extends the network-result listener so a statistics object
 * can be given to a remote call directly. It also holds the monitoring constants, the clock and a
 * small formatting helper used by subclasses. Stage times come from the uptime clock, so
 * wall-clock changes do not shift the differences between them.
 */
package com.zalnotra.android.order_manager.core.statistics;

import android.os.SystemClock;

import com.ali.ha.fulltrace.a_2;
import com.alibaba.android.ultron.network.AbsUltronRemoteListener;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.monitor.impl.data.f_2;

import java.util.Map;

public abstract class TradeStatistics extends AbsUltronRemoteListener {
    public static final boolean DEBUG = false;

    // ---------------------- 订单模块渲染相关监控常量定义 -----------------------
    public static final String LAZ_TRADE_VALUE_NO = "0";
    public static final String LAZ_TRADE_VALUE_YES = "1";
    public static final String LAZ_TRADE_VALUE_UNKNOWN = "UNKNOWN";

    // -------------------------- 各个阶段渲染相关耗时统计 --------------------------------------

    public static final String KEY_LAST_PAGE = "lastPage";
    public static final String LAZ_TRADE_STAT_MODULE = "Lazada_Trade_Stat";

    public static final String LAZ_TRADE_KEY_HAVE_CACHE = "key_have_cache";
    public static final String LAZ_TRADE_KEY_CACHE_BY_MEMORY = "key_cache_by_memory";

    public static final String LAZ_TRADE_KEY_TOTAL_COST = "key_total_cost";
    public static final String LAZ_TRADE_KEY_USER_ACTION_COST = "key_user_action_cost";
    public static final String LAZ_TRADE_KEY_ROUTER_COST = "key_router_cost";

    public static final String LAZ_TRADE_KEY_NET_BIND_DATA_START_COST = "key_net_bind_data_start_cost";
    public static final String LAZ_TRADE_KEY_CACHE_LOAD_START_COST = "key_cache_load_start_cost";
    public static final String LAZ_TRADE_KEY_NET_LOAD_START_COST = "key_net_load_start_cost";
    public static final String LAZ_TRADE_KEY_CACHE_BIND_DATA_START_COST = "key_cache_bind_data_start_cost";
    public static final String LAZ_TRADE_KEY_CACHE_TOTAL_COST = "key_cache_total_cost";
    public static final String LAZ_TRADE_KEY_NET_TOTAL_COST = "key_net_total_cost";

    public static final String LAZ_TRADE_KEY_CACHE_LOAD_COST = "key_cache_load_cost";
    public static final String LAZ_TRADE_KEY_CACHE_PARSE_COST = "key_cache_parse_cost";
    public static final String LAZ_TRADE_KEY_CACHE_BIND_DATA_COST = "key_cache_bind_data_cost";

    public static final String LAZ_TRADE_KEY_NET_LOAD_COST = "key_net_load_cost";
    public static final String LAZ_TRADE_KEY_NET_PARSE_DATA_COST = "key_net_parse_data_cost";
    public static final String LAZ_TRADE_KEY_NET_BIND_DATA_COST = "key_net_bind_data_cost";

    // -------------------------- MTOP请求异常打点 --------------------------------------
    public static final String LAZ_TRADE_API_STAT_MONITOR_POINT = "Api_Cost";

    public static final String LAZ_TRADE_API_STAT_DIMEN_API = "api";
    public static final String LAZ_TRADE_API_STAT_DIMEN_ARGS = "";
    public static final String LAZ_TRADE_API_STAT_DIMEN_RET_CODE = "";
    public static final String LAZ_TRADE_API_STAT_DIMEN_RET_TYPE = "";
    public static final String LAZ_TRADE_API_STAT_DIMEN_SCENE = "bizScene";
    public static final String LAZ_TRADE_API_STAT_DIMEN_SIZE = "";
    public static final String LAZ_TRADE_API_STAT_DIMEN_TOTAL_TIME = "totalTime";

    /**
     * List and detail render cost use separate monitor point names.
     */
    public static final String LAZ_OM_LIST_PAGE_RENDER_MONITOR_POINT = "om_list_page_render_cost";
    public static final String LAZ_OM_DETAIL_PAGE_RENDER_MONITOR_POINT = "om_detail_page_render_cost";



    public static long currentTimeMillis() {
        // Milliseconds since boot, excluding deep sleep. Only the difference between two readings
        // is meaningful, and the count restarts after a reboot.
        return SystemClock.uptimeMillis();
    }

    public static long getAPMJumpTime() {
        return f_2.l;
    }

    public static String getLastTopActivity() {
        return f_2.d;
    }

    public static String getMeasureValueSetString(MeasureValueSet measureValueSet) {
        // A null set, a null map or an empty map all give "{}".
        if (measureValueSet == null || measureValueSet.getMap() == null || measureValueSet.getMap().isEmpty()) {
            return "{}";
        }

        StringBuilder builder = a_2.a("");
        for (Map.Entry<String, MeasureValue> entry : measureValueSet.getMap().entrySet()) {
            // Each entry is written as key, '=', value and a comma, and getValue is not called on
            // a null value. For keys a and b with values v1 and v2, the text ends a=v1,b=v2,}
            // after the builder's start, with the brace added after the loop. Entry order follows
            // the map's iteration order.
            builder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue().getValue()).append(",");
        }
        builder.append("}");
        return builder.toString();
    }


}
