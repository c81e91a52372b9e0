// Stand-in for the agoo message entry (org.android.agoo.control.AgooFactory): msgRecevie() is the local
// hand-off of a push payload (for example from Firebase). It logs it through AgooFactoryLogUtils, keeps it,
// and broadcasts it inside this app (action "org.agoo.android.intent.action.RECEIVE", extras "body" and
// "source"), then hands that intent to the app's hook for display. Status updates are kept.
package org.android.agoo.control;

import android.content.Context;
import android.content.Intent;

import com.taobao.accs.dispatch.AgooFactoryLogUtils;

import org.android.agoo.message.MessageService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AgooFactory {
    public static final String ACTION_RECEIVE = "org.agoo.android.intent.action.RECEIVE";

    private Context context;
    private NotifManager notifManager;
    private final List<String> received = new ArrayList<>();
    private final Map<String, String> statuses = new LinkedHashMap<>();

    public void init(Context context, NotifManager notifManager, MessageService messageService) {
        this.context = context;
        this.notifManager = notifManager;
    }

    public void msgRecevie(byte[] payload, String source, Object extra) {
        if (payload == null) {
            return;
        }
        String body = new String(payload, StandardCharsets.UTF_8);
        synchronized (this) {
            received.add(body);
        }
        AgooFactoryLogUtils.log("msgRecevie", source, body);
        if (context != null) {
            Intent intent = new Intent(ACTION_RECEIVE);
            intent.setPackage(context.getPackageName());
            intent.putExtra("body", body);
            intent.putExtra("source", source);
            context.sendBroadcast(intent);
            // No agoo server here to show it later: the app's hook shows it now.
            AgooFactoryLogUtils.showNotification(intent);
        }
    }

    public synchronized void updateNotifyMsg(String messageId, String status) {
        statuses.put(messageId, status);
    }

    public synchronized List<String> receivedMessages() {
        return new ArrayList<>(received);
    }
}
