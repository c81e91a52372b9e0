// Stand-in for the TLog remote logger (named d_2 by its callers): keeps the context it is given;
// no remote command channel exists here.
package com.taobao.tlog.remote;

import android.content.Context;

public class d_2 {

    private Context mContext;

    public void d(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
