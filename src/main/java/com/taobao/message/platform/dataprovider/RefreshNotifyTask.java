package com.taobao.message.platform.dataprovider;

import com.taobao.message.kit.core.BaseTask2;

/** A load failed: the provider stops loading and the load's listener hears the failure. */
final class RefreshNotifyTask extends BaseTask2 {
    final NodeDataProvider.BaseDataProcessor processor;
    final String errorCode;
    final String errorMessage;

    RefreshNotifyTask(NodeDataProvider.BaseDataProcessor processor, String errorCode, String errorMessage) {
        this.processor = processor;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void execute() {
        // Loading is finished first, so the provider is no longer loading when the listener hears
        // the failure.
        NodeDataProvider.finishLoading(processor.outerProvider());
        if (processor.listener != null) {
            processor.listener.onFailure(null, errorCode, errorMessage);
        }
    }
}
