/*
 * Contract for analyzers fed stage elements one at a time through onElement. getReasons returns
 * object and value detail maps, or null.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

public interface StageAnalyzer {

    void onElement(StageElement stageElement);

    Reasons getReasons();

    void reset();

    void finish();

}
