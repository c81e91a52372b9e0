/*
 * Runs a full-screen pager for previewing album images, where the user can check or uncheck
 * images, open the current one in the effects editor, or confirm the checked set. The image list
 * and the checked list come in as JSON strings in the arguments, with a static list as a fallback
 * for the full set. Picking, paging and editing all update the same checked and edited lists, and
 * the bottom thumbnail fragment is kept in step with them. Leaving through back or home returns
 * both lists to the caller with RESULT_CANCELED, while Ensure compresses the checked images, saves
 * them to the gallery and finishes with RESULT_OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.taobao.windvane.util.CommerceUtils;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageEffectsActivity;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.ImagePreviewAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.album.view.CheckableView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.photoview.PhotoViewAttacher;
import com.taobao.android.pissarro.task.CompressManager;
import com.taobao.android.pissarro.util.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static fallback for the full image list, used when the PREVIEW_ALL argument parses to null;
     * onDestroy clears it so a later instance does not pick up a stale list.
     */
    public static List<MediaImage> mShareMemoryList;
    private CheckableView mCheckableView;
    private View mBottomBar;
    private ViewPager mViewPager;
    private List<MediaImage> mAllMediaImages;
    private List<MediaImage> mCheckedMediaImages;
    /**
     * Images edited in this session, kept unique by indexOf, and sent back in backGalleryActivity
     * under PREVIEW_EDITED.
     */
    private List<MediaImage> mEditedList = new ArrayList<>();
    private ImagePreviewAdapter mPreviewAdapter;
    /**
     * True while the action bar and bottom bar are shown; a tap on a photo flips it through
     * changeExpandState.
     */
    private boolean mIsExpand = true;
    private CheckedBottomFragment mBottomFragment = CheckedBottomFragment.newInstance();
    private Config mConfig = Pissarro.getInstance().getConfig();
    private TextView mTextEnsure;
    /**
     * Page the pager last reported, used to find which image a check click or an edit result
     * applies to.
     */
    private int mCurrentPosition;
    /**
     * Size of the full list, fixed once in onViewCreated and used as the denominator of the
     * "n/total" title.
     */
    private int mTotalCount;
    private CompressManager mCompressManager;

    public static ImagePreviewFragment newInstance(Bundle extras) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_preview_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupToolbar();
        // The bottom fragment is attached before the checked list is parsed. updateBottombar later
        // only shows or hides it. After recreation the restored one is reused instead of adding a
        // second one.
        Fragment restored = getActivity().getSupportFragmentManager().findFragmentById(R.id.preview_bar_container);
        if (restored instanceof CheckedBottomFragment) {
            mBottomFragment = (CheckedBottomFragment) restored;
        } else {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.preview_bar_container, mBottomFragment);
            transaction.commitAllowingStateLoss();
        }

        mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onItemChecked(MediaImage image) {
                mViewPager.setCurrentItem(mAllMediaImages.indexOf(image));
            }
        });
        mCompressManager = new CompressManager(getContext());
        mBottomBar = view.findViewById(R.id.bottom_container);
        // Alpha uses the 0–255 drawable scale, so 243 leaves the bottom bar slightly see-through
        // over the image.
        mBottomBar.getBackground().setAlpha(243);

        TextView editButton = (TextView) view.findViewById(R.id.edit);
        editButton.setOnClickListener(this);
        if (CommerceUtils.isPissarroAnyEnabled()) {
            editButton.setVisibility(View.VISIBLE);
        }
        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        CheckBox artworkCheckBox = (CheckBox) view.findViewById(R.id.original);
        artworkCheckBox.setOnCheckedChangeListener(this);
        // The original-quality checkbox appears only in definition mode 2, and it starts from the
        // global artwork flag that onCheckedChanged writes back.
        if (mConfig.getDefinitionMode() == 2) {
            artworkCheckBox.setVisibility(View.VISIBLE);
            artworkCheckBox.setChecked(Pissarro.getInstance().isArtwork());
        } else {
            artworkCheckBox.setVisibility(View.GONE);
        }

        mCheckableView = (CheckableView) view.findViewById(R.id.media_check);
        mCheckableView.setOnClickListener(this);
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        Bundle extras = getArguments();
        // The full list comes from the PREVIEW_ALL JSON; when parsing yields null it falls back to
        // the static shared list, and below to an empty list so the pager and size calls have
        // something to work with.
        mAllMediaImages = JSON.parseArray(extras.getString("PREVIEW_ALL"), MediaImage.class);
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        mCheckedMediaImages = JSON.parseArray(extras.getString("PREVIEW_CHECKED"), MediaImage.class);
        if (mCheckedMediaImages == null) {
            mCheckedMediaImages = new ArrayList<>();
        }

        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }
        // Bundle.getInt gives 0 when PREVIEW_POSITION is absent, so the pager then opens on the
        // first image.
        int position = extras.getInt("PREVIEW_POSITION");
        mTotalCount = mAllMediaImages.size();
        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        // The page listener is added only after setCurrentItem, so onPageSelected is called by
        // hand next to set the title, the check number and the bottom highlight for the first page
        // shown.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(this);
        onPageSelected(position);
        updateBottombar(mCheckedMediaImages);
        mBottomFragment.setCheckedList(mCheckedMediaImages);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewPager.clearOnPageChangeListeners();
        mShareMemoryList = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 设置 actionbar 的 margin ,与 状态栏不重合
     */
    private void setupToolbar() {
        View toolbar = getToolbar();
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        int statusBarMargin = 0;
        FragmentActivity activity = getActivity();
        if (activity instanceof Activity) {
            if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                statusBarMargin = 0;
            } else {
                Rect rectangle = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
                statusBarMargin = rectangle.top;
                if (statusBarMargin == 0) {
                    try {
                        Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                        Object localObject = localClass.newInstance();
                        int dimenId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
                        statusBarMargin = activity.getResources().getDimensionPixelSize(dimenId);
                    } catch (Exception e) {
                        statusBarMargin = activity.getResources().getDimensionPixelSize(R.dimen.pissarro_status_bar_margin);
                    }
                }
            }
        } else {
            throw new IllegalArgumentException("Context must be an activity instance");
        }
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        margin.topMargin = statusBarMargin;
        toolbar.setLayoutParams(margin);
    }

    public void onBackPressed() {
        backGalleryActivity();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        updateActionBarTitle(position + 1);
        // Guards against a position past the end, for example when the list is empty but position
        // 0 is still selected.
        if (position >= mAllMediaImages.size()) {
            return;
        }
        MediaImage image = mAllMediaImages.get(position);
        if (mCheckedMediaImages.contains(image)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(image) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        int checkedPosition = mCheckedMediaImages.indexOf(image);
        mBottomFragment.setCheckedPosition(checkedPosition);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        changeExpandState(!mIsExpand);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.media_check) {
            handleCheckedState(v);
        } else if (id == R.id.edit) {
            toEffectsActivity();
        } else if (id == R.id.ensure) {
            // Ensure sends only the checked images to compression; the activity is given
            // RESULT_OK, the compressed images are saved to the gallery, and then it finishes.
            mCompressManager.compress(mCheckedMediaImages, new CompressManager.CompressCallback() {

                @Override
                public void onComplete(List<Image> compressedImages) {
                    getActivity().setResult(Activity.RESULT_OK);
                    CameraUtils.saveImagesToGallery(getContext(), compressedImages);
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the original-quality choice on the Pissarro singleton rather than in this
        // fragment, so it outlives the preview screen.
        Pissarro.getInstance().setArtwork(isChecked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 133 is the request code used by toEffectsActivity. The returned path replaces the
        // current image's path, the image is marked edited, recorded in the edited list and
        // swapped into the checked list if present, and the pager is refreshed to show it.
        if (resultCode == Activity.RESULT_OK && requestCode == 133) {
            if (data == null) {
                return;
            }
            String imagePath = data.getStringExtra("IMAGE_PATH");
            MediaImage image = mAllMediaImages.get(mCurrentPosition);
            image.setPath(imagePath);
            image.setEdited(true);
            addToEditedList(image);
            updateCheckedList(image);
            mAllMediaImages.set(mCurrentPosition, image);
            mPreviewAdapter.notifyDataSetChanged();
        }
    }

    private void addToEditedList(MediaImage image) {
        // Replaces a matching entry in place instead of appending, so editing the same image twice
        // leaves one entry.
        int index = mEditedList.indexOf(image);
        if (index >= 0) {
            mEditedList.set(index, image);
        } else {
            mEditedList.add(image);
        }
    }

    /**
     * 启动编辑页面
     */
    private void toEffectsActivity() {
        Intent intent = new Intent(getContext(), ImageEffectsActivity.class);
        intent.putExtra("IMAGE_PATH", getCurrentItem().getPath());
        startActivityForResult(intent, 133);
    }

    /**
     * Reads the pager's own current item, not mCurrentPosition, and throws if the list is empty.
     */
    public MediaImage getCurrentItem() {
        return mAllMediaImages.get(mViewPager.getCurrentItem());
    }

    /**
     * 改变展开状态
     */
    private void changeExpandState(boolean isExpand) {
        // Returns early when nothing changes. Hiding removes the action bar and bottom bar and
        // sets FLAG_FULLSCREEN; showing does the reverse.
        if (mIsExpand == isExpand) {
            return;
        }
        mIsExpand = isExpand;
        if (mIsExpand) {
            getActionBar().show();
            mBottomBar.setVisibility(View.VISIBLE);
        } else {
            getActionBar().hide();
            mBottomBar.setVisibility(View.GONE);
        }
        setStatusBarEnable(mIsExpand);
    }

    private void backGalleryActivity() {
        // Sends the checked and edited lists back with RESULT_CANCELED so the calling gallery can
        // take over the selection and edits made here.
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList) mCheckedMediaImages);
        intent.putParcelableArrayListExtra("PREVIEW_EDITED", (ArrayList) mEditedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    private void handleCheckedState(View view) {

        CheckableView checkableView = (CheckableView) view;
        // The maximum is checked only when adding: with a limit of 9 and 9 already checked, an
        // unchecked image shows the toast and nothing changes, while unchecking is always allowed.
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= mConfig.getMaxSelectCount()) {
            JsBridgeUtils.showToast(getContext(),
                    String.format(getContext().getString(R.string.pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            return;
        }

        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }
        MediaImage image = mAllMediaImages.get(mCurrentPosition);
        // Additions and removals go through the bottom fragment. The highlight position and the
        // badge number are then read from this fragment's checked list right after addItem, and
        // the Ensure label is refreshed from it too.
        if (!checkableView.isChecked()) {
            mBottomFragment.addItem(image);
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
            mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(image) + 1);
        } else {
            mBottomFragment.removeItem(image);
            mCheckableView.setChecked(false);
        }
        updateBottombar(mCheckedMediaImages);
    }

    private void updateActionBarTitle(int position) {
        // Takes a 1-based number, and does nothing while there is no action bar.
        if (getActionBar() != null) {
            getActionBar().setTitle(String.format("%d/%d", position, mTotalCount));
        }
    }

    /**
     * 设置状态栏可用性
     */
    private void setStatusBarEnable(boolean enable) {
        Window window = getActivity().getWindow();
        if (enable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * With no checked images, Ensure is disabled, shows its plain label and the bottom thumbnail
     * strip is hidden. Otherwise the label takes the count (for example 3 checked gives the
     * pissarro_ensure_number text with 3) and the strip is shown. commitAllowingStateLoss lets
     * this run even after state has been saved.
     */
    private void updateBottombar(List<MediaImage> mediaImages) {
        FragmentTransaction transaction;
        if (WindVaneUtils.isEmptyCollection(mediaImages)) {
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pissarro_ensure));
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.hide(mBottomFragment);
        } else {
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.pissarro_ensure_number), mediaImages.size()));
            transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.show(mBottomFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only replaces an image that is already checked; an edited image that was never checked stays
     * out of the checked list.
     */
    private void updateCheckedList(MediaImage image) {
        int index = mCheckedMediaImages.indexOf(image);
        if (index >= 0) {
            mCheckedMediaImages.set(index, image);
            mBottomFragment.notifyDataSetChanged();
        }
    }
}
