/*
 * Flags an image problem when an APP_INFO element named UiAnalyzer carries an error code
 * containing UiImageAnalyzer. It then reports ImageError true with the same map as value details;
 * otherwise it reports false with no details.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import android.taobao.windvane.jsbridge.HashMapFactory;

import java.util.HashMap;

/**
 *  鱼鹰侦听白屏UI异常
 */

public final class ImageErrorAnalyzer implements StageAnalyzer {


    /**
     * Once set, the flag stays true, because no method in this class clears it.
     */
    private boolean imageError = false;

    @Override
    public final Reasons getReasons() {
        if (imageError){
            HashMap reasons = HashMapFactory.of("ImageError", "true");
            return new Reasons(reasons, reasons);
        }
        HashMap reasons = HashMapFactory.of("ImageError","false");
        return new Reasons(reasons,null);
    }

    @Override
    public final void onElement(StageElement stageElement) {

        final String bizType = stageElement.getBizType();
        final String stageName = stageElement.getStageName();

        if("APP_INFO".equals(bizType) && "UiAnalyzer".equals(stageName)){
            String errorCode = stageElement.getErrorCode();
            // This is a substring match, so any code containing UiImageAnalyzer counts; a null
            // code is skipped.
            if(errorCode != null && errorCode.contains("UiImageAnalyzer")){
                imageError = true;
            }
        }
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}
