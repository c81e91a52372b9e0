/*
 * Before messages are saved locally, fills in a video duration for each message that has a local
 * video path and no positive videoDuration in its template JSON. The duration is read from the
 * file with MediaMetadataRetriever and stored back in whole seconds. The remote-send step passes
 * the list through unchanged.
 */
package com.zalnotra.msg.ui.sendmessage.hook;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.datasource.impl.sendmessage.SendMessageHook;

import java.util.HashMap;
import java.util.List;

public final class VideoDurationHook implements SendMessageHook<List<MessageDO>, CallContext>{
    @Override
    public final Object hookBeforeSaveToLocalDB(@NonNull List messageDOList, @NonNull CallContext o, HashMap<String, Object> map) {
        for(MessageDO messageDO : (List<MessageDO>) messageDOList) {
            try {
                String videoUrl = String.valueOf(messageDO.localData.get("localVideoPath"));
                if(!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(videoUrl)) {
                    JSONObject template = JSON.parseObject(messageDO.templateData);
                    // An existing positive value is kept, while a missing, zero or negative value
                    // triggers a read from the file.
                    if(!template.containsKey("videoDuration") || template.getIntValue("videoDuration") <= 0) {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoUrl);
                        long ms = Long.parseLong(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        // Example: metadata of 65432 ms gives 65 seconds, because integer division
                        // drops the remainder.
                        long s = (ms / 1000L);
                        media.release();
                        if(s < 0) {
                            s = 0;
                        }
                        template.put("videoDuration", s);
                        messageDO.templateData = template.toJSONString();
                    }

                }
            }catch(Exception e){

            }
        }
        return messageDOList;
    }

    @Override
    public final Object hookBeforeSendRemote(@NonNull List messageDOList, @NonNull CallContext o, HashMap<String, Object> map) {
        return messageDOList;
    }
}
