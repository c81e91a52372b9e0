/*
 * Holds one process-wide set of SDK providers in a single eagerly made instance, reached through
 * getInstance. Each provider sits in its own volatile field with a plain getter and setter. A set
 * on one thread is seen by later gets on any thread, but sets of different fields are not ordered
 * as a group, so a reader may see some providers set and others still null. Getters return null
 * until their setter runs, except getLocalLanguage, which falls back to the device locale; setting
 * null clears a provider.
 */
package com.taobao.message.kit;

import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.ConfigParamProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

/**
 * The message SDK's configuration: keeps the providers that the app hands in at start-up
 * (MessageInitializer) and hands them on to the SDK's parts. Missing class of the message SDK that
 * names the provider interfaces, so it stands with them.
 */
public final class ConfigManager {

    /**
     * Made when the class is initialised, so getInstance never returns null and needs no locking;
     * the private constructor keeps other classes from calling new.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * The fields are volatile with no other guard. A set replaces the reference outright, and a
     * get racing a set reads either the old or the new provider.
     */
    private volatile LoginProvider loginAdapter;
    private volatile LogProvider logAdapter;
    private volatile MonitorProvider monitorAdapter;
    private volatile UTTrackProvider utTrackProvider;
    /**
     * A separate field from utTrackProvider; setting one leaves the other unchanged.
     */
    private volatile MessageUTTrackProvider messageUTTrackProvider;
    /**
     * The kit's own store; openKVStoreProvider below is a separate field, and setting one does not
     * set the other.
     */
    private volatile KVStoreProvider kvStoreProvider;
    private volatile EnvParamsProvider envParamsProvider;
    private volatile ConfigurableInfoProvider configurableInfoProvider;
    private volatile MultiLanguageProvider multiLanguageProvider;
    private volatile TimeProvider timeProvider;
    private volatile ConfigParamProvider configParamProvider;
    private volatile MsgUIParamsProvider msgUIParamsProvider;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public LoginProvider getLoginAdapter() {
        return loginAdapter;
    }

    public void setLoginAdapter(LoginProvider loginAdapter) {
        this.loginAdapter = loginAdapter;
    }

    public LogProvider getLogAdapter() {
        return logAdapter;
    }

    public void setLogAdapter(LogProvider logAdapter) {
        this.logAdapter = logAdapter;
    }

    public MonitorProvider getMonitorAdapter() {
        return monitorAdapter;
    }

    public void setMonitorAdapter(MonitorProvider monitorAdapter) {
        this.monitorAdapter = monitorAdapter;
    }

    public UTTrackProvider getUtTrackProvider() {
        return utTrackProvider;
    }

    public void setUtTrackProvider(UTTrackProvider utTrackProvider) {
        this.utTrackProvider = utTrackProvider;
    }

    public MessageUTTrackProvider getMessageUTTrackProvider() {
        return messageUTTrackProvider;
    }

    public void setMessageUTTrackProvider(MessageUTTrackProvider messageUTTrackProvider) {
        this.messageUTTrackProvider = messageUTTrackProvider;
    }

    public KVStoreProvider getKvStoreProvider() {
        return kvStoreProvider;
    }

    public void setKvStoreProvider(KVStoreProvider kvStoreProvider) {
        this.kvStoreProvider = kvStoreProvider;
    }

    public EnvParamsProvider getEnvParamsProvider() {
        return envParamsProvider;
    }

    public void setEnvParamsProvider(EnvParamsProvider envParamsProvider) {
        this.envParamsProvider = envParamsProvider;
    }

    public ConfigurableInfoProvider getConfigurableInfoProvider() {
        return configurableInfoProvider;
    }

    public void setConfigurableInfoProvider(ConfigurableInfoProvider configurableInfoProvider) {
        this.configurableInfoProvider = configurableInfoProvider;
    }

    public MultiLanguageProvider getMultiLanguageProvider() {
        return multiLanguageProvider;
    }

    public void setMultiLanguageProvider(MultiLanguageProvider multiLanguageProvider) {
        this.multiLanguageProvider = multiLanguageProvider;
    }

    public TimeProvider getTimeProvider() {
        return timeProvider;
    }

    public void setTimeProvider(TimeProvider timeProvider) {
        this.timeProvider = timeProvider;
    }

    public ConfigParamProvider getConfigParamProvider() {
        return configParamProvider;
    }

    public void setConfigParamProvider(ConfigParamProvider configParamProvider) {
        this.configParamProvider = configParamProvider;
    }

    public MsgUIParamsProvider getMsgUIParamsProvider() {
        return msgUIParamsProvider;
    }

    public void setMsgUIParamsProvider(MsgUIParamsProvider msgUIParamsProvider) {
        this.msgUIParamsProvider = msgUIParamsProvider;
    }

    private volatile KVStoreProvider openKVStoreProvider;
    /**
     * Null means no language has been chosen, and getLocalLanguage then falls back to the device
     * locale.
     */
    private volatile java.util.Locale localLanguage;

    /** Key-value store of the open SDK parts (set beside the kit's own store). */
    public KVStoreProvider getOpenKVStoreProvider() {
        return openKVStoreProvider;
    }

    public void setOpenKVStoreProvider(KVStoreProvider openKVStoreProvider) {
        this.openKVStoreProvider = openKVStoreProvider;
    }

    /** The config parameters of the config param provider, or null while none is set. */
    public java.util.HashMap getConfigParams() {
        // The field is read into a local once, so the null check and getParams use the same
        // provider even if another thread clears the field in between. The map is whatever the
        // provider returns; no copy is made here.
        ConfigParamProvider provider = configParamProvider;
        return provider != null ? provider.getParams() : null;
    }

    /** The user's language for the message screens; the device language until one is set. */
    public java.util.Locale getLocalLanguage() {
        // The same single read as above. Locale.getDefault is asked on every call, so a change of
        // the default locale shows through until a language is set.
        java.util.Locale locale = localLanguage;
        return locale != null ? locale : java.util.Locale.getDefault();
    }

    /**
     * Null is accepted and restores the device-locale fallback.
     */
    public void setLocalLanguage(java.util.Locale localLanguage) {
        this.localLanguage = localLanguage;
    }
}
