/*
 * Helpers for message models. One copies the id, creation time and local-origin flag from one
 * model to another and merges their local data. The others run messages through RippleManager's
 * database model converter when one is set.
 */
package com.taobao.message.ripple.utils;

import androidx.annotation.NonNull;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.RippleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MessageUtils {
    public static void copyMessageFields(@NonNull MessageModel from, @NonNull MessageModel to) {
        to.setId(from.getId());
        to.setCreateTime(from.getCreateTime());
        to.setGenerateFromLocal(from.getGenerateFromLocal());

        Map<String, String> fromLocalData = from.getLocalData();
        Map<String, String> toLocalData = to.getLocalData();
        // Merges both maps into a new one with from's entries first, so on a shared key to's value
        // wins. For example, from {a=1, b=2} and to {b=3} give {a=1, b=3}. When both maps are
        // null, to gets an empty map.
        Map<String, String> localData = new HashMap<>();
        if (fromLocalData != null) {
            localData.putAll(fromLocalData);
        }
        if (toLocalData != null) {
            localData.putAll(toLocalData);
        }
        to.setLocalData(localData);
    }

	public static void convertAllForDatabase(List<MessageModel> messageList) {
		if (messageList != null && messageList.size() > 0) {
			for (MessageModel model : messageList) {
				convertForDatabase(model);
			}
		}
    }
    
    public static void convertForDatabase(MessageModel model){
        if (model == null) {
			return;
		}
		// With no converter registered, the model is left unchanged.
		if (RippleManager.getRippleDatabaseModelConverter() != null) {
			RippleManager.getRippleDatabaseModelConverter().convertMessage(model);
		}
    }
}
