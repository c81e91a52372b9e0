/*
 * Holds the parsed content of an interaction card and converts it to and from a flat map. fromMap
 * fills this object in place from keys such as txt and actionSize and from numbered pairs such as
 * action1Txt and action1Code, then returns it; toMap writes the same keys back. The number of
 * action pairs read depends on actionSize and on the highest numbered action key in the map. When
 * actionSize is not a number, ten pairs are read.
 */
package com.zalnotra.msg.ui.component.messageflow.message.interactioncard;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.MessageContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionContent implements MessageContent, Serializable {

    /**
     * 卖家ID
     */
    public String sellerId;
    /**
     * 文案
     */
    public String txt;
    /**
     * 卖家masterUserId
     */
    public String sellerMasterUserId;
    /**
     * 买家userId
     */
    public String buyerUserId;

    /**
     * 总共有多少个action
     */
    public String actionSize;

    /**
     * 每个action分别携带跳转的actionCode文案
     */
    public List<InteractionItem> interactionList = new ArrayList<>();


    @Override
    public InteractionContent fromMap(Map<String, Object> contentMap) {
        // A null map yields null rather than this object, so callers must handle null content.
        if(contentMap == null){
            return null;
        }
        // Fields are written into this instance; a value that is not a String makes these casts
        // throw ClassCastException.
        InteractionContent content = this;
        content.sellerId = (String)contentMap.get("sellerId");
        content.txt = (String)contentMap.get("txt");
        content.sellerMasterUserId = (String)contentMap.get("sellerMasterUserId");
        content.buyerUserId = (String)contentMap.get("buyerUserId");
        content.actionSize = (String)contentMap.get("actionSize");
        // When actionSize is null or empty, interactionList keeps its current list, which is empty
        // on a fresh object.
        if (!TextUtils.isEmpty(content.actionSize)) {
            int count = 10;
            try {
                // count starts as actionSize, is reset to 10 when negative, and is then capped by
                // the highest action number present; e.g. "5" with keys up to action3Code gives 3,
                // and "-1" with keys up to action12Txt gives 10.
                count = Integer.parseInt(content.actionSize);
                if (count < 0) {
                    count = 10;
                }
                count = Math.min(count, lastActionIndex(contentMap));
            } catch (Exception e) {
                // actionSize is not a number: read ten actions
                content.interactionList = new ArrayList<>();
                // Missing pairs still produce items with null text and code, so the list holds
                // exactly ten entries in this case.
                for (int i = 0; i < 10; i++) {
                    String txt = (String) contentMap.get("action" + (i + 1) + "Txt");
                    String actionCode = (String) contentMap.get("action" + (i + 1) + "Code");
                    InteractionItem item = new InteractionItem();
                    item.setActionCode(actionCode);
                    item.setActionTxt(txt);
                    content.interactionList.add(item);
                }
                return content;
            } catch (Throwable throwable) {
                // Errors that are not Exceptions also leave ten items in place, and are then
                // rethrown to the caller.
                content.interactionList = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    String txt = (String) contentMap.get("action" + (i + 1) + "Txt");
                    String actionCode = (String) contentMap.get("action" + (i + 1) + "Code");
                    InteractionItem item = new InteractionItem();
                    item.setActionCode(actionCode);
                    item.setActionTxt(txt);
                    content.interactionList.add(item);
                }

                throw throwable;
            }
            content.interactionList = new ArrayList<>();
            // Items are built in order from action1 to action<count>; a count of 0 leaves the list
            // empty.
            for (int i = 0; i < count; i++) {
                String txt = (String) contentMap.get("action" + (i + 1) + "Txt");
                String actionCode = (String) contentMap.get("action" + (i + 1) + "Code");
                InteractionItem item = new InteractionItem();
                item.setActionCode(actionCode);
                item.setActionTxt(txt);
                content.interactionList.add(item);
            }
        }

        return content;
    }

    /**
     * Returns the largest N among keys shaped action<N>Txt or action<N>Code, or 0 if there are
     * none; e.g. for action12Txt, end is 8 and substring(6, 8) is "12".
     */
    private static int lastActionIndex(Map<String, Object> contentMap) {
        int last = 0;
        for (String key : contentMap.keySet()) {
            if (key == null || !key.startsWith("action")) {
                continue;
            }
            int end = key.endsWith("Txt") ? key.length() - 3 : key.endsWith("Code") ? key.length() - 4 : -1;
            // An end of 6 or less means nothing sits between "action" and the suffix, as in
            // actionTxt. Keys with neither suffix, such as actionSize, get -1 and are skipped as
            // well.
            if (end <= 6) {
                continue;
            }
            try {
                // A non-numeric middle, as in actionFooTxt, is ignored, and a negative N never
                // beats the starting 0.
                last = Math.max(last, Integer.parseInt(key.substring(6, end)));
            } catch (NumberFormatException e) {
                // not an action key
            }
        }
        return last;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> contentMap) {
        // A null map gets a new HashMap; otherwise keys are added into the caller's map, and any
        // action keys there beyond this list's length stay in it.
        if(contentMap == null){
            contentMap = new HashMap<String, Object>();
        }
        InteractionContent content = this;
        contentMap.put("sellerId",content.sellerId);
        contentMap.put("txt",txt);
        contentMap.put("sellerMasterUserId",content.sellerMasterUserId);
        contentMap.put("buyerUserId",content.buyerUserId);
        // actionSize is written as stored rather than recomputed from the list, so the two can
        // differ.
        contentMap.put("actionSize",content.actionSize);
        // Pairs are numbered from 1 to match the keys fromMap reads; a null or empty list writes
        // no pairs.
        if (content.interactionList != null && content.interactionList.size() > 0) {
            for (int i = 0; i < content.interactionList.size(); i++) {
                contentMap.put("action" + (i + 1) + "Txt", content.interactionList.get(i).getActionTxt());
                contentMap.put("action" + (i + 1) + "Code", content.interactionList.get(i).getActionCode());
            }
        }
        return contentMap;

    }
}
