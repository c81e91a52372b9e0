/*
 * Tracks a page's render progress as a numeric step: -1 before init, init 0, cache stages 10 to
 * 14, first-network stages 20 to 24 and finished 100. Callers push stages through
 * updateRenderStatisticsState. It checks a remote switch, applies the stage to currentStep and,
 * for the four bind-data stages, forwards the key and time to the subclass's
 * onCurrentProcedureEvent. The network result callbacks feed the same path with the load-end
 * stage. Subclasses supply the procedure-event sink and the previous-page spm lookup.
 */
package com.zalnotra.android.order_manager.core.statistics;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.order_manager.utils.LazOMOrangeProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

/**
 *     渲染相关的统计
 */
public abstract class OMRenderStatistics extends TradeStatistics {
    public static final int LZD_TRADE_INIT_STATE = 0;
    /**
     * -1 is the starting step. It has no case in the switch, so pushing it changes nothing.
     */
    public static final int LZD_TRADE_PAGE_JUMP_STATE = LZD_TRADE_INIT_STATE - 1;
    public static final int LZD_TRADE_FINISH_STATE = LZD_TRADE_INIT_STATE + 100;


    // 有缓存首先加载缓存的时候，每步结束处必须按照顺序递增
    public static final int LZD_TRADE_CACHE_LOAD_START = LZD_TRADE_INIT_STATE + 10;
    public static final int LZD_TRADE_CACHE_LOAD_END = LZD_TRADE_CACHE_LOAD_START + 1;
    public static final int LZD_TRADE_CACHE_PARSE_END = LZD_TRADE_CACHE_LOAD_START + 2;
    public static final int LZD_TRADE_CACHE_BINDDATA_START = LZD_TRADE_CACHE_LOAD_START + 3;
    public static final int LZD_TRADE_CACHE_BINDDATA_END = LZD_TRADE_CACHE_LOAD_START + 4;

    // 请求网络一定加载网络的时候必须按照顺序递增
    public static final int LZD_TRADE_FIRST_NET_LOAD_START = LZD_TRADE_INIT_STATE + 20;
    public static final int LZD_TRADE_FIRST_NET_LOAD_END = LZD_TRADE_FIRST_NET_LOAD_START + 1;
    public static final int LZD_TRADE_FIRST_NET_PARSE_END = LZD_TRADE_FIRST_NET_LOAD_START + 2;
    public static final int LZD_TRADE_FIRST_NET_BINDDATA_START = LZD_TRADE_FIRST_NET_LOAD_START + 3;
    public static final int LZD_TRADE_FIRST_NET_BINDDATA_END = LZD_TRADE_FIRST_NET_LOAD_START + 4;

    /**
     * This IntDef has source retention, so only lint checks it. At runtime any other int falls to
     * the default branch and is ignored.
     */
    @IntDef({LZD_TRADE_INIT_STATE, LZD_TRADE_PAGE_JUMP_STATE, LZD_TRADE_FINISH_STATE, LZD_TRADE_CACHE_LOAD_START,
            LZD_TRADE_CACHE_LOAD_END, LZD_TRADE_CACHE_PARSE_END,
            LZD_TRADE_CACHE_BINDDATA_START, LZD_TRADE_CACHE_BINDDATA_END, OMRenderStatistics.LZD_TRADE_FIRST_NET_LOAD_START,
            LZD_TRADE_FIRST_NET_LOAD_END, LZD_TRADE_FIRST_NET_PARSE_END, LZD_TRADE_FIRST_NET_BINDDATA_START,
            LZD_TRADE_FIRST_NET_BINDDATA_END})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RenderState {}

    /**
     * Defaults to the uptime at construction. Setting it to null makes every stage handler return
     * early, which freezes currentStep.
     */
    private Object mIdentifier = currentTimeMillis();
    private int currentStep = LZD_TRADE_PAGE_JUMP_STATE;

    public boolean isFinished() {
        return currentStep == LZD_TRADE_FINISH_STATE;
    }

    public boolean isProcessing() {
        // The range is strictly between 0 and 100, so -1, init and finished all count as not
        // processing, while any cache or network step does.
        return currentStep > LZD_TRADE_INIT_STATE && currentStep < LZD_TRADE_FINISH_STATE;
    }

    public int getCurrentStep() {
        return this.currentStep;
    }

    public Object getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(Object identifier) {
        mIdentifier = identifier;
    }

    /**
     * 渲染节点状态更新，不带时间
     */
    public OMRenderStatistics updateRenderStatisticsState(@RenderState int state) {
        // Passes null params, and that overload then takes the current uptime as the time.
        return updateRenderStatisticsState(state, null);
    }

