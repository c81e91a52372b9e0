package com.zalnotra.android.logistics.delivery.component.biz;

import androidx.annotation.NonNull;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.logistics.delivery.component.entity.ChatEntrance;
import com.zalnotra.android.logistics.delivery.component.entity.ReceivedInfo;

/**
 * Holds delivery note data, including a title, a description, an optional chat entrance and
 * optional receiver info. The constructor goes through reload, so the chat entrance is parsed on
 * construction and again on every later reload. The getters retry parsing whenever the cached
 * value is still null.
 */
public class DeliveryNotesComponent extends Component {

    private static final long serialVersionUID = -9095310751393211104L;
    private ChatEntrance chatEntrance;

    private ReceivedInfo receiverInfoVO;

    public DeliveryNotesComponent(@NonNull JSONObject data) {
        // Calling reload here, rather than super(data), keeps construction and later reloads on
        // the same parsing path.
        reload(data);
    }

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        JSONObject chatEntranceTemp;
        // chatEntrance is null when "chat" is absent or maps to null.
        chatEntrance = fields.containsKey("chat") &&
                (chatEntranceTemp = fields.getJSONObject("chat")) != null ?
                new ChatEntrance(chatEntranceTemp) : null;
    }

    public String getTitle(){
        return getString("title");
    }

    public String getDesc(){
        return getString("desc");
    }

    public ChatEntrance getChatEntrance(){
        // Retries the parse while the value is null, so a chat object that appears in fields later
        // is still picked up.
        if (chatEntrance == null) {
            JSONObject chatEntranceTemp;
            chatEntrance = fields.containsKey("chat") &&
                    (chatEntranceTemp = fields.getJSONObject("chat")) != null ?
                    new ChatEntrance(chatEntranceTemp) : null;
        }
        return chatEntrance;
    }

    public ReceivedInfo getReceiverInfoVO(){
        // Deserialized on first call from "receiverInfoVO" and cached once non-null. An absent key
        // returns null and is retried on the next call.
        return receiverInfoVO = receiverInfoVO == null ? fields.containsKey("receiverInfoVO") ? fields.getObject("receiverInfoVO", ReceivedInfo.class) : null : receiverInfoVO;
    }

}
