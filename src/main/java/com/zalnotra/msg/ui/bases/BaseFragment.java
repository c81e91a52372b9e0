package com.zalnotra.msg.ui.bases;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

/**
 * Base of the message module's fragments (search, video player): they draw under a transparent
 * status bar and pad their top by its height.
 */
public abstract class BaseFragment extends Fragment {

    /** Lets the host page draw under a transparent status bar. */
    protected void setStatusBarTranslucent() {
        Activity activity = getActivity();
        // Not attached to an activity: there is no window to change.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The height of the status bar, in pixels. */
    protected int getStatusHeight() {
        // Without a context getResources() throws; 0 means no padding.
        if (getContext() == null) {
            return 0;
        }
        // The system's own dimen looked up by name; getIdentifier answers 0 when it is missing,
        // giving 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
