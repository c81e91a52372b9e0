/*
 * Backs CloudImpl with the OrangeConfig singleton. init2 builds the library config from
 * RemoteInitConfig and starts it. Listener methods wrap each ConfigUpdateListener in one
 * OrangeListenerAdapter cached on the listener, so registering and removing reach the same object.
 * Lookups wrap raw values in RemoteData; getAllConfigs and removeNamespaceListener work only on
 * the fixed "namespace_setting" namespace.
 */
package com.zalnotra.android.remoteconfig;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

public final class OrangeCloudImpl extends AbstractCloudImpl {

    /**
     * Creates the adapter on first use and stores it on the listener, so later calls reuse it. A
     * null listener registers a null adapter.
     */
    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void registerListener(String[] nameSpaces, ConfigUpdateListener listener) {
        OrangeConfig instance = OrangeConfig.getInstance();
        OrangeListenerAdapter orangeListenerAdapter = null;
        if (listener != null) {
            if (listener.getListenerImpl() == null) {
                orangeListenerAdapter = new OrangeListenerAdapter(listener);
                listener.setListenerImpl(orangeListenerAdapter);
            } else {
                orangeListenerAdapter = (OrangeListenerAdapter) listener.getListenerImpl();
            }
        }
        instance.registerListener(nameSpaces, orangeListenerAdapter, true);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void removeListener(String[] nameSpaces) {
        OrangeConfig.getInstance().unregisterListener(nameSpaces);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void init2(Context context, RemoteInitConfig config) {
        // Copies each RemoteInitConfig field onto the builder, with the index update mode given as
        // the O_XMD enum ordinal, time -1 and ack reporting off.
        OConfig oConfig = new OConfig.Builder().setEnv(config.env).setAppKey(config.appKey).setDcHost(config.dcServer).setAckHost(config.ackServer).setProbeHosts(config.probeHosts).setDcVips(config.dcVips).setAckVips(config.ackVips).setAppVersion(config.appVersion).setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal()).setTime(-1L).setReportAck(false).build();
        OrangeConfig.getInstance().init(context, oConfig);
        // Diff index is switched on only after init has been called.
        OrangeConfig.getInstance().setEnableDiffIndex(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registers a receiver for connectivity-change broadcasts on the given context; every call
        // to this method registers a new receiver.
        context.registerReceiver(new com.taobao.orange.receiver.a_2(), filter);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void removeNamespaceListener() {
        OrangeConfig.getInstance().unregisterListener(new String[]{"namespace_setting"});
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void registerListeners(String[] nameSpaces, ConfigUpdateListener listener) {
        // Identical to registerListener; there is no separate batch path.
        registerListener(nameSpaces, listener);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public Map getAllConfigs() {
        // A null result gives an empty map, and entries with null or empty keys are dropped. For
        // example, {"a":"1","":"2"} yields one entry, "a", wrapping "1".
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("namespace_setting");
        HashMap map = new HashMap();
        if (configs != null) {
            for (Map.Entry<String, String> e : configs.entrySet()) {
                if (!TextUtils.isEmpty(e.getKey())) {
                    RemoteData remoteData = new RemoteData();
                    remoteData.data = e.getValue();
                    map.put(e.getKey(), remoteData);
                }
            }
        }
        return map;
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void registerKeyListener(String key, ConfigUpdateListener listener) {
        // The key is used as a one-element namespace array.
        registerListener(new String[]{key}, listener);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public void removeConfigListener(ConfigUpdateListener listener) {
        // Always unregisters from "laz_msg_config", whatever namespaces the listener was
        // registered for. A listener that was never registered passes a null adapter.
        String[] nameSpaces = {"laz_msg_config"};
        OConfigListener listenerImpl = null;
        if (listener != null) {
            listenerImpl = (OConfigListener) listener.getListenerImpl();
        }
        OrangeConfig.getInstance().unregisterListener(nameSpaces, listenerImpl);
    }

    @Override // com.zalnotra.android.remoteconfig.CloudImpl
    public RemoteData getConfig(String group, String key, String defaultValue) {
        // Always returns a new, non-null RemoteData holding the library's value.
        RemoteData remoteData = new RemoteData();
        remoteData.data = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
        return remoteData;
    }
}
