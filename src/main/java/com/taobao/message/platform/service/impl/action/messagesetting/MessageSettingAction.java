/*
 * Keeps message settings per identifier in a memory map and writes merged results to shared
 * preferences as JSON, under the identifier plus _setting_data_key. saveSettings merges incoming
 * settings by switchType, loadSettings reads only the memory map, and setMemCacheDatas writes to
 * memory without touching preferences.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSettingAction {

    private HashMap<String, List<MessageSettingDO>> memCache = new HashMap<String,List<MessageSettingDO>>();
    public MessageSettingAction(){

    }
    /**
     * 保存会话设置数据
     */
    static void saveSettings(MessageSettingAction messageSettingAction,List<MessageSettingDO> switchListdatas,String identifier) {
        List<MessageSettingDO> localList = messageSettingAction.memCache.get(identifier);
        if (localList == null) {//缓存没有值
            // The caller's list itself is stored, so later merges for this identifier change that
            // same list object.
            messageSettingAction.memCache.put(identifier, switchListdatas);
            try {
                // Failures here are swallowed, so the memory map stays updated even when the write
                // to preferences fails.
                MessageSettingPrefs.putPreference(e_2.l(), identifier + "_setting_data_key", JSON.toJSONString(switchListdatas));
            }catch (Exception exception){

            }
        } else {
            //判断是否需要更新缓存
            boolean needUpdateSp = false;
            for (MessageSettingDO object : switchListdatas) {
                MessageSettingDO get = null;
                for (MessageSettingDO local : localList) {
                    if (TextUtils.equals(object.switchType, local.switchType)) {
                        get = local;
                        break;
                    }
                }
                if (get == null) {
                    localList.add(object);
                    needUpdateSp = true;
                } else {
                    // An older incoming version is ignored, except for type all, which always
                    // replaces; an equal version also replaces. Example: a stored type with
                    // version 3 is kept against incoming version 2 but replaced by incoming
                    // version 3.
                    if (!TextUtils.equals(object.switchType, "all") && object.version < get.version) {
                    } else {
                        // Replacing at the same index keeps the stored order stable.
                        int index = localList.indexOf(get);
                        localList.remove(get);
                        localList.add(index, object);
                        needUpdateSp = true;
                    }
                }
            }
            // Preferences are rewritten only when a setting was added or replaced.
            if (needUpdateSp){
                try {
                    MessageSettingPrefs.putPreference(e_2.l(), identifier + "_setting_data_key", JSON.toJSONString(localList));
                }catch (Exception exception){}
            }
        }

    }
    /**
     * 获取会话设置数据
     */
    static List<MessageSettingDO> loadSettings(MessageSettingAction messageSettingAction,String identifier) {
        // Returns null if nothing was saved or set for this identifier.
        return  messageSettingAction.memCache.get(identifier);
    }

    public Map<String, List<MessageSettingDO>> getMemCacheObject() {
        return memCache;
    }

    public void setMemCacheDatas(String identifier,List<MessageSettingDO> settingDOS) {
        if (memCache != null) {
            memCache.put(identifier, settingDOS);
        }
    }
}
