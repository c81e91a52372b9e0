/*
 * Keeps a fixed, ordered list of scene names, each with a "0" or "1" consent flag. The flags can
 * be set from item lists (including nested sub-scenes), from a list of granted names, or
 * positionally from a "|"-joined mark string. They can be read back as granted or pending names,
 * or as that same mark string.
 */
package com.zalnotra.userauthorize.authorize;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class UserAuthorizeMark {

    /**
     * Each row is {scene name, flag}. It stays null when the constructor gets no names.
     */
    private String[][] sceneTable;
    private boolean sceneSet = false;

    /**
     * Every row whose name matches an item's scene takes that item's checked state, so a later
     * duplicate overrides an earlier one. Unknown scenes are skipped, and sub-scenes are walked
     * recursively.
     */
    public void setSceneByItemInfoList(List<ItemInfo> itemInfoList) {
        if (itemInfoList != null) {
            for (ItemInfo item : itemInfoList) {
                if (item != null) {
                    if (sceneTable != null) {
                        for (int index = 0; index < sceneTable.length; index++) {
                            if (TextUtils.equals(sceneTable[index][0], item.getScene())) {
                                sceneTable[index][1] = item.getChecked() ? "1" : "0";
                            }
                        }
                    }
                }
                if(item.getSubScenes() != null){
                    setSceneByItemInfoList(item.getSubScenes());
                }
            }
        }
        // Set even for a null list, so isSceneSet only reports that this method has run.
        sceneSet = true;
    }

    /**
     * Each named scene starts as "0", meaning not granted.
     */
    public UserAuthorizeMark(String... args) {
        if (args.length > 0) {
            sceneTable = new String[args.length][2];
            for (int i = 0; i < args.length; i ++) {
                sceneTable[i][0] = args[i];
                sceneTable[i][1] = "0";
            }
        }
    }

    /**
     * Lists rows flagged exactly "1"; the scene argument is only logged.
     */
    public final ArrayList getAuthorizedScenes(String scene) {
        ArrayList tableArrayList = new ArrayList();
        for (int i = 0; i < sceneTable.length; i ++) {
            String mark = sceneTable[i][1];
            if (mark.equals("1")) {
                tableArrayList.add(sceneTable[i][0]);
            }
        }
        AppLogger.logInfo("UserAuthorizeMark", "getAuthorizedScene---scene:" + scene + "---authorizedList:" + tableArrayList);
        return tableArrayList;
    }

    public final boolean isSceneSet() {
        return sceneSet;
    }

    /**
     * Lists rows flagged exactly "0". A flag that setSceneByMarkStr set to any other text shows up
     * in neither this list nor the granted one.
     */
    public List<String> getNotAuthorizedScene() {
        List<String> resultList = new ArrayList<>();
        for (int i = 0; i < sceneTable.length; i ++) {
            String mark = sceneTable[i][1];
            if (mark.equals("0")) {
                resultList.add(sceneTable[i][0]);
            }
        }
        return resultList;
    }

    /**
     * Joins the flags in table order. For example, flags 1, 0, 1 give "1|0|1".
     */
    public String getSceneMark() {
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < sceneTable.length; index++) {
            buffer.append(sceneTable[index][1]);
            // 管道符
            buffer.append("|");
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    /**
     * Only grants: listed scenes become "1", and other rows keep their flag. Unknown names are
     * ignored, and sceneSet is left untouched.
     */
    public void setSceneByList(List<String> list) {
        if (list != null) {
            for (int i = 0; i < sceneTable.length; i ++) {
                if (list.contains(sceneTable[i][0])) {
                    sceneTable[i][1] = "1";
                }
            }
        }
    }

    public void setSceneByMarkStr(String markStr) {
        try {
            if (!TextUtils.isEmpty(markStr)) {
                // The pipe is escaped because split takes a regex. Trailing empty parts are
                // dropped ("1||" yields one part), while inner ones are kept ("1||0" sets row two
                // to "").
                String[] split = markStr.split("\\|");
                if (split.length > 0) {
                    for (int index = 0; index < split.length; index++) {
                        if (index >= sceneTable.length) {
                            break;
                        }
                        // Flags are copied by position, so a shorter string leaves later rows as
                        // they were. Parts beyond the table's length are ignored, and any
                        // exception is swallowed.
                        sceneTable[index][1] = split[index];
                    }
                }
            }
        } catch (Exception e){}
    }
}
