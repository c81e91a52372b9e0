package panel;

import android.widget.RemoteViews;

/** The bound view of a colorful state component: whether it can be shown, and its RemoteViews. */
public interface PanelSelectCallback {

    boolean isValid();

    RemoteViews getRemoteViews();
}
