/*
 * Finishes a capture in multiple mode: returns the saved path in an IMAGE_PATH extra with
 * RESULT_OK. When the fragment was opened to edit a picture, it also delivers the path.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.pissarro.util.CameraUtils;

/**
 * 多图
 */
final class MultipleCaptureTask extends ImageEffectsFragment.CaptureAsyncTask {
    final ImageEffectsFragment mFragment;

    MultipleCaptureTask(ImageEffectsFragment fragment) {
        fragment.super();
        mFragment = fragment;
    }

    @Override
    protected void onPostExecute(String path) {
        super.dismissProgress(path);
        Intent data = new Intent();
        data.putExtra("IMAGE_PATH", path);
        if (mFragment.mIsEditPicture) {
            CameraUtils.deliverImagePath(mFragment.getContext(), path);
        }
        mFragment.getActivity().setResult(Activity.RESULT_OK, data);
        mFragment.getActivity().finish();
    }
}
