package com.zalnotra.android.rocket.pha.core.tabcontainer;

import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;

import java.util.List;

/**
 * A PHA container that hosts pages inside a tab fragment and exposes its model, page fragments and
 * show or hide animations.
 */
public interface ITabContainer extends IPHAContainer {
    PHAContainerModel getPHAContainerModel();

    void hideWithAnimation(int animType, Integer duration, IDataCallback callback);

    void showWithAnimation(int animType, Integer duration, IDataCallback callback);

    /**
     * Can be null when there is no activity or tab fragment.
     */
    List<IPageFragment> getPageFragments();

    /** Opens url as a plain web page instead of PHA; doubleBack closes the container as well. */
    void downgrade(android.content.Context context, String url, boolean doubleBack);
}
