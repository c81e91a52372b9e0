package com.taobao.monitor.terminator.ui.h5;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import java.util.ArrayList;

/**
 * 网页界面数据描述抓取的抽象类
 */

/**
 * {\n : 换行标记
 * ScreenInfo :设备信息的标记
 * 如果是图片
 * IMG id parentid top left width height background src
 * 如果是其他文本
 * TAG id parentid top left width height background text
 */
public abstract class WebSnapshotter implements WebSnapshot {

    /**
     * Listener that brings the UI description of the given WebView.
     */
    public interface SnapshotListener {
        void onSnapshot(WebDescription description);
    }

    /**
     * Listeners are held for the snapshotter's lifetime. There is no way to remove one.
     */
    private final ArrayList<SnapshotListener> listeners = new ArrayList<>();

    private WebPageMetrics analyzer;
    private WebDescription snapshot;

    /**
     * A listener added after the description arrived is called immediately with it. One added
     * earlier is called when onDomReceived parses it. A null listener is ignored.
     */
    final public void addListener(SnapshotListener listener) {
        if (listener != null) {
            listeners.add(listener);
            if (snapshot != null) {
                listener.onSnapshot(snapshot);
            }
        }
    }

    /**
     * hasValue is true for an empty string, so parsing runs only on non-empty input. The first
     * successful parse is kept and later strings are dropped. A failed parse leaves the slot open
     * for another result.
     */
    protected final void onDomReceived(String dom) {
        boolean hasValue = TextUtils.isEmpty(dom);

        if (!hasValue) {
            if (snapshot == null) {
                DescriptionParser parser = new DescriptionParser(analyzer);
                snapshot = parser.parse(dom);
                if (snapshot != null) {
                    for (SnapshotListener l : listeners) {
                        l.onSnapshot(snapshot);
                    }
                }
            }
        }
    }

    /**
     * 遍历获取节点的描述信息
     *
     * @param view 根节点 WebView
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    abstract protected void collectDom(View view);

    /**
     * Take snapshot of the UI from specific View and its childViews.
     *
     * @param root The top View to take snapshot.
     */
    @UiThread
    final public void takeSnapshot(View root) {
        // analyzer must be set before collectDom, because onDomReceived hands it to the parser and
        // the parser stores it in every description it builds.
        int[] location = new int[2];
        root.getLocationInWindow(location);
        int top = location[1];
        int left = location[0];
        int width = root.getWidth();
        int height = root.getHeight();

        analyzer = new WebPageMetrics(top, left, width);

        collectDom(root);
    }

    /**
     * Marks view as taken by this snapshotter (tag R.id.web_view_snapshot, so later walks reuse it)
     * and takes its snapshot.
     */
    @UiThread
    final public void attach(View view) {
        view.setTag(com.zaldelio.android.R.id.web_view_snapshot, this);
        takeSnapshot(view);
    }

    /**
     * Just return current snapshot instance.
     * Returns null until a description has been received.
     *
     * @return the WebDescription object
     */
    @Override
    final public WebDescription getSnapshot() {
        return snapshot;
    }
}
