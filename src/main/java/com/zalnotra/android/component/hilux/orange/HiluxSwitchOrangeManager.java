/*
 * Keeps two on/off switches from remote configuration in memory. init reads both once and reads
 * both again whenever the switch configuration changes, and the getters return the last values
 * read.
 */
package com.zalnotra.android.component.hilux.orange;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Objects;

@SuppressLint("LongLogTag")
public enum HiluxSwitchOrangeManager {

    INSTANCE;

    /**
     * Both switches are false until init has run.
     */
    private boolean enableErrorMapping = false;
    private boolean enableUniformToast = false;

    private void loadSwitches() {
        {
            String key = "enableErrorMapping";
            String anObject = "0";
            anObject = OrangeConfig.getInstance().getConfig("lazada_hilux_switch", key, anObject);
            // Only the exact value "1" turns a switch on. A missing key reads as "0", and any
            // other value, such as "true", counts as off.
            enableErrorMapping = TextUtils.equals(anObject, "1");
        }

        {
            String key = "enableUniformToast";
            String anObject = "0";
            anObject = OrangeConfig.getInstance().getConfig("lazada_hilux_switch", key, anObject);
            enableUniformToast = TextUtils.equals(anObject, "1");
        }
    }

    public void init() {
        this.loadSwitches();
        OrangeConfig.getInstance().registerListener(new String[]{"lazada_hilux_switch"}, new OConfigListener() {
            @Override
            @SuppressLint(value={"LongLogTag"})
            public final void onConfigUpdate(String configName, Map<String, String> maps) {
                Objects.toString(maps);
                HiluxSwitchOrangeManager.this.loadSwitches();
            }
        }, true);
    }

    public boolean isEnableErrorMapping() {
        return this.enableErrorMapping;
    }

    public boolean isEnableUniformToast() {
        return this.enableUniformToast;
    }
}
