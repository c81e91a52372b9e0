/*
 * Sets up and fronts PowerMsg messaging for the live module through a lazily created singleton.
 * Construction registers an AccsReceiverConnection and sets up the live runtime once.
 * initMessaging then passes the app key and a connection listener built from the current adapter.
 * subscribeTopic and unsubscribeTopic call PowerMsgService with type 108. User name, app key and
 * server url come from a host-supplied PowerMessageAdapter, or from a fresh
 * DefaultPowerMessageAdapter when none is set. getMessageReceiver builds the shared
 * PowerMessageReceiver once and registers it as the dispatcher for that same type.
 */
package com.zalnotra.live.powermsg;

import android.app.Application;
import android.text.TextUtils;

import com.android.alibaba.ip.B;
import com.android.alibaba.ip.runtime.a_2;
import com.zalnotra.android.LazAppKeys;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.EnvModeUtils;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.sdk.interfaces.ILoginStrategy;
import com.zalnotra.msg.middleware.utils.MsgHostUtils;
import com.taobao.tao.messagekit.base.network.NetworkManager;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.ut.device.UTDevice;

import java.util.HashMap;

import mtopsdk.mtop.domain.EnvModeEnum;

public class PowerMessageService {

    private static volatile PowerMessageService instance;
    /**
     * Checked first by the methods that carry an id: when it is non-null and B.a(change, id)
     * returns true, change.b handles the call and the local body is skipped.
     */
    public static volatile a_2 ipChange;

    private AccsReceiverConnection accsReceiverConnection;

    private PowerMessageReceiver messageReceiver;

    //应用提供的 adapter
    private PowerMessageAdapter adapter;

    public interface PowerMessageAdapter{

        /**
         * 获取用户昵称
         */
        String getUserName();

        /**
         * PowerMsg 服务地址，不同环境需要区分
         */
        String getServerUrl();

        /**
         * 获取登录策略
         */
        ILoginStrategy getLoginStrategy();

        /**
         * 获取appKey 跟环境有关
         */
        String getAppKey();

        /**
         * 获取用户id
         */
        String getUserId();
    }

    // 空接口
    public interface ServiceCallback{
    }

    // 订阅房间 topic 时传入
    public interface TopicListener{
    }

    public interface ConnectionListener{
        void onConnected();
        void onDisconnected();
    }

