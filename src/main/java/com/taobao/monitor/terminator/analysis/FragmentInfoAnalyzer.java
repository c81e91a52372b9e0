/*
 * Keeps the value map of the latest APP_INFO SYSTEM element named FragmentInfoCollector and
 * returns it as the reason's object details.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.Map;

public final class FragmentInfoAnalyzer implements StageAnalyzer {

    Map<String, Object> fragmentValues ;

    @Override
    public final void onElement(StageElement stageElement) {
        // A later matching element replaces the earlier map.
        if("APP_INFO".equals(stageElement.getBizType())&&"SYSTEM".equals(stageElement.getStageType())&&"FragmentInfoCollector".equals(stageElement.getStageName())){
            fragmentValues = stageElement.getValues();
        }
    }

    @Override
    public final Reasons getReasons() {
        // Returns null rather than an empty Reasons when no such element arrived.
        if(null!= fragmentValues)
         return new Reasons(fragmentValues,null);
        else
            return null;
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }
}
