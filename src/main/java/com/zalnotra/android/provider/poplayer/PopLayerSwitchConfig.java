/*
 * Holds the pop layer switch value. It is read from the Orange key switch_poplayer in group
 * common_switch and mirrored into SharedPreferences, so a start without Orange data keeps the last
 * saved value. Each getter loads only while the value is empty; after that, changes arrive only
 * through registerConfigListener, which reloads on every update. The value maps to three modes:
 * "0" disables the pop layer, "2" is full pop layer, and anything else is enabled but not full.
 */
package com.zalnotra.android.provider.poplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.SpUtils;
import com.taobao.orange.OrangeConfig;

public final class PopLayerSwitchConfig {

    private String switchValue;

    private static PopLayerSwitchConfig instance;

    /**
     * Orange groups the update listener watches; loadSwitchConfig reads its key from the same
     * group.
     */
    private static String[] orangeGroups = new String[]{"common_switch"};

    private SharedPreferences prefs;

    public static PopLayerSwitchConfig getInstance() {
        if (instance == null) {
            synchronized (PopLayerController.class) {
                if (instance == null) {
                    instance = new PopLayerSwitchConfig();
                }
            }
        }
        return instance;
    }

    private PopLayerSwitchConfig() {

    }

    /**
     * 同步获取当前信息
     */
    public String getSwitchValue() {
        // Lazy load. An exception inside loadSwitchConfig leaves the value as it was, so it can
        // still be null here.
        if (TextUtils.isEmpty(switchValue)) {
            loadSwitchConfig();
            PopLayerLog.log("LazPopLayer-Orange-init-mSwitch:" + switchValue);
        }
        return switchValue;
    }

    public boolean isPopLayerEnabled() {
        if (TextUtils.isEmpty(switchValue)) {
            loadSwitchConfig();
            PopLayerLog.log("LazPopLayer-Orange-init-mSwitch:" + switchValue);
        }

        // Example: "1" gives enabled, while "0" or "2" give not enabled. A value still empty after
        // loading counts as enabled.
        if (TextUtils.equals("2", switchValue) || TextUtils.equals("0", switchValue)) {
            return false;
        }
        return true;
    }

    public boolean isFullPopLayer() {
        if (TextUtils.isEmpty(switchValue)) {
            loadSwitchConfig();
            PopLayerLog.log("LazPopLayer-Orange-init-mSwitch:" + switchValue);
        }

        if (TextUtils.equals("2", switchValue)) {
            return true;
        }

        return false;
    }

    public boolean isDisabledMode() {
        if (TextUtils.isEmpty(switchValue)) {
            loadSwitchConfig();
            PopLayerLog.log("LazPopLayer-Orange-init-mSwitch:" + switchValue);
        }

        if (TextUtils.equals("0", switchValue)) {
            return true;
        }

        return false;
    }

    /** No pop-layer tracking while the pop layer is switched off (same as isDisabledMode). */
    public boolean isTrackingDisabled() {
        return isDisabledMode();
    }

    public void loadSwitchConfig() {
        try {
            if (prefs == null) {
                prefs = LazGlobal.application.getSharedPreferences("LazPopLayer", Context.MODE_PRIVATE);
            }
            String newSwitch = OrangeConfig.getInstance().getConfig("common_switch", "switch_poplayer", null);
            if (TextUtils.isEmpty(newSwitch)) {
                // With no Orange value, it falls back to the last saved value, or to "2" (full pop
                // layer) if nothing was saved.
                switchValue = prefs.getString("_switch_key_", "2");
            } else {
                // Preferences are written only when the value changed, so repeated updates with
                // the same value cause no write.
                if (!TextUtils.equals(newSwitch, switchValue)) {
                    PopLayerLog.log("LazPopLayer-Orange-mSwitch-changed，before:" + switchValue + "，after：" + newSwitch);
                    switchValue = newSwitch;

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("_switch_key_", switchValue);
                    SpUtils.commitSafely(editor);

                }
            }

        } catch (Exception ex) {

        }
    }

    public void registerConfigListener() {
        // Reloads on any update in the common_switch group, whether or not it came from cache.
        OrangeConfig.getInstance().registerListener(orangeGroups, new com.taobao.orange.g_2() {
            @Override
            public void onConfigUpdate(String namespace, boolean isFromCache) {
                PopLayerLog.log("onConfigUpdate,LazPopLayer-Orange-mSwitch:" + switchValue);
                loadSwitchConfig();
            }
        });
    }
}
