// Stand-in for PopLayer's page trigger hooks (com.alibaba.poplayer.norm.ITriggerAdapter).
package com.alibaba.poplayer.norm;

import android.app.Activity;

public interface ITriggerAdapter {
    String generateActivityInfo(Activity activity);

    String generateUri(Activity activity, String uri);

    boolean isShowPoplayer(String name);
}
