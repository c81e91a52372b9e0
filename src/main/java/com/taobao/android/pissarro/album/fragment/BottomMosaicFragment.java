/*
 * Bottom panel for mosaic editing that forwards an undo tap and a brush size choice to a callback
 * set by the host. The size selector reports an index, which is mapped through a fixed table of
 * three sizes before it reaches the callback.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.view.MosaicSizeView;

public class BottomMosaicFragment extends BaseFragment {

    private MosaicCallback mCallback;
    /**
     * The selector index picks from this table, so choice 1 gives 68. An index at or past the end
     * is ignored.
     */
    private int[] mPaintSize = new int[]{48, 68, 88};

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_bottom_mosaic_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View undoView = view.findViewById(R.id.undo);
        undoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a callback is set do nothing.
                if(mCallback != null){
                    mCallback.onUndo();
                }
            }
        });
        MosaicSizeView sizeSelector = view.findViewById(R.id.size_selector);
        sizeSelector.setOnCheckChangedListener(new MosaicSizeView.OnCheckChangedListener() {
            @Override
            public void onCheckChanged(int which) {
                if(mCallback != null && which < mPaintSize.length){
                    mCallback.onSizeChanged(mPaintSize[which]);
                }
            }
        });
    }

    public void setMosaicCallback(MosaicCallback mCallback) {
        this.mCallback = mCallback;
    }

    public interface MosaicCallback{
        void onUndo();
        void onSizeChanged(int size);
    }
}
