/*
 * Full-screen crop editor for a source bitmap that the host sets before the view is created.
 * onViewCreated switches the window to full screen, applies a fixed aspect ratio from the global
 * config if one is given, loads the bitmap and routes the rotate, reset, cancel and confirm
 * buttons to onClick. Cancel and confirm both remove the fragment and leave full screen. Confirm
 * also hands the cropped bitmap to the callback and records that cropping was used.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.util.Constants;

public class ImageCropFragment extends BaseFragment implements View.OnClickListener {

    private PissarroCropView mCropView;
    private Bitmap mSourceBitmap;
    private OnCropCallback mCallback;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCropView = (PissarroCropView) view.findViewById(R.id.crop_image);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AspectRatio aspectRatio = Pissarro.getInstance().getConfig().getAspectRatio();
        // A fixed ratio is set only when both parts are positive, so 4 and 3 give about 1.333.
        // Otherwise the crop view keeps its own settings.
        if (aspectRatio != null && aspectRatio.getAspectRatioX() > 0 && aspectRatio.getAspectRatioY() > 0) {
            mCropView.getOverlayView().setFreestyleCropMode(0);
            mCropView.getCropImageView().setTargetAspectRatio((float) aspectRatio.getAspectRatioX() / (float) aspectRatio.getAspectRatioY());
            mCropView.getCropImageView().setImageToWrapCropBounds(false);
        }

        mCropView.getCropImageView().setImageBitmap(mSourceBitmap);
        view.findViewById(R.id.rorate).setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.confirm).setOnClickListener(this);
    }

    public static ImageCropFragment newInstance() {
        ImageCropFragment fragment = new ImageCropFragment();
        return fragment;
    }

    private void removeThis() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this);
        // commitAllowingStateLoss lets the removal go through even after the activity state has
        // been saved, at the cost of the removal not being restored.
        transaction.commitAllowingStateLoss();
        // Undoes the flag added in onViewCreated.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void reset() {
        mCropView.reset();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_clip_fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rorate) {
            mCropView.rotate();
        } else if (id == R.id.cancel) {
            removeThis();
        } else if (id == R.id.confirm) {
            // The crop is taken while the fragment is still in place, and the callback receives it
            // after removal.
            Bitmap cropped = mCropView.getCroppedBitmap();
            removeThis();
            if (mCallback != null) {
                mCallback.onCropped(cropped);
            }
            Constants.Statictis.setIsUsageCut(true);
        } else if (id == R.id.reset) {
            reset();
        }
    }

    public void setCallback(OnCropCallback callback) {
        this.mCallback = callback;
    }

    public void setSourceBitmap(Bitmap bitmap) {
        mSourceBitmap = bitmap;
    }

    public interface OnCropCallback {

        void onCropped(Bitmap result);
    }
}
