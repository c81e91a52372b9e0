// Stand-in for the agoo message store (org.android.agoo.message.MessageService): i() opens it (in memory here).
package org.android.agoo.message;

import android.content.Context;

public class MessageService {
    private Context context;

    public void i(Context context) {
        this.context = context;
    }
}
