/*
 * Routes both callback outcomes through one topic switch to a fresh strategy instance per map. The
 * strategies tell success from failure themselves by reading errorCode.
 */
package com.zalnotra.android.nexp.apm;

import com.zalnotra.android.nexp.apm.strategy.ApmStrategy;
import com.zalnotra.android.nexp.apm.strategy.PageLoadDiagnoseStrategy;
import com.zalnotra.android.nexp.apm.strategy.StartupCollectStrategy;

import java.util.HashMap;

public final class ApmDispatcher implements ApmCallback {

    public static void dispatchByTopic(HashMap<String, String> args) {
        String topic = args.get("topic");

        ApmStrategy apmStrategy = null;
        // Exact match: ApmSender writes these literal topics, so any other topic, or a null one,
        // does nothing.
        if ("/startup".equals(topic))
            apmStrategy = new StartupCollectStrategy();
        else if ("/pageLoad".equals(topic))
            apmStrategy = new PageLoadDiagnoseStrategy();

        if (apmStrategy != null)
            apmStrategy.handle(args);
    }

    @Override
    public final void onSuccess(HashMap<String, String> args) {
        dispatchByTopic(args);
    }

    @Override
    public final void onFailure(HashMap<String, String> args) {
        dispatchByTopic(args);
    }
}