    // 当前 adapter 的服务地址
    static String getServerUrl(PowerMessageService service) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39233)) {
            return (String) change.b(39233, new Object[]{service});
        }
        // Goes through getAdapterOrDefault, so a service with no adapter set still yields the
        // environment-based default url.
        return service.getAdapterOrDefault().getServerUrl();
    }

    /**
     * Runs once, under getInstance's lock. The application is read and the connection is created
     * before the hook check, even when the hook claims 39230. Otherwise the connection is
     * registered through NetworkManager.a, a NetworkLogger is handed to c_2.f and TBLiveRuntime is
     * set up.
     */
    private PowerMessageService(){
        Application application = LazGlobal.application;
        accsReceiverConnection = new AccsReceiverConnection();
        a_2 change = ipChange;
        if (change != null && B.a(change, 39230)) {
            change.b(39230, new Object[]{this, application});
        } else {
            NetworkManager.a(accsReceiverConnection);
            com.taobao.tao.messagekit.core.utils.c_2.f(new NetworkLogger());
            TBLiveRuntime.getInstance().setUp(application, "LAZADA");
        }

    }

    private PowerMessageAdapter getAdapterOrDefault() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39239)) {
            return (PowerMessageAdapter) change.b(39239, new Object[]{this});
        }
        // Builds a new default adapter on each call while none is set, so nothing is cached and
        // setPowerMessageAdapter(null) brings the defaults back.
        if (adapter == null){
            return new DefaultPowerMessageAdapter();
        }
        return adapter;
    }



    public static PowerMessageService getInstance() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39228)) {
            return (PowerMessageService) change.b(39228, new Object[0]);
        }
        if (instance == null){
            synchronized (PowerMessageService.class){
                if (instance == null){
                    instance = new PowerMessageService();
                }
            }
        }
        return instance;
    }

    public final void init(Application application) {
        initMessaging(application);
    }

    public final void initMessaging(Application application) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39231)) {
            change.b(39231, new Object[]{this, application});
            return;
        }
        PowerMessageAdapter adapter=getAdapterOrDefault();
        a_2 innerChange = ipChange;
        if (innerChange != null && B.a(innerChange, 39232)) {
            innerChange.b(39232, new Object[]{this, application, adapter});
        } else {
            // getAdapterOrDefault does not return null unless hooked, so in practice a null
            // application is what ends setup here.
            if (application == null || adapter == null) {
                return;
            }
            // Passes the device utdid, the environment's app key, a map of ids 1 and 2 to two
            // fixed names, and a PowerMessageConnectionListener bound to this service and adapter
            // to b_2.a.
            com.taobao.tao.messagekit.core.b_2.a(application, UTDevice.getUtdid(application), adapter.getAppKey(), new HashMap<Integer, String>() {
                {
                    put(1, "lazada-powermsg");
                    put(2, "lazada-powermsg-monitor");
                }
            }, new PowerMessageConnectionListener(PowerMessageService.this,adapter));
        }
    }

    public final void subscribeTopic(String bizName, String userId,
                                       long timeSpan, final TopicListener subscribeListener){
        a_2 change = ipChange;
        if (change != null && B.a(change, 39237)) {
            change.b(39237, new Object[]{this, bizName, userId, new Long(timeSpan), subscribeListener});
            return;
        }
        PowerMessageAdapter adapter = getAdapterOrDefault();
        String nick = adapter.getUserName();
        // Example: user name u1 and timeSpan 30 give u1@@@@30, and bizName live extends it to
        // u1@@@@30@@@@live. An empty or null bizName leaves no suffix, and a null user name is
        // written as null by String.format.
        String pubKey = String.format("%s@@@@%s", nick, timeSpan);
        if (!TextUtils.isEmpty(bizName)){
            pubKey +="@@@@"+ bizName;
        }
        SubscribeCallback subscribeCallback = new SubscribeCallback(userId, subscribeListener);
        // userId fills the topic argument, and the callback keeps userId together with the
        // caller's listener.
        PowerMsgService.getImpl().subscribe(108,userId,pubKey,"",subscribeCallback, new Object[0]);
    }

    public final void unsubscribeTopic(String userId){
        a_2 change = ipChange;
        if (change != null && B.a(change, 39238)) {
            change.b(39238, new Object[]{this, userId, null});
            return;
        }
        PowerMessageAdapter adapter = getAdapterOrDefault();
        // The key here is the bare user name, without the time span or biz suffix that
        // subscribeTopic appends.
        String pubKey = adapter.getUserName();
        UnsubscribeCallback unsubscribeCallback = new UnsubscribeCallback();
        PowerMsgService.getImpl().unSubscribe(108, userId, pubKey, "", unsubscribeCallback, new Object[0]);
    }

    /**
     * A non-static inner class, so each instance is tied to the PowerMessageService that created
     * it.
     */
    public final class DefaultPowerMessageAdapter implements PowerMessageAdapter {

        public static volatile a_2 ipChange;

        DefaultPowerMessageAdapter(){

        }

        @Override
        public final String getUserName() {
            a_2 change = ipChange;
            return (change == null || !B.a(change, 39223)) ? LazAccountProvider.getInstance().getName()
                    : (String) change.b(39223, new Object[]{this});
        }

        @Override
        public final String getServerUrl() {
            a_2 change = ipChange;
            if (change != null && B.a(change, 39225)) {
                return (String) change.b(39225, new Object[]{this});
            }
            // PREPARE maps to the prepare host and ONLINE to MsgHostUtils.getHost(). TEST and any
            // other mode fall to the test host, and the scheme is always https.
            EnvModeEnum environment= EnvModeUtils.getEnvMode();

            String url="https://";
            if(environment==EnvModeEnum.PREPARE){
                url+="msgacs.prepare.example";
            }else if(environment==EnvModeEnum.ONLINE){
                url+= MsgHostUtils.getHost();
            }else{
                url+="msgacs.test.example";
            }
            return url;
        }

        @Override
        public final ILoginStrategy getLoginStrategy() {
            a_2 change = ipChange;
            return (change == null || !B.a(change, 39224)) ? new UserLoginStrategy()
                    : (ILoginStrategy) change.b(39224, new Object[]{this});
        }

        @Override
        public final String getAppKey() {
            a_2 change = ipChange;
            if (change != null && B.a(change, 39227)) {
                return (String) change.b(39227, new Object[]{this});
            }
            String appkey;
            EnvModeEnum environment= EnvModeUtils.getEnvMode();
            // Here TEST and PREPARE get their own keys, and any other mode, not only ONLINE, gets
            // the online key.
            if(environment==EnvModeEnum.TEST){
                appkey= LazAppKeys.TEST_APP_KEY;
            }else if(environment==EnvModeEnum.PREPARE){
                appkey= LazAppKeys.PREPARE_APP_KEY;
            }else {
                appkey= LazAppKeys.ONLINE_APP_KEY;
            }
            return appkey;
        }

        @Override
        public final String getUserId() {
            a_2 change = ipChange;
            return (change == null || !B.a(change, 39226)) ? LazAccountProvider.getInstance().getId()
                    : (String) change.b(39226, new Object[]{this});
        }
    }


    public void setPowerMessageAdapter(PowerMessageAdapter adapter) {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39240)) {
            change.b(39240, new Object[]{this, adapter});
            return;
        }
        // null is allowed and restores the default adapter. The effective adapter's login strategy
        // is pushed to TBLiveRuntime at once, so the default case installs a new
        // UserLoginStrategy.
        this.adapter = adapter;
        TBLiveRuntime.getInstance().setLoginStrategy(getAdapterOrDefault().getLoginStrategy());
    }

    public AccsReceiverConnection getAccsReceiverConnection() {
        a_2 change = ipChange;
        return (change == null || !B.a(change, 39229)) ? this.accsReceiverConnection : (AccsReceiverConnection) change.b(39229, new Object[]{this});
    }

    public MessageReceiver getMessageReceiver() {
        a_2 change = ipChange;
        if (change != null && B.a(change, 39234)) {
            return (MessageReceiver) change.b(39234, new Object[]{this});
        }
        a_2 innerChange = ipChange;
        // When the inner hook claims 39235, creation is skipped and the field, possibly still
        // null, is returned.
        if (innerChange != null && B.a(innerChange, 39235)) {
            innerChange.b(39235, new Object[]{this});
        } else if (messageReceiver == null) {
            // The second check under the lock makes sure only one receiver is built and registered
            // for type 108.
            synchronized (this){
                if (messageReceiver == null) {
                    messageReceiver = new PowerMessageReceiver();
                    PowerMsgService.getImpl().registerDispatcher(108, null, messageReceiver);
                }
            }
        }
        return messageReceiver;
    }
}
