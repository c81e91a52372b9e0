package com.zalnotra.android.maintab;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zaldelio.android.R;

/**
 * Inflates the home tabs layout (main_tab_layout) ahead of time on a background thread, so the
 * home screen can set it as content at once. The view is handed over on the main thread; when
 * inflating fails nothing is handed over and the screen inflates the layout itself.
 */
public final class ViewPreInflater {
    public interface ViewCallback {
        void onViewInflated(@NonNull View view);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ViewPreInflater(Activity activity) {
        this.activity = activity;
    }

    public void inflate(final ViewCallback callback) {
        // A null activity or callback means nothing is inflated.
        if (activity == null || callback == null) {
            return;
        }
        TaskExecutor.postBgNamed(new Runnable() {
            @Override
            public void run() {
                final View view;
                try {
                    // No parent here; the screen attaches the view later, so the root's layout
                    // params are not applied now.
                    view = LayoutInflater.from(activity).inflate(R.layout.main_tab_layout, null, false);
                } catch (Throwable e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity gets nothing, so a late result is dropped.
                        if (!activity.isFinishing()) {
                            callback.onViewInflated(view);
                        }
                    }
                });
            }
        }, "pre_inflate_maintab");
    }
}
