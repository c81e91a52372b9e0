/*
 * Holds process-wide sync state. One lazily created instance carries the init and session
 * listeners and a SmartHeartRefreshSyncHandler made along with it. Two static entry points work
 * with SyncRequestSender directly: one forwards content received over ACCS, and the other requests
 * a sync of a namespace for the user id given by the login adapter.
 */
package com.taobao.message.sync;

import android.taobao.windvane.util.d_2;

import androidx.annotation.NonNull;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.platform.init.EmptySyncListener;
import com.taobao.message.platform.session.SessionSyncer;
import com.taobao.message.sync.sdk.SyncRequestSender;
import com.taobao.message.sync.smartheart.SmartHeartRefreshSyncHandler;

public final class MessageSyncManager {

    private static MessageSyncManager instance = null;

    private SyncCallbacks initListener;
    private SyncSession sessionListener;

    private SmartHeartRefreshSyncHandler smartHeart = new SmartHeartRefreshSyncHandler();


    private MessageSyncManager() {
    }

    public static MessageSyncManager getInstance(){
        if (instance == null){
            synchronized (MessageSyncManager.class){
                if (instance == null){
                    instance = new MessageSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * 接收并处理accs 下发的数据
     * @param content Accs后收到的数据
     */
    public static void onAccsDataReceived(String content){
        d_2.l(1, "MessageSync", "接收到ACCS 下发的数据（Accs onData() received sync data) >>>>>> " + content);
        SyncRequestSender.getInstance().onDataReceived(content);
    }

    public static void requestSync(int namespace,@NonNull String context){
        // Any Exception from reading config, checking login or sending is caught and dropped here,
        // so requestSync returns normally.
        try {
            // The environment comes from the config's namespace, while the namespace argument is
            // sent as the sync target; the protocol version is fixed at 1.
            int env   =  ConfigManager.getInstance().getEnvParamsProvider().getNamespace();
            int protocolVersion = 1;
            ConfigManager.getInstance().getLoginAdapter().checkLogin();
            String userId = ConfigManager.getInstance().getLoginAdapter().getUserId();
            SyncRequestSender.getInstance().requestSync(env, protocolVersion, namespace, userId);
        }catch (Exception e){
        }
    }


    public final SyncCallbacks getInitListener() {
        return this.initListener;
    }


    public final SmartHeartRefreshSyncHandler getSmartHeart() {
        return this.smartHeart;
    }

    public final SyncSession getSessionListener() {
        return this.sessionListener;
    }

    /**
     * The fields are typed by interfaces, so these setters compile only because EmptySyncListener
     * is a SyncCallbacks and SessionSyncer is a SyncSession.
     */
    public final void setInitListener(EmptySyncListener initListener) {
        this.initListener = initListener;
    }

    public final void setSessionListener(SessionSyncer sessionListener) {
        this.sessionListener = sessionListener;
    }
}
