/*
 * Tracks the first network load of a detail page as a fixed chain of steps: load start, load end,
 * parse end, bind-data start and bind-data end. Each step reached in order is logged as an APM
 * procedure event named after that step. An out-of-order or unknown step, or a call to finish,
 * moves to a final state from which no further step is accepted. A separate map holds extra values
 * for the load until release.
 */
package com.zalnotra.android.pdp.module.performance;

import com.zalnotra.android.apm.LazAPMProcedureHelper;

public final class LoadStateTracker {

    private static final String LZD_FIRST_NET_LOAD_START = "LZD_FIRST_NET_LOAD_START";
    private static final String LZD_FIRST_NET_LOAD_END = "LZD_FIRST_NET_LOAD_END";
    private static final String LZD_FIRST_NET_PARSE_END = "LZD_FIRST_NET_PARSE_END";
    private static final String LZD_FIRST_NET_BINDDATA_START = "LZD_FIRST_NET_BINDDATA_START";
    private static final String LZD_FIRST_NET_BINDDATA_END = "LZD_FIRST_NET_BINDDATA_END";

    private static final String FINISH_STATE = "finish_state";
    private static final String INIT_STATE = "init_state";
    private String state = INIT_STATE;

    public LoadStateTracker() {
    }

    // advance state, return true if the transition is legal
    private boolean advanceState(String next) {
        boolean ok = false;
        // Each case accepts only the step that comes right before it. Anything else, including
        // finish_state or a repeated step, leaves ok false. A null next makes the String switch
        // throw NullPointerException.
        switch (next) {
            case LZD_FIRST_NET_LOAD_START:
                if (INIT_STATE.equals(state)) {
                    state = LZD_FIRST_NET_LOAD_START;
                    ok = true;
                }
                break;
            case LZD_FIRST_NET_LOAD_END:
                if (LZD_FIRST_NET_LOAD_START.equals(state)) {
                    state = LZD_FIRST_NET_LOAD_END;
                    ok = true;
                }
                break;
            case LZD_FIRST_NET_PARSE_END:
                if (LZD_FIRST_NET_LOAD_END.equals(state)) {
                    state = LZD_FIRST_NET_PARSE_END;
                    ok = true;
                }
                break;
            case LZD_FIRST_NET_BINDDATA_START:
                if (LZD_FIRST_NET_PARSE_END.equals(state)) {
                    state = LZD_FIRST_NET_BINDDATA_START;
                    ok = true;
                }
                break;
            case LZD_FIRST_NET_BINDDATA_END:
                if (LZD_FIRST_NET_BINDDATA_START.equals(state)) {
                    state = LZD_FIRST_NET_BINDDATA_END;
                    ok = true;
                }
                break;
        }
        return ok;
    }

    public void markLoadStart() {
        if (advanceState(LZD_FIRST_NET_LOAD_START)) {
            LazAPMProcedureHelper.addProcedureEvent(0L, "MrvDetailActivity", state);
        } else {
            // Example: a second markLoadStart finds the state at LZD_FIRST_NET_LOAD_START instead
            // of init_state, so tracking ends.
            state = FINISH_STATE;
        }
    }

    /**
     * Callers must pass the exact constant strings, which are private to this class. Example:
     * after markLoadStart, recordStep("LZD_FIRST_NET_PARSE_END") skips the load-end step, so the
     * state becomes finish_state and every later step is refused.
     */
    public void recordStep(String newState) {
        if (advanceState(newState)) {
            LazAPMProcedureHelper.addProcedureEvent(0L, "MrvDetailActivity", state);
        } else {
            state = FINISH_STATE;
        }
    }

    public void finish() {
        state = FINISH_STATE;
    }


    public String getState() {
        return state;
    }

    /** Extra values of this load (such as the sku count), kept until release. */
    private final java.util.HashMap<String, Object> properties = new java.util.HashMap<String, Object>();

    public void addProperties(java.util.Map<String, ?> values) {
        if (values != null) {
            properties.putAll(values);
        }
    }

    /**
     * Returns the live map, so the caller's changes show up here and release clears the caller's
     * view as well.
     */
    public java.util.Map<String, Object> getProperties() {
        return properties;
    }

    /** Drops the values kept for this load. */
    public void release() {
        properties.clear();
    }


}
