/*
 * Lets the user edit one bitmap with GPU filters, mosaic and graffiti, and crop it when multiple
 * mode allows. The bitmap is shown in a FeatureGPUImageView that has the mosaic and graffiti
 * features installed. Three bottom panels share the effects_container slot and are toggled so that
 * at most one shows. Their hide/show callbacks switch the view's touch mode and highlight the
 * matching toolbar icon. A finished crop replaces the source bitmap and resets all effects.
 * Confirm runs a capture task that flattens the effects, saves the result in the background and
 * finishes the activity.
 */
package com.taobao.android.pissarro.album.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.disk.ImageSaver;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.Constants;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.android.pissarro.view.RoundView;
import com.taobao.android.pissarro.view.LoadingDialog;
import com.taobao.android.pissarro.view.feature.impl.GraffitiFeature;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class ImageEffectsFragment extends ActionBarFragment implements View.OnClickListener, BottomColorFragment.ColorCallback, BaseFragment.OnHiddenChangedListener {

    static {
        //支持兼容性图标
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Unedited image. It must be set through setSourceBitmap before the view is created, because
     * setupView divides its width by its height.
     */
    private Bitmap mSourceBitmap;
    private FeatureGPUImageView mImageView;
    private ImageView mImageViewPen;
    private ImageView mImageViewFilter;
    private ImageView mImageMosaic;
    private View mBottomBar;
    /**
     * Last filter picked in the filter panel. It stays null until a filter is chosen, and
     * captureBitmap reads it to decide whether to render from the GPU view.
     */
    private GPUImageFilterTools.FilterType mCurrentFilterType;

    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();
    private BottomColorFragment mBottomColorFragment = new BottomColorFragment();
    private BottomMosaicFragment mBottomMosaicFragment = new BottomMosaicFragment();
    private ImageCropFragment mImageCropFragment = ImageCropFragment.newInstance();
    private RoundView mRoundView;
    private Config mConfig = Pissarro.getInstance().getConfig();
    /**
     * Tracks whether the action bar and bottom bar are shown; it starts true to match the initial
     * layout.
     */
    private boolean mIsExpand = true;
    private GraffitiFeature mGraffitiFeature = new GraffitiFeature();
    private MosaicFeature mMosaicFeature = new MosaicFeature();
    /**
     * Read from the EDIT_PICTURE argument in onViewCreated; MultipleCaptureTask reads it to decide
     * whether to also deliver the path.
     */
    boolean mIsEditPicture;

    public static ImageEffectsFragment newInstance(Bundle args) {
        ImageEffectsFragment fragment = new ImageEffectsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void handleSingleCaptrue() {
        new SingleCaptureTask(this).execute();
    }

    private void handleMultipleCapture() {
        new MultipleCaptureTask(this).execute();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_effects_fragment;
    }

    /**
     * Puts the GPU view back to the NORMAL filter, syncs the panel selection and drops all
     * graffiti and mosaic strokes. After a crop it runs so that old strokes are not kept over a
     * different image.
     */
    private void resetEffect() {
        mImageView.setFilter(GPUImageFilterTools.createFilterForType(getContext(), GPUImageFilterTools.FilterType.NORMAL));
        mBottomFilterFragment.setSelected(GPUImageFilterTools.FilterType.NORMAL);
        mGraffitiFeature.clear();
        mMosaicFeature.clear();
    }

    private void setupFragments() {
        mImageCropFragment.setCallback(new ImageCropFragment.OnCropCallback() {
            @Override
            public void onCropped(Bitmap bitmap) {
                mSourceBitmap = bitmap;
                // Aspect ratio of the cropped image, for example 1200x800 gives 1.5; the float
                // multiply keeps integer division from truncating it to 1.
                mImageView.setRatio(1.0f * mSourceBitmap.getWidth() / mSourceBitmap.getHeight());
                mImageView.setImage(mSourceBitmap);
                resetEffect();
            }
        });
        mBottomColorFragment.setColorCallback(this);
        mBottomColorFragment.setOnHiddenChangedListener(this);

        mBottomFilterFragment.setOnFilterChangedListener(new BottomFilterFragment.OnFilterChangedListener() {
            // Each pick rebuilds the filter for the view and remembers its type for capture and
            // for restoring the panel selection.
            @Override
            public void onFilterChanged(GPUImageFilterTools.FilterType filterType) {
                mCurrentFilterType = filterType;
                mImageView.setFilter(GPUImageFilterTools.createFilterForType(getContext(), filterType));
            }
        });
        mBottomFilterFragment.setOnHiddenChangedListener(this);

        mBottomMosaicFragment.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onSizeChanged(int size) {
                mMosaicFeature.setStrokeWidth(size);
                // Indicator radius is half the brush size, using integer division, so a size of 25
                // gives a radius of 12.
                mRoundView.setRadius(size / 2);
            }

            @Override
            public void onUndo() {
                mMosaicFeature.undo();
            }
        });
        mBottomMosaicFragment.setOnHiddenChangedListener(this);
    }

    private void setupView(View view) {
        getActionBar().setTitle(getString(R.string.pissarro_edit_photo));
        setupFragments();
        View containerView = view.findViewById(R.id.container);
        containerView.setOnClickListener(this);
        mBottomBar = view.findViewById(R.id.bottom_bar);

        // Both features are installed before the image is set. onHiddenChanged later switches
        // which one receives touches through setMode.
        mImageView = (FeatureGPUImageView) view.findViewById(R.id.effects_image);
        mImageView.setOnClickListener(this);
        //安装特性
        mImageView.addFeature(mMosaicFeature);
        mImageView.addFeature(mGraffitiFeature);

        mImageView.setRatio(1.0f * mSourceBitmap.getWidth() / mSourceBitmap.getHeight());
        mImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mImageView.setImage(mSourceBitmap);

        mImageViewPen = (ImageView) view.findViewById(R.id.image_pen);
        mImageViewPen.setOnClickListener(this);

        mImageViewFilter = (ImageView) view.findViewById(R.id.image_filter);
        mImageViewFilter.setOnClickListener(this);

        ImageView imageViewCut = (ImageView) view.findViewById(R.id.image_cut);
        imageViewCut.setOnClickListener(this);

        mImageMosaic = (ImageView) view.findViewById(R.id.image_mosaic);
        mImageMosaic.setOnClickListener(this);

        View confirmView = view.findViewById(R.id.confirm);
        confirmView.setOnClickListener(this);
        mRoundView = (RoundView) view.findViewById(R.id.mosaic_size_indicator);

        //涂鸦
        if (mConfig.isGraffitiEnabled()) {
            mImageViewPen.setVisibility(View.VISIBLE);
        }
        //滤镜
        if (mConfig.isFilterEnabled()) {
            mImageViewFilter.setVisibility(View.VISIBLE);
        }
        //裁剪
        if (mConfig.isMultiple() && mConfig.isCropEnabled()) {
            imageViewCut.setVisibility(View.VISIBLE);
        }
        //马赛克
        if (mConfig.isMosaicEnabled()) {
            mImageMosaic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner, non-static task. Subclasses must supply the enclosing fragment with fragment.super().
     * The loading dialog is built from the fragment's context when the task is constructed, so the
     * fragment must be attached then.
     */
    public class CaptureAsyncTask extends AsyncTask<Void, Void, String> {

        private LoadingDialog mProgressDialog = new LoadingDialog(getContext());

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Flattening and saving run off the UI thread. The file is named after the current
            // time in milliseconds, and the returned path reaches the subclass's onPostExecute.
            Bitmap bitmap = captureBitmap();
            return ImageSaver.saveBitmap(getContext(), bitmap, String.valueOf(new Date().getTime()));
        }

        /**
         * Subclasses call this first in their onPostExecute to run AsyncTask's default
         * post-execute step and close the loading dialog.
         */
        protected void dismissProgress(String path) {
            super.onPostExecute(path);
            mProgressDialog.dismiss();
        }
    }

    /**
     * Also hands the bitmap to the filter panel, so its filter previews use the same source.
     */
    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.mSourceBitmap = sourceBitmap;
        mBottomFilterFragment.setOriginalBitmap(sourceBitmap);
    }

    /**
     * Builds the output image. It starts from the source, or from the GPU view's render when the
     * filter type differs from NORMAL. It then copies the base, draws the mosaic composite at 0,0
     * and draws each graffiti path on top. Usage flags are recorded along the way, and any
     * exception returns the unedited source instead.
     */
    public Bitmap captureBitmap() {
        try {
            Bitmap source = mSourceBitmap;
            if (mCurrentFilterType != GPUImageFilterTools.FilterType.NORMAL) {
                source = mImageView.captureImage();
                Constants.Statictis.setIsUsageFilter(true);
            }

            Bitmap destBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight());
            Canvas canvas = new Canvas(destBitmap);

            // The mosaic composite is drawn before the graffiti, so pen strokes stay visible over
            // mosaic areas.
            Bitmap mosaicBitmap = mMosaicFeature.getCompositeBitmap();

            if (mosaicBitmap != null) {
                canvas.drawBitmap(mosaicBitmap, 0, 0, null);
            }

            List<GraffitiFeature.Segment> list = mGraffitiFeature.getSegments();
            if (!WindVaneUtils.isEmptyCollection(list)) {
                for (GraffitiFeature.Segment segment : list) {
                    canvas.drawPath(segment.getPath(), segment.getPaint());
                }
                Constants.Statictis.setIsUsageGraffiti(true);
            }
            Constants.Statictis.setIsUsageSticker(true);
            return destBitmap;
        } catch (Exception e) {
            return mSourceBitmap;
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the background or the image toggles the action bar and bottom bar. Confirm picks
        // the multiple or single capture task from the config.
        switch (view.getId()) {
            case R.id.container:
            case R.id.effects_image:
                showOrHideOperateArea(!mIsExpand);
                break;
            case R.id.image_pen:
                showGraffitFragment();
                break;
            case R.id.image_filter:
                showFilterFragment();
                break;
            case R.id.image_cut:
                showCropFragment();
                break;
            case R.id.image_mosaic:
                showMosaicFragment();
                break;
            case R.id.confirm:
                if (mConfig.isMultiple()) {
                    handleMultipleCapture();
                } else {
                    handleSingleCaptrue();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The crop screen gets the current flattened image, so earlier edits are kept. A failure while
     * capturing is ignored and the crop opens with whatever bitmap it already had.
     */
    private void showCropFragment() {
        try {
            mImageCropFragment.setSourceBitmap(captureBitmap());
        } catch (Exception e) {
            //ignore
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The crop fragment is added over the whole activity content with a shared-element
        // transition from the image view, and only when it isn't already added, so repeated taps
        // don't stack it. commitAllowingStateLoss avoids an exception if the state was already
        // saved.
        if (!mImageCropFragment.isAdded()) {
            transaction.addSharedElement(mImageView, getContext().getString(R.string.pissarro_camera_shared_transition_name));
            transaction.add(android.R.id.content, mImageCropFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Tapping toggles the panel. When it is shown, the other two panels are hidden and the saved
     * filter type is reselected, so the panel matches what the image shows.
     */
    private void showFilterFragment() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mBottomFilterFragment.isVisible()) {
            transaction.hide(mBottomFilterFragment);
        } else {
            if (!mBottomFilterFragment.isAdded()) {
                transaction.add(R.id.effects_container, mBottomFilterFragment);
            }
            transaction.hide(mBottomColorFragment);
            transaction.hide(mBottomMosaicFragment);
            transaction.show(mBottomFilterFragment);
            mBottomFilterFragment.setSelected(mCurrentFilterType);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Same toggle pattern as the filter panel; showing the mosaic panel hides the filter and color
     * panels.
     */
    private void showMosaicFragment() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mBottomMosaicFragment.isVisible()) {
            transaction.hide(mBottomMosaicFragment);
        } else {
            if (!mBottomMosaicFragment.isAdded()) {
                transaction.add(R.id.effects_container, mBottomMosaicFragment);
            }
            transaction.hide(mBottomFilterFragment);
            transaction.hide(mBottomColorFragment);
            transaction.show(mBottomMosaicFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same toggle pattern for the graffiti color panel.
     */
    private void showGraffitFragment() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (mBottomColorFragment.isVisible()) {
            transaction.hide(mBottomColorFragment);
        } else {
            if (!mBottomColorFragment.isAdded()) {
                transaction.add(R.id.effects_container, mBottomColorFragment);
            }
            transaction.hide(mBottomFilterFragment);
            transaction.hide(mBottomMosaicFragment);
            transaction.show(mBottomColorFragment);
        }

        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showOrHideOperateArea(boolean visibility) {
        // Skips the work when the bars are already in the requested state.
        if (mIsExpand == visibility) {
            return;
        }
        this.mIsExpand = visibility;
        if (mIsExpand) {
            getActionBar().show();
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            getActionBar().hide();
            mBottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        // setupView runs before the arguments are read. mIsEditPicture is only needed later, when
        // a capture task finishes.
        setupView(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsEditPicture = bundle.getBoolean("EDIT_PICTURE");
        }
    }

    @Override
    public void onColorSelected(int color) {
        mGraffitiFeature.setColor(color);
    }

    @Override
    public void onGraffitiUndo() {
        mGraffitiFeature.undo();
    }

    /**
     * Showing the color or mosaic panel makes the image view take touches as graffiti or mosaic,
     * and hiding it returns the mode to NONE. The filter panel only toggles its icon's selected
     * state and leaves the mode alone.
     */
    @Override
    public void onHiddenChanged(androidx.fragment.app.Fragment f, boolean hidden) {
        if (f == mBottomColorFragment) {
            mImageView.setMode(hidden ? FeatureGPUImageView.Mode.NONE : FeatureGPUImageView.Mode.GRAFFITI);
            mImageViewPen.setSelected(!hidden);
        } else if (f == mBottomFilterFragment) {
            mImageViewFilter.setSelected(!hidden);
        } else if (f == mBottomMosaicFragment) {
            mImageView.setMode(hidden ? FeatureGPUImageView.Mode.NONE : FeatureGPUImageView.Mode.MOSAIC);
            mImageMosaic.setSelected(!hidden);
        }
    }
}
