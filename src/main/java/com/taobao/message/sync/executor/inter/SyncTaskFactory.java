package com.taobao.message.sync.executor.inter;

import com.taobao.message.sync.executor.BizModel;

import java.util.ArrayList;

/** A task rule that decides per business model (accept) and makes a list of sync tasks. */
public interface SyncTaskFactory extends BizTaskFactory {

    boolean accept(BizModel bizModel);

    @Override
    ArrayList createTasks(ArrayList bizModels);

    /**
     * Null and non-BizModel objects return false here, so accept never sees them.
     */
    @Override
    default boolean match(Object bizModel) {
        return bizModel instanceof BizModel && accept((BizModel) bizModel);
    }
}
