/*
 * Compares the app-launch count from VisitCounter with a count expression held directly as a
 * String config, such as ">=3", using the shared matchCount rule.
 */
package com.taobao.android.behavix.task.condition;

import com.taobao.android.behavix.behavixswitch.ConfigModel;
import com.taobao.android.behavix.VisitCounter;

import java.io.Serializable;

public final class AppInCondition extends Condition {

    public AppInCondition(Serializable config, ConfigModel configModel) {
        super(config, configModel);
    }

    @Override
    public final ConditionResult evaluate() {
        if( this.config instanceof String){
            String count = (String) this.config;
            int visitTimes = VisitCounter.getAppInTimes();
            boolean match = matchCount(visitTimes, count);
            String.format("APP_IN visitTimes:%s, match: %s", visitTimes, match);
            return new ConditionResult(match);
        }else{
            // A config that is not a String, including null, gives a result with isMatch false.
            return new ConditionResult();
        }
    }
}
