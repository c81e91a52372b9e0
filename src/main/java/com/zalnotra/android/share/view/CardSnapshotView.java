/*
 * Wraps a card view whose bitmap capture depends on a loading flag: callers must mark loading as
 * succeeded before getSnapshot returns anything but null. The capture is taken with square
 * corners, and the corner radius is set again afterwards.
 */
package com.zalnotra.android.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.zalnotra.android.share.utils.ViewSnapshotter;
import com.taobao.tao.messagekit.core.CountryInfoProvider;

public class CardSnapshotView extends CardView implements ISnapshotView {


    /**
     * Starts false, so snapshots are refused until setLoadingSuccess(true) is called.
     */
    private boolean loadingSuccess;

    @Override
    public Bitmap getSnapshot() {
        if (!loadingSuccess) {
            return null;
        }

        // 截图时去掉圆角, 截完再恢复
        setRadius(0);
        ViewSnapshotter snapshotter = new ViewSnapshotter(this);
        Bitmap bitmap = snapshotter.capture();
        setRadius(CountryInfoProvider.dp2px(getContext(), 8.0f));

        return bitmap;
    }

    public CardSnapshotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingSuccess(boolean loadingSuccess) {
        this.loadingSuccess = loadingSuccess;
    }
}
