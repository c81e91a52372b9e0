package com.zalnotra.android.launcher.task;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.launcher.BaseLauncherTask;
import com.zalnotra.android.utils.LogUtils;

/**
 * Launch task that inflates a page's heavy layout once ahead of its screen, while the pre-inflate
 * switch is on, so the resources it needs are loaded before the page opens.
 */
public class PreInflateTask extends BaseLauncherTask {

    private static final String TAG = "PreInflateTask";

    /** The home page's main layout. */
    public static final String HOMEPAGE = "laz_homepage_fragment_v6";

    private final String layoutName;

    /** @param layoutName the name of the layout to inflate, e.g. {@link #HOMEPAGE} */
    public PreInflateTask(String layoutName) {
        super("task_pre_inflate");
        this.layoutName = layoutName;
    }

    @Override
    public void run() {
        try {
            // With the switch off nothing is inflated.
            if (!LazGlobal.getGlobleExpe().getPreInflate()) {
                return;
            }
            android.content.Context context = application != null ? application : LazGlobal.application;
            // Looks the layout up by name at run time; 0 means the package has no layout of that
            // name.
            int layout = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
            if (layout == 0) {
                LogUtils.warn(TAG, "no layout " + layoutName);
                return;
            }
            // The throwaway FrameLayout lets the root's layout params be built; with attachToRoot
            // false the view is dropped, only the loaded resources stay.
            LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        } catch (Throwable t) {
            LogUtils.error(TAG, "run error", t);
        }
    }
}
