// Stand-in for the agoo intent helper (org.android.agoo.intent.IntentUtil): command intents ("message_readed",
// "message_deleted") go to this app under the action getAgooCommand() answers.
package org.android.agoo.intent;

import android.content.Context;
import android.content.Intent;

public class IntentUtil {
    public static String getAgooCommand(Context context) {
        return (context == null ? "" : context.getPackageName()) + ".intent.action.COMMAND";
    }

    public static Intent createComandIntent(Context context, String command) {
        Intent intent = new Intent(getAgooCommand(context));
        if (context != null) {
            intent.setPackage(context.getPackageName());
        }
        intent.putExtra("command", command);
        return intent;
    }
}
