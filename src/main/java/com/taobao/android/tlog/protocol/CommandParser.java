/*
 * Builds a CommandInfo from a JSON command string and three caller-supplied values: the user id,
 * the command key (stored as serviceId) and the forward bytes. It then copies the optional
 * top-level "type", a fixed set of "X-Rdwp-" headers and the "data" object. A field whose key is
 * absent keeps the value CommandInfo starts with.
 */
package com.taobao.android.tlog.protocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tlog.protocol.model.CommandInfo;

public final class CommandParser {
    CommandParser() {
    }

    /**
     * The holder class is loaded on first call, so the instance is created lazily; parseCommand is
     * static and needs no instance.
     */
    public static synchronized CommandParser getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {

        private static CommandParser INSTANCE = new CommandParser();
    }


    /**
     * data must parse to a JSON object, since jsonObject is dereferenced without a null check; the
     * caller's values are set before any key is read.
     */
    public static CommandInfo parseCommand(String data, String userId,String commandKey,byte[] forward) {
        JSONObject jsonObject = JSON.parseObject(data);
        CommandInfo commandInfo = new CommandInfo();

        commandInfo.forward = forward;
        commandInfo.serviceId = commandKey;
        commandInfo.userId = userId;

        if (jsonObject.containsKey("type")) {
            commandInfo.msgType = jsonObject.getString("type");
        }
        if (jsonObject.containsKey("headers")) {
            // A "headers" value that is not a JSON object fails this cast, and a null value fails
            // at the next containsKey call.
            JSONObject headers = (JSONObject) jsonObject.get("headers");
            if (headers.containsKey("X-Rdwp-App-Key")) {
                commandInfo.appKey = headers.getString("X-Rdwp-App-Key");
            }
            if (headers.containsKey("X-Rdwp-App-Id")) {
                commandInfo.appId = headers.getString("X-Rdwp-App-Id");
            }
            if (headers.containsKey("X-Rdwp-Request-Id")) {
                commandInfo.requestId = headers.getString("X-Rdwp-Request-Id");
            }
            if (headers.containsKey("X-Rdwp-Op-Code")) {
                commandInfo.opCode = headers.getString("X-Rdwp-Op-Code");
            }
            if (headers.containsKey("X-Rdwp-Reply-Id")) {
                commandInfo.replyId = headers.getString("X-Rdwp-Reply-Id");
            }
            if (headers.containsKey("X-Rdwp-Reply-Code")) {
                commandInfo.replyCode = headers.getString("X-Rdwp-Reply-Code");
            }
            if (headers.containsKey("X-Rdwp-Session-Id")) {
                commandInfo.sessionId = headers.getString("X-Rdwp-Session-Id");
            }
            if (headers.containsKey("X-Rdwp-Reply-Message")) {
                commandInfo.replyMessage = headers.getString("X-Rdwp-Reply-Message");
            }
        }
        if (jsonObject.containsKey("data")) {
            commandInfo.data = jsonObject.getJSONObject("data");
        }

        return commandInfo;
    }
}
