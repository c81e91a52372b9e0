/*
 * Grid of device images where the user checks some, opens a preview, and confirms. Confirming
 * compresses the checked images and delivers them before finishing. Edits returned from the
 * preview screen are kept in mEditedImageSet and merged back into both the current adapter list
 * and any later reload, matched by equals. The "original" checkbox mirrors the artwork flag on the
 * Pissarro singleton. It only shows when the definition mode is 2, and the flag is cleared when
 * the fragment is destroyed.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.util.WindVaneUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zaldelio.android.R;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImagePreviewActivity;
import com.taobao.android.pissarro.album.adapter.MediaImageAdapter;
import com.taobao.android.pissarro.album.entities.MediaImage;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.task.CompressManager;
import com.taobao.android.pissarro.util.CameraUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BasicGalleryFragment implements MediaImageAdapter.OnCheckedChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTextPreview;
    private TextView mTextEnsure;
    /**
     * Edited images collected across preview round trips, so reloads in onLoadFinished still show
     * the edited versions.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();
    private CompressManager mCompressManager;
    private CheckBox mArtworkCheckBox;
    private Config mConfig = Pissarro.getInstance().getConfig();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 132, RESULT_OK passes success on to the activity and finishes it. Result
        // code 1 is passed through and finishes for any request. A cancelled preview that returns
        // data syncs edits and checked items back into the grid.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 132) {
                if (data == null) {
                    return;
                }

                //1. 处理图片信息
                ArrayList<MediaImage> checkedImageList = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
                ArrayList<MediaImage> deletedImageList = data.getParcelableArrayListExtra("PREVIEW_EDITED");
                // Merges the returned edits into the saved set before the current list is rebuilt
                // from it.
                replaceOrAdd(mEditedImageSet, deletedImageList);
                ArrayList<MediaImage> all = new ArrayList<MediaImage>();
                all.addAll(getAdapter().getAll());

                //添加编辑后的图片
                replaceEditItems(all, mEditedImageSet);

                getAdapter().setImages(all);

                //2. 处理选中项
                getAdapter().setChecked(checkedImageList);
                updateBottomBar(checkedImageList);
                // The preview may have toggled the artwork flag, so the checkbox is reloaded from
                // the singleton.
                mArtworkCheckBox.setChecked(Pissarro.getInstance().isArtwork());
            }
        }
    }

    /**
     * Replaces only items already in the list. Edited images not in the list are not added, and
     * the list's size never changes.
     */
    private void replaceEditItems(List<MediaImage> all, List<MediaImage> editedList) {
        for (MediaImage editedItem : editedList) {
            int index = all.indexOf(editedItem);
            if (index >= 0) {
                all.set(index, editedItem);
            }
        }
    }

    /**
     * Replaces an equal item in place, otherwise appends it. Repeated edits of one image keep a
     * single, latest entry.
     */
    private void replaceOrAdd(List<MediaImage> all, List<MediaImage> deletedList) {
        for (MediaImage editedItem : deletedList) {
            int index = all.indexOf(editedItem);
            if (index >= 0) {
                all.set(index, editedItem);
            } else {
                all.add(editedItem);
            }
        }
    }

    /**
     * Both image lists are serialized to JSON strings. The result comes back through
     * onActivityResult under request code 132.
     */
    private void toPreviewActivity(List<MediaImage> checkedImages, int pos) {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(checkedImages));
        intent.putExtra("PREVIEW_CHECKED", JSON.toJSONString(getAdapter().getChecked()));
        intent.putExtra("PREVIEW_POSITION", pos);
        startActivityForResult(intent, 132);
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checkedImages) {
        updateBottomBar(checkedImages);
    }

    /**
     * With no checked images, preview and ensure are disabled and ensure shows its plain label.
     * Otherwise the label is formatted with the checked count, for example 3.
     */
    private void updateBottomBar(List<MediaImage> checkedImages) {
        if (WindVaneUtils.isEmptyCollection(checkedImages)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.pissarro_ensure));
        } else {
            mTextPreview.setEnabled(true);
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.pissarro_ensure_number), checkedImages.size()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview:
                toPreviewActivity(getAdapter().getChecked(), 0);
                break;
            case R.id.ensure:
                // Compression runs on the checked images. Only when it completes is the activity's
                // result set, the images delivered, and the activity finished.
                mCompressManager.compress(getAdapter().getChecked(), new CompressManager.CompressCallback() {
                    @Override
                    public void onComplete(List<Image> images) {
                        getActivity().setResult(Activity.RESULT_OK);
                        CameraUtils.deliverImages(getContext(), images);
                        getActivity().finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextPreview = (TextView) view.findViewById(R.id.preview);
        mTextPreview.setOnClickListener(this);
        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        getAdapter().setOnCheckedChangeListener(this);
        getAdapter().setOnItemClickListener(this);

        mArtworkCheckBox = (CheckBox) view.findViewById(R.id.original);
        mArtworkCheckBox.setOnCheckedChangeListener(this);

        if (mConfig.getDefinitionMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(Pissarro.getInstance().isArtwork());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }
        // Created after the views, so the ensure button depends on onViewCreated having run.
        mCompressManager = new CompressManager(getContext());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The full adapter list is handed over through the static mShareMemoryList instead of the
        // intent, and null is passed as the image list, with the tapped position.
        ImagePreviewFragment.mShareMemoryList = getAdapter().getAll();
        toPreviewActivity(null, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pissarro.getInstance().setArtwork(isChecked);
    }

    @Override
    public void onLoadFinished(List<MediaImage> data) {
        // Freshly loaded data gets the saved edits applied before the base class uses it.
        replaceEditItems(data, mEditedImageSet);
        super.onLoadFinished(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the global artwork flag, so the next gallery instance's checkbox starts from
        // false.
        Pissarro.getInstance().setArtwork(false);
    }
}
