/*
 * Finishes a capture in single mode: delivers the saved path, sets RESULT_OK without data and
 * closes the activity.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;

import com.taobao.android.pissarro.util.CameraUtils;

/**
 * 单图
 */
final class SingleCaptureTask extends ImageEffectsFragment.CaptureAsyncTask {
    final ImageEffectsFragment mFragment;

    SingleCaptureTask(ImageEffectsFragment fragment) {
        fragment.super();
        mFragment = fragment;
    }

    @Override
    protected void onPostExecute(String path) {
        super.dismissProgress(path);
        CameraUtils.deliverImagePath(mFragment.getContext(), path);
        mFragment.getActivity().setResult(Activity.RESULT_OK);
        mFragment.getActivity().finish();
    }
}
