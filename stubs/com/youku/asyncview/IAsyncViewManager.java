// Stand-in for the async-view manager interface (com.youku.asyncview.IAsyncViewManager).
package com.youku.asyncview;

import java.util.List;

public interface IAsyncViewManager {
    void setDefaultViewCreator(IViewCreator creator);

    void preLoadAsyncView(List<AsyncViewSetting> settings);

    void recyclerGroupAsyncViews(String groupName);

    void gcAllAsyncViews();
}
