/*
 * Connects JavaScript calls from a WindVane web page to PowerMsgService. execute parses the JSON
 * parameters, picks a method by action name, and hands it the same callback context. Each request
 * wraps that context and the caller's context string in a small PowerMsgCallback. When the service
 * answers, the callback sends back a JSON object holding the error code, the data and the context.
 * Pushed messages arrive later through the inner Dispatcher, which converts them with toMap and
 * posts them as "powermsg.dispatch" events to the web view stored by registerCallback. fromMap and
 * toMap translate between the JS key names below and PowerMessage fields.
 */
package com.taobao.tao.powermsg.outter;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.powermsg.common.CountPowerMessage;
import com.taobao.tao.powermsg.common.JoinPowerMessage;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgDispatcher;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.tao.powermsg.common.protocol.sysData.nano.SysBizV1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerMsg4WW extends b_2 {
    public static final String MODULE = "powermsg";
    /**
     * Channel that only the multi* methods pass to registerDispatcher, subscribe and unSubscribe.
     * The plain variants register with a null channel and subscribe without one.
     */
    public static final String CHANNEL = "windvane";

    /**
     * These keys are the JSON field names shared by execute, fromMap, toMap and the result
     * objects. Matching is case-sensitive, so a message must use "Qos" and "needAck" exactly as
     * spelled here.
     */
    public static final String KEY_USER = "userId";
    public static final String KEY_ID = "messageId";
    public static final String KEY_TYPE = "subType";
    /**
     * Only execute reads this key, as the tag argument of the subscribe and unsubscribe actions.
     */
    private static final String KEY_TAG = "bizTag";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_TOPIC = "topic";
    public static final String KEY_CONTEXT = "context";
    public static final String KEY_QOS = "Qos";
    public static final String KEY_FULL_TAGS = "sendFullTags";
    public static final String KEY_DUP = "needAck";
    public static final String KEY_BIZ = "bizCode";
    public static final String KEY_SIZE = "pageSize";
    public static final String KEY_INDEX = "index";
    public static final String KEY_FROM = "from";
    public static final String KEY_TO = "to";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_DATA = "data";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_INFO = "info";
    public static final String KEY_CODE = "errorCode";
    public static final String KEY_MODE = "mode";
    public static final String KEY_PARAM = "param";
    /**
     * Event name used for every push from Dispatcher, whether it is a message or a raw event.
     */
    public static final String EVENT_DISPATCH = "powermsg.dispatch";

    /**
     * Passes the call straight through to the static service method and returns no result to
     * JavaScript.
     */
    public void setMsgFetchMode(int bizCode, String topic, int fetchMode) {
        PowerMsgService.setMsgFetchMode(bizCode, topic, fetchMode);
    }

    /**
     * Builds a message from a JS map. msgType 101 creates a TextPowerMessage, and any other value
     * creates a plain PowerMessage whose type comes from "subType". A null map is treated as
     * empty, so only bizCode is set and every other field keeps its default. Each value is cast to
     * the type shown, so a mismatch throws ClassCastException, for example "Qos" sent as a string.
     * When the call comes through execute, that exception makes execute return false.
     */
    public PowerMessage fromMap(int msgType, int bizCode, Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        PowerMessage msg;
        // 101: text message
        if (msgType == 101) {
            TextPowerMessage textMsg = new TextPowerMessage();
            msg = textMsg;
            // A value under "param" is used only when it is a JSONObject, and each of its values
            // is cast to String. For example, {"param":{"a":"1"}} gives value {a=1}, while
            // {"param":{"a":1}} throws ClassCastException.
            textMsg.text = (String)map.get(KEY_MESSAGE);
            Object value = map.get(KEY_PARAM);
            if (value instanceof JSONObject) {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jsonObject = (JSONObject) value;
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    params.put(entry.getKey(), (String)entry.getValue());
                }
                textMsg.value = params;
            }
        } else {
            msg = new PowerMessage();

            // The subtype is read only for non-text messages, so a text message keeps its class's
            // default type.
            Integer subType = (Integer)map.get(KEY_TYPE);
            if (subType != null) {
                msg.type = subType;
            }
        }
        msg.bizCode = bizCode;

        // topic, userId, from and to are copied even when absent, which leaves those fields null.
        String id = (String)map.get(KEY_TOPIC);
        msg.topic = id;

        id = (String)map.get(KEY_USER);
        msg.userId = id;

        id = (String)map.get(KEY_FROM);
        msg.from = id;

        id = (String)map.get(KEY_TO);
        msg.to = id;

        // The boxed checks below keep the PowerMessage defaults for any key the map does not
        // contain.
        Boolean sendFullTags = (Boolean)map.get(KEY_FULL_TAGS);
        if (sendFullTags != null) {
            msg.sendFullTags = sendFullTags;
        }

        List tags = (List)map.get(KEY_TAGS);
        if (tags != null) {
            // The list is copied into a String[]; a non-String element makes toArray throw
            // ArrayStoreException.
            msg.tags = (String[]) tags.toArray(new String[tags.size()]);
        }

        Integer qos = (Integer)map.get(KEY_QOS);
        if (qos != null) {
            msg.qosLevel = qos;
        }

        Integer priority = (Integer)map.get(KEY_PRIORITY);
        if (priority != null) {
            msg.priority = priority;
        }

        Boolean ack = (Boolean) map.get(KEY_DUP);
        if (ack != null) {
            msg.needAck = ack;
        }

        String data = (String) map.get(KEY_DATA);
        if (data != null) {
            // "data" carries Base64 without line breaks, the same form toMap writes. Malformed
            // Base64 makes decode throw IllegalArgumentException.
            msg.data = Base64.decode(data, Base64.NO_WRAP);
        }

        return msg;
    }

    /**
     * 将pojo转为map对象
     * @param msg
     * @return map对象
     */
    public Map<String, Object> toMap(final PowerMessage msg) {
        // Fills an anonymous HashMap subclass from its instance initializer. The shared fields are
        // always written, and then one type-specific entry is chosen by msg.type. The branch casts
        // msg to the subclass that matches its type, so a message whose class does not match its
        // type number throws ClassCastException. For example, type 102 writes "info" from the
        // CountPowerMessage value, and any type other than 101–103 writes the Base64 payload under
        // "data".
        return new HashMap<String, Object>() {
            {
                // The type is read once and used for both the "subType" entry and the choice of
                // branch.
                int type = msg.type;
                put(KEY_TYPE, type);
                put(KEY_ID, msg.messageId);
                put(KEY_PRIORITY, msg.priority);
                put(KEY_QOS, msg.qosLevel);
                put(KEY_FULL_TAGS, msg.sendFullTags);
                put(KEY_TAGS, msg.tags);
                put(KEY_USER, msg.userId);
                put(KEY_DUP, msg.needAck);
                put(KEY_BIZ, msg.bizCode);
                put(KEY_TOPIC, msg.topic);
                put(KEY_FROM, msg.from);
                put(KEY_TO, msg.to);
                put(KEY_TIMESTAMP, msg.timestamp);
                Object value;
                String key;
                // 101: text, 102: count, 103: join
                if (type == 101) {
                    put(KEY_MESSAGE, ((TextPowerMessage)msg).text);
                    value = ((TextPowerMessage)msg).value;
                    key = KEY_PARAM;
                } else if (type == 102) {
                    value = ((CountPowerMessage)msg).value;
                    key = KEY_INFO;
                } else if (type == 103) {
                    JoinPowerMessage joinPowerMessage = (JoinPowerMessage)msg;
                    // Join messages add three count and user entries directly, then send
                    // pageViewCount through the shared put at the end.
                    put("totalCount", joinPowerMessage.totalCount);
                    put("onlineCount", joinPowerMessage.onlineCount);
                    put("addUsers", joinPowerMessage.addUsers);
                    value = ((JoinPowerMessage)msg).pageViewCount;
                    key = "pageViewCount";
                } else {
                    value = Base64.encodeToString(msg.data, Base64.NO_WRAP);
                    key = KEY_DATA;
                }
                // A single put covers every branch. value may be null, for example when a text
                // message has no params.
                put(key, value);
            }
        };
    }

    /**
     * js回调方法
     * @param code 结果码
     * @param msg 传递参数
     * @param requestContext
     * @param callback
     * @link com.taobao.tao.powermsg.common.PowerMsgCallback#onResult
     */
    final void invoke(final int code, final Map<String, Object> msg,
                      final String requestContext,
                      final WVCallBackContext callback) {
        // Wraps a service result as {errorCode, data, context}, where data is the map the service
        // returned. Every callback class except the topic user-list and topic-status ones reports
        // through this method.
        JSONObject jsonObject = new JSONObject() {
            {
                put(KEY_CODE, code);
                put(KEY_DATA, msg);
                put(KEY_CONTEXT, requestContext);
            }
        };
        // The string goes to the callback context of the request that started the call, so each JS
        // call receives its own reply.
        callback.j(jsonObject.toString());
    }

    /**
     * Set by registerCallback and read by Dispatcher. It stays null until registerCallback runs,
     * and every later call replaces it.
     */
    private IWVWebView webView;
    /**
     * Replaced by each subscribe call and set to null by each unsubscribe call, so the field holds
     * only the newest Dispatcher. Nothing here unregisters the earlier ones from the service.
     */
    private Dispatcher dispatcher;

    /**
     * 订阅回调监听器
     * @link com.taobao.tao.powermsg.common.PowerMsgCallback
     */
    final static class SubscribeCallback implements PowerMsgCallback {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        SubscribeCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context, callback);
        }
    }

    /**
     * 订阅回调
     * @param bizCode
     * @param topic 需要订阅的频道
     * @param userId
     * @param tag 消息标识
     * @param context
     * @param callbackContext js回调方法
     */
    public void subscribeByTag(int bizCode, String topic, String userId, String tag, String context,
                               WVCallBackContext callbackContext) {
        // A fresh Dispatcher is registered before subscribing, so pushes for this bizCode already
        // have a receiver when the subscription takes effect.
        dispatcher = new Dispatcher();
        PowerMsgService.getImpl().registerDispatcher(bizCode, null, dispatcher);

        SubscribeCallback callback = new SubscribeCallback(callbackContext, this, context);
        // The context string goes both to the service and into the callback, so the reply echoes
        // it back under "context".
        PowerMsgService.getImpl().subscribe(
                bizCode, topic, userId, tag, callback, context);
    }

    /**
     * 取消订阅回调监听器
     * @link com.taobao.tao.powermsg.common.PowerMsgCallback
     */
    final static class UnsubscribeCallback implements PowerMsgCallback {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        UnsubscribeCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context, callback);
        }
    }

    /**
     * 取消订阅
     * @param bizCode
     * @param topic
     * @param userId
     * @param tag
     * @param context
     * @param callbackContext
     */
    public void unSubscribeByTag(int bizCode, String topic, String userId, String tag, String context,
                                 WVCallBackContext callbackContext) {
        UnsubscribeCallback callback = new UnsubscribeCallback(callbackContext, this, context);
        PowerMsgService.getImpl().unSubscribe(bizCode, topic, userId, tag,
                callback, context);
        // The field is cleared right away, without waiting for the unsubscribe result.
        dispatcher = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    final static class MultiSubscribeCallback implements PowerMsgCallback {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        MultiSubscribeCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context, callback);
        }
    }

    public void multiSubscribeByTag(int bizCode, String topic, String userId, String tag, String context,
                               WVCallBackContext callbackContext) {
        // Same as subscribeByTag, except that both the dispatcher and the subscription are bound
        // to CHANNEL.
        dispatcher = new Dispatcher();
        PowerMsgService.getImpl().registerDispatcher(bizCode, CHANNEL, dispatcher);

        MultiSubscribeCallback callback = new MultiSubscribeCallback(callbackContext, this, context);
        PowerMsgService.getImpl().subscribe(
                bizCode, topic,CHANNEL, userId, tag, callback, context);
    }

    /**
     * Reports multi-channel unsubscribe results through invoke.
     */
    final static class MultiUnsubscribeCallback implements PowerMsgCallback {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        MultiUnsubscribeCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context, callback);
        }
    }

    public void multiUnSubscribeByTag(int bizCode, String topic, String userId, String tag, String context,
                                 WVCallBackContext callbackContext) {
        MultiUnsubscribeCallback callback = new MultiUnsubscribeCallback(callbackContext, this, context);
        PowerMsgService.getImpl().unSubscribe(bizCode, topic,CHANNEL, userId, tag,
                callback, context);
        // Cleared at once, just as in unSubscribeByTag.
        dispatcher = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 发送消息回调监听器
     * @link com.taobao.tao.powermsg.common.PowerMsgCallback
     */
    final static class SendMessageCallback implements PowerMsgCallback  {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        SendMessageCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context,  callback);
        }
    }


    /**
     * 发送消息
     * @param bizCode
     * @param msg 发送消息文本
     * @param context
     * @param callbackContext 回调方法
     */
    public void sendMessage(int bizCode, Map<String, Object> msg,
                            final String context,
                            WVCallBackContext callbackContext) {
        // msgType 0 produces a plain PowerMessage whose type comes from "subType". When called
        // from execute, the map is the whole request object, so topic, tags and data are read from
        // the same top level as bizCode. fromMap never reads the map's bizCode; the argument is
        // used instead.
        PowerMessage pmsg = fromMap(0, bizCode, msg);
        PowerMsgCallback listener = new SendMessageCallback(callbackContext, this, context);
        PowerMsgService.sendMessage(bizCode, pmsg, listener, context);
    }

    /**
     * 监听文本消息回调
     * @link com.taobao.tao.powermsg.common.PowerMsgCallback
     */
    final static class SendTextCallback implements PowerMsgCallback {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        SendTextCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context,  callback);
        }
    }

    public void sendTextMessage(int bizCode, Map<String, Object> msg,
                                final String context,
                                WVCallBackContext callbackContext) {
        // The cast holds because fromMap with 101 always creates a TextPowerMessage.
        TextPowerMessage pmsg = (TextPowerMessage)fromMap(101, bizCode, msg);

        SendTextCallback listener = new SendTextCallback(callbackContext, this, context);
        PowerMsgService.getImpl().sendText(bizCode, pmsg, listener, context);
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    final static class TopicUserListResult extends JSONObject {
        final TopicUserListCallback owner;
        final int code;
        final List users;

        TopicUserListResult(TopicUserListCallback task, int code, List users) {
            owner = task;
            this.code = code;
            this.users = users;
            super.put(KEY_CODE, code);
            super.put("users", users.toArray());
            super.put(KEY_CONTEXT, task.requestContext);
        }
    }

    /**
     * Unlike the other callbacks, this one builds its reply itself instead of going through
     * invoke, so it needs no owner.
     */
    final static class TopicUserListCallback implements PowerMsgCallback {
        final WVCallBackContext callbackContext;
        final String requestContext;

        TopicUserListCallback(WVCallBackContext callback, String context) {
            callbackContext = callback;
            requestContext = context;
        }

        @Override
        public void onResult(int status, Map<String, Object> data, Object... args) {
            List<HashMap<String, Object>> users = new ArrayList<HashMap<String, Object>>();
            // Only status 1000 with a TopicUser payload fills the list. Any other status or
            // payload still gets a reply, with an empty users array and the status as errorCode.
            // For example, 1000 with two users gives users [{userId,nick,addTime},{…}].
            if (status == 1000 && data != null) {
                Object value = data.get("data");
                if (value instanceof SysBizV1.TopicUser) {
                    SysBizV1.TopicUser topic = (SysBizV1.TopicUser) value;
                    for (SysBizV1.TopicUser.User user: topic.user) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        item.put("userId", user.userId);
                        item.put("nick", user.nick);
                        item.put("addTime", user.addTime);
                        users.add(item);
                    }
                }
            }
            callbackContext.j(new TopicUserListResult(this, status, users).toString());
        }
    }

    /**
     * index and pageSize select the page of users; through execute they read as 0 when absent.
     */
    public void requestTopicUserList(int bizCode, String topic, int index, int pageSize,
                                     final String context, WVCallBackContext callbackContext) {
        PowerMsgCallback callback = new TopicUserListCallback(callbackContext, context);
        // 403: topic user list request
        PowerMsgService.sendRequest(bizCode, topic, 403,
                index, pageSize, callback, context);
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    final static class TopicStatusResult extends JSONObject {
        final TopicStatusCallback owner;
        final int code;
        final HashMap status;

        TopicStatusResult(TopicStatusCallback task, int code, HashMap stat) {
            owner = task;
            this.code = code;
            this.status = stat;
            super.put(KEY_CODE, code);
            super.put("status", stat);
            super.put(KEY_CONTEXT, task.requestContext);
        }
    }

    final static class TopicStatusCallback implements PowerMsgCallback {
        final WVCallBackContext callbackContext;
        final String requestContext;

        TopicStatusCallback(WVCallBackContext callback, String context) {
            callbackContext = callback;
            requestContext = context;
        }

        @Override
        public void onResult(int status, Map<String, Object> data, Object... args) {
            // The five counters are filled only for status 1000 with a TopicStat payload;
            // otherwise "status" is sent as an empty object.
            HashMap<String, Object> info = new HashMap<String, Object>();
            if (status == 1000 && data != null) {
                Object value = data.get("data");
                if (value instanceof SysBizV1.TopicStat) {
                    SysBizV1.TopicStat topic = (SysBizV1.TopicStat) value;
                    int totalNum = topic.totalNum;
                    info.put("visitNum", topic.visitNum);
                    info.put("onlineNum", topic.onlineNum);
                    info.put("totalNum", topic.totalNum);
                    info.put("msgNum", topic.msgNum);
                    info.put("digNum", topic.digNum);
                }
            }
            callbackContext.j(new TopicStatusResult(this, status, info).toString());
        }
    }

    /**
     * The status request passes 0 for both index and pageSize, since it does not page.
     */
    public void requestTopicStatus(int bizCode, String topic, final String context, WVCallBackContext callbackContext) {
        PowerMsgCallback callback = new TopicStatusCallback(callbackContext, context);
        // 402: topic status request
        PowerMsgService.sendRequest(bizCode, topic, 402, 0, 0, callback, context);
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 数值上报回调监听器
     * @link com.taobao.tao.powermsg.common.PowerMsgCallback
     */
    final static class CountCallback implements PowerMsgCallback {
        final PowerMsg4WW owner;
        final String context;
        final WVCallBackContext callback;

        CountCallback(WVCallBackContext cb, PowerMsg4WW provider, String jsContext) {
            owner = provider;
            context = jsContext;
            callback = cb;
        }

        @Override
        public final void onResult(int code, Map<String, Object> msg, Object... args) {
            owner.invoke(code, msg, context,  callback);
        }
    }

    /**
     * params maps counter names to the amounts to add; execute builds it from the "param" object.
     */
    public void count(int bizCode, String topic, boolean needAck, Map<String, Double> params,
                      final String context, WVCallBackContext callbackContext) {
        CountCallback listener = new CountCallback(callbackContext, this, context);
        PowerMsgService.getImpl().countValue(bizCode, topic, params, needAck, listener, context);
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    public void registerCallback(int bizCode, WVCallBackContext callbackContext) {
        // Only the web view is kept; bizCode is not used. A later call from another page redirects
        // all pushes to that page.
        webView = callbackContext.getWebview();
    }

    /**
     * Behaves exactly like registerCallback; the separate action name lets JS pair it with the
     * multi* subscriptions.
     */
    public void multiRegisterCallback(int bizCode, WVCallBackContext callbackContext) {
        registerCallback(bizCode, callbackContext);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        JSONObject arg = JSON.parseObject(params);
        try {
            // fastjson's getIntValue yields 0 for a missing key, so an absent bizCode becomes 0
            // rather than an error.
            int bizCode = arg.getIntValue(KEY_BIZ);
            String topic = arg.getString(KEY_TOPIC);
            String context = arg.getString(KEY_CONTEXT);

            if ("registerCallback".equals(action)) {
                registerCallback(bizCode, callbackContext);
                return true;
            } else if ("multiRegisterCallback".equals(action)) {
                multiRegisterCallback(bizCode, callbackContext);
                return true;
            } else if ("setMsgFetchMode".equals(action)) {
                int mode = arg.getIntValue(KEY_MODE);
                setMsgFetchMode(bizCode, topic, mode);
                return true;
            } else if ("subscribeByTag".equals(action)) {
                // For subscribe actions the user id is read from "from", not "userId", and the tag
                // from "bizTag".
                String userId = arg.getString(KEY_FROM);
                String tag = arg.getString(KEY_TAG);
                subscribeByTag(bizCode, topic, userId, tag, context, callbackContext);
                return true;
            } else if ("unSubscribeByTag".equals(action)) {
                String userId = arg.getString(KEY_FROM);
                String tag = arg.getString(KEY_TAG);
                unSubscribeByTag(bizCode, topic, userId, tag, context, callbackContext);
                return true;
            } else if ("multiSubscribeByTag".equals(action)) {
                String userId = arg.getString(KEY_FROM);
                String tag = arg.getString(KEY_TAG);
                multiSubscribeByTag(bizCode, topic, userId, tag, context, callbackContext);
                return true;
            } else if ("multiUnSubscribeByTag".equals(action)) {
                String userId = arg.getString(KEY_FROM);
                String tag = arg.getString(KEY_TAG);
                multiUnSubscribeByTag(bizCode, topic, userId, tag, context, callbackContext);
                return true;
            } else if ("sendMessage".equals(action)) {
                // The whole parsed request is passed on as the message map.
                sendMessage(bizCode, arg, context, callbackContext);
                return true;
            } else if ("sendTextMessage".equals(action)) {
                sendTextMessage(bizCode, arg, context, callbackContext);
                return true;
            } else if ("requestTopicUserList".equals(action)) {
                int index = arg.getIntValue(KEY_INDEX);
                int size = arg.getIntValue(KEY_SIZE);
                requestTopicUserList(bizCode, topic, index, size, context, callbackContext);
                return true;
            } else if ("requestTopicStatus".equals(action)) {
                requestTopicStatus(bizCode, topic, context, callbackContext);
                return true;
            } else if ("count".equals(action)) {
                // Each param value is converted through toString and parseDouble. For example,
                // {"likes":3} gives likes=3.0, while a non-numeric string throws
                // NumberFormatException and makes execute return false.
                boolean needAck = arg.getBooleanValue(KEY_DUP);
                JSONObject json = arg.getJSONObject(KEY_PARAM);
                Map<String, Double> param = new HashMap<String, Double>();
                for (Map.Entry<String, Object> entry : json.entrySet()) {
                    param.put(entry.getKey(), Double.parseDouble(entry.getValue().toString()));
                }
                count(bizCode, topic, needAck, param, context, callbackContext);
                return true;
            }
        } catch (Exception e) {
        }
        // Reached for unknown actions and after any caught exception.
        return false;
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = "MESSAGES_4WW";

    /**
     * Declared as an inner class so it can read the current webView and call toMap on its
     * enclosing instance.
     */
    private final class Dispatcher implements PowerMsgDispatcher {

        @Override
        public final void onEvent(final int code, final Object data) {
            // Events that arrive while no web view is registered are dropped.
            if (webView == null) return;
            // The raw event data is placed under "data" as given, without conversion.
            JSONObject jsonObject = new JSONObject() {
                {
                    put(KEY_CODE, code);
                    put(KEY_DATA, data);
                }
            };
            WVStandardEventCenter.postNotificationToJS(webView, EVENT_DISPATCH, jsonObject.toString());
        }

        @Override
        public final void onMessage(final PowerMessage msg) {
            if (webView == null) return;
            JSONObject jsonObject = new JSONObject() {
                {
                    // A pushed message is always reported with code 1000. Since both event kinds
                    // share one event name, JS tells them apart by errorCode and the shape of
                    // "data".
                    put(KEY_CODE, 1000);
                    put(KEY_DATA, toMap(msg));
                }
            };
            WVStandardEventCenter.postNotificationToJS(webView, EVENT_DISPATCH, jsonObject.toString());
        }
    }
}
