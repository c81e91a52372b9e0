// Stand-in for PopLayer's host adapter (com.alibaba.poplayer.norm.IFaceAdapter): what the app provides to
// the pop layer (checks, time, version, country, navigation, view types).
package com.alibaba.poplayer.norm;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.trigger.g_2;

public interface IFaceAdapter {
    void preparePopCheckRequest(PopRequest request);

    void prepareCrowdPopCheckRequest(PopRequest request);

    g_2 startPrefetchRequest(g_2 config);

    boolean cancelCrowdPopCheckRequest(PopRequest request);

    boolean getEnablePrefetch();

    boolean startPopCheckRequest(PopRequest request, IUserCheckRequestListener listener);

    boolean cancelPopCheckRequest(PopRequest request);

    boolean startCrowdPopCheckRequest(PopRequest request, ICrowdCheckRequestListener listener);

    long getCurrentTimeStamp(Context context);

    String getCurAppVersion(Context context);

    String getCountryCode();

    void registerNavPreprocessor(Context context, PopLayer popLayer);

    void registerTrackViewTypes(Context context, PopLayer popLayer);

    boolean runNewRunnable(Runnable runnable);

    void navToUrl(Context context, String url);

    boolean doneConstraintMockRequest();
}
