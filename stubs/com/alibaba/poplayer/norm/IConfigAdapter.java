// Stand-in for PopLayer's config source (com.alibaba.poplayer.norm.IConfigAdapter): where the pop layer
// reads its config items (see PopLayer for the keys read).
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;

public interface IConfigAdapter {
    void initializeConfigContainer(Context context, PopLayer popLayer);

    void addConfigObserver(Context context, PopLayer popLayer);

    String getConfigItemByKey(Context context, String key);
}