    /**
     * 渲染节点状态更新, 带时间输入
     */
    public OMRenderStatistics updateRenderStatisticsState(@RenderState int nextState, long time, HashMap<String, Object> params) {
        // 开关打开才更新状态
        boolean openSwitch = LazOMOrangeProvider.isSwitchOpen("om_switch_page_render_statistics", "0");
        // With the switch off the object is returned untouched, so the step stays where it was.
        if (!openSwitch) {
            return this;
        }
        switch (nextState) {
            case LZD_TRADE_INIT_STATE:
                onInit(time, params);
                break;

            // ------------------------------- CACHE节点 ------------------------------------
            case LZD_TRADE_CACHE_LOAD_START:
                onCacheLoadStart(time);
                break;

            case LZD_TRADE_CACHE_LOAD_END:
                onCacheLoadEnd(time, params);
                break;

            case LZD_TRADE_CACHE_PARSE_END:
                onCacheParseEnd(time);
                break;

            case LZD_TRADE_CACHE_BINDDATA_START:
                onCacheBindDataStart(time);
                break;

            case LZD_TRADE_CACHE_BINDDATA_END:
                onCacheBindDataEnd(time);
                break;

            // ---------------------------- Network节点 ----------------------------
            case LZD_TRADE_FIRST_NET_LOAD_START:
                // Network stages only move forward: each applies only if currentStep is below it.
                // For example, if a success result already set 21, a later load start of 20 is
                // dropped. From any cache step (10 to 14), every network stage applies.
                if(currentStep < LZD_TRADE_FIRST_NET_LOAD_START) {
                    onNetLoadStart(time);
                }
                break;

            case LZD_TRADE_FIRST_NET_LOAD_END:
                if(currentStep < LZD_TRADE_FIRST_NET_LOAD_END) {
                    onNetLoadEnd(time, params);
                }
                break;

            case LZD_TRADE_FIRST_NET_PARSE_END:
                if(currentStep < LZD_TRADE_FIRST_NET_PARSE_END) {
                    onNetParseEnd(time);
                }
                break;

            case LZD_TRADE_FIRST_NET_BINDDATA_START:
                if(currentStep < LZD_TRADE_FIRST_NET_BINDDATA_START) {
                    onNetBindDataStart(time);
                }
                break;

            case LZD_TRADE_FIRST_NET_BINDDATA_END:
                if(currentStep < LZD_TRADE_FIRST_NET_BINDDATA_END) {
                    onNetBindDataEnd(time);
                }
                break;

            case LZD_TRADE_FINISH_STATE:
                // A finish is ignored once currentStep is 100, so onRenderEnd runs once until an
                // init resets the step.
                if (currentStep < LZD_TRADE_FINISH_STATE) {
                    onRenderEnd(time);
                }
                break;

            default:
                break;
        }
        return this;
    }

    /**
     * 渲染节点状态更新, 不带时间输入
     */
    public OMRenderStatistics updateRenderStatisticsState(@RenderState int state, HashMap<String, Object> params) {
        // The time comes from TradeStatistics.currentTimeMillis, which reads the uptime clock, not
        // wall time.
        return updateRenderStatisticsState(state, TradeStatistics.currentTimeMillis(), params);
    }

    private void onInit(long time, HashMap<String, Object> params) {
        if (mIdentifier == null) {
            return;
        }

        // Init is unguarded, so it resets the step to 0 from any point and starts a new pass.
        currentStep = LZD_TRADE_INIT_STATE;
    }

    private void onCacheLoadStart(long time) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_CACHE_LOAD_START;
    }

    private void onCacheLoadEnd(long time, HashMap<String, Object> params) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_CACHE_LOAD_END;
    }

    private void onCacheParseEnd(long time) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_CACHE_PARSE_END;
    }

    private void onCacheBindDataStart(long time) {
        if(mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_CACHE_BINDDATA_START;
        // Only the four bind-data handlers forward the time to subclasses; the other handlers only
        // record the step.
        onCurrentProcedureEvent("LZD_CACHE_BINDDATA_START", time);
    }

    private void onCacheBindDataEnd(long time) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_CACHE_BINDDATA_END;
        onCurrentProcedureEvent("LZD_CACHE_BINDDATA_END", time);
    }

    private void onNetLoadStart(long time) {
        if(mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_FIRST_NET_LOAD_START;
    }

    private void onNetLoadEnd(long time, HashMap<String, Object> params) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_FIRST_NET_LOAD_END;
    }

    private void onNetParseEnd(long time) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_FIRST_NET_PARSE_END;
    }

    private void onNetBindDataStart(long time) {
        if(mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_FIRST_NET_BINDDATA_START;
        onCurrentProcedureEvent("LZD_FIRST_NET_BINDDATA_START", time);
    }

    private void onNetBindDataEnd(long time) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_FIRST_NET_BINDDATA_END;
        onCurrentProcedureEvent("LZD_FIRST_NET_BINDDATA_END", time);
    }

    /**
     * An override must call super, or the finished step is never recorded and isFinished stays
     * false.
     */
    protected void onRenderEnd(long time) {
        if (mIdentifier == null) {
            return;
        }

        currentStep = LZD_TRADE_FINISH_STATE;
    }

    /**
     * Receives each bind-data stage key with its time, and is called only after currentStep has
     * been updated.
     */
    protected abstract void onCurrentProcedureEvent(String key, long param);


    /**
     * Subclasses return the spm of the page the user came from, or null when it cannot be found.
     */
    protected abstract String getPreviousSpmInfo();

    // ---------------- mtop相关打点 --------------------
    @Override
    public void onResultSuccess(JSONObject arg0) {
        HashMap<String, Object> params = new HashMap<>();
        // Both result callbacks report load end (21) and differ only in the value under the
        // return-code dimension key: yes here, no on error.
        params.put(LAZ_TRADE_API_STAT_DIMEN_RET_CODE, LAZ_TRADE_VALUE_YES);
        updateRenderStatisticsState(LZD_TRADE_FIRST_NET_LOAD_END, params);
    }

    @Override
    public void onResultError(MtopResponse arg0, String arg1) {
        HashMap<String, Object> params = new HashMap<>();
        params.put(LAZ_TRADE_API_STAT_DIMEN_RET_CODE, LAZ_TRADE_VALUE_NO);

        updateRenderStatisticsState(LZD_TRADE_FIRST_NET_LOAD_END, params);
    }

}
