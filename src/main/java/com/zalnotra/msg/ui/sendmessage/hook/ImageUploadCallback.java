/*
 * Receives the outcome of an image upload started by SendImageMessageHook and wakes the thread
 * waiting on the shared GateLatch. On a non-empty result string, it stores that string as osskey
 * in the message's template JSON, marks the shared UploadResult as uploaded and opens the latch.
 * Every other path reports an exception to the monitor and opens the latch with uploaded still
 * false.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.open.MessageQueryService;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.lock.GateLatch;

final class ImageUploadCallback implements MessageQueryService.QueryCallback {

    ImageUploadCallback(MessageDO message, SendImageMessageHook.UploadResult uploadResult, GateLatch lock){
        this.message = message;
        this.uploadState = uploadResult;
        this.lock = lock;
    }

    final SendImageMessageHook.UploadResult uploadState;

    final MessageDO message;

    final GateLatch lock;

    @Override
    public final void onError(String s, String s1) {
        ConfigManager.getInstance().getMonitorAdapter().commitException("Page_IM_Image", "uploadFile", android.taobao.windvane.embed.a_2.a("", s), s1);
        lock.open();
    }

    @Override
    public final void onResult(Object o, String s) {
            if(TextUtils.isEmpty(s)){
                ConfigManager.getInstance().getMonitorAdapter().commitException("Page_IM_detail_send_image", "uploadFile", "url_empty", "url_empty");
            }else {
                ConfigManager.getInstance().getMonitorAdapter().commitCount("Page_IM_detail_send_image", "uploadFile");
                try {
                    // Any exception here, such as templateData that is not a JSON object, is
                    // swallowed and falls through to onError.
                    JSONObject template = JSON.parseObject(message.templateData);
                    template.put("osskey", s);
                    message.templateData = JSON.toJSONString(template);
                    // The flag is set before open() so that the waiting thread sees true when it
                    // wakes.
                    uploadState.uploaded = true;
                    lock.open();
                    return;
                } catch (Exception e) {
                }
            }
        // Reached for an empty result or a failed template update and reported with code -1. An
        // empty URL therefore logs two exceptions before the latch opens.
        onError("-1", null);

    }
}
