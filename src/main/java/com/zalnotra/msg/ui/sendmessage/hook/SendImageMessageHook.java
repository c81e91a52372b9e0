/*
 * Before messages are sent remotely, uploads each message's local image and blocks the calling
 * thread until the upload callback reports or 30 seconds pass. The upload goes through the
 * MessageQueryService component. ImageUploadCallback writes the returned key into the template and
 * sets a per-message UploadResult. On success, upload time and file size are written into extras.
 * The save-to-local-DB step passes the list through unchanged.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zalnotra.msg.ui.open.ComponentRegistry;
import com.zalnotra.msg.ui.open.MessageQueryService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.lock.GateLatch;
import com.taobao.message.ripple.datasource.impl.sendmessage.SendMessageHook;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class SendImageMessageHook implements SendMessageHook< List<MessageDO>, CallContext > {
    @Override
    public final Object hookBeforeSendRemote(@NonNull List messageList, @NonNull CallContext context, HashMap<String, Object> extras) {

        for(MessageDO message : (List<MessageDO>) messageList) {
            String localImageUrl = null;
            try {
                // A missing key leaves the path null, so no upload of that message is tried.
                Object localUrl = message.localData.get("localUrl");
                localImageUrl = localUrl == null ? null : String.valueOf(localUrl);
            }catch(Exception e){
                android.taobao.windvane.util.d_2.e("SendImageMessageHook");
            }
            if(!TextUtils.isEmpty(localImageUrl)){
                final UploadResult uploadState = new UploadResult();
                GateLatch lock = new GateLatch();
                long start = SystemClock.elapsedRealtime();
                ComponentRegistry.getInstance().getComponent(MessageQueryService.class).query(localImageUrl, new ImageUploadCallback(message, uploadState, lock));
                // Wait up to 30 seconds for the upload callback
                lock.await(30000L);
                // On timeout or failure the list becomes null and the loop stops, so the hook
                // returns null for the whole batch, including messages already uploaded.
                if (!uploadState.uploaded) {
                    messageList = null;
                    break;
                }
                extras.put("uploadTime", com.alibaba.android.dingtalk.anrcanary.base.utils.c_2.i() - start);
                try {
                    File file = new File(localImageUrl);
                    // A missing file gives a length of 0 rather than an error.
                    extras.put("uploadSize", file.length());
                }catch(Exception e){
                }
            }
        }
        return messageList;
    }

    @Override
    public final Object hookBeforeSaveToLocalDB(@NonNull List messageList, @NonNull CallContext o, HashMap<String, Object> map) {
        return messageList;
    }

    static final class UploadResult {
        /**
         * Volatile, so a write from the callback's thread is visible to the waiting thread.
         */
        volatile boolean uploaded = false;
    }
}
