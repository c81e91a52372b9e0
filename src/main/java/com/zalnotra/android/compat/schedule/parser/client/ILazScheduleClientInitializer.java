package com.zalnotra.android.compat.schedule.parser.client;

import java.util.Map;

/**
 * Implementations are found through manifest meta-data whose value is
 * "ILazScheduleClientInitializer" and whose key is the class name.
 */
public interface ILazScheduleClientInitializer {

    /**
     * @param initParams out initialize params
     */
    void init(Map<Object, Object> initParams);

    /**
     * @return 返回module给调度框架
     */
    ScheduleModule registerModule();

}
