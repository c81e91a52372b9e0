package com.zalnotra.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalnotra.msg.notification.utils.PushNavUtils;

/**
 * The screen that a push notification's tap starts (the agoo command action,
 * "&lt;package&gt;.intent.action.COMMAND", with the push's extras): hands the command on to
 * MessageCommandReceiver, opens the push's link ("notifyContentTargetUrl") through PushNavUtils
 * and closes.
 */
public class PushTransitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The command is handed on before navigation, for every tap.
        MessageCommandReceiver.handleAgooIntent(this, intent);
        Bundle extras = intent.getExtras();
        // A push without extras still gets an empty bundle, so the navigator never sees null.
        PushNavUtils.navigateToPushTarget(this, intent.getStringExtra("notifyContentTargetUrl"),
                extras == null ? new Bundle() : extras);
        // Closes at once; this screen never shows a layout.
        finish();
    }
}
