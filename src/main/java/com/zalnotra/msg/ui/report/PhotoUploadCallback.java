/*
 * Applies the result of one photo upload to the adapter's list. A success with a non-empty URL
 * stores it on the bean, and submitReport then includes it. An error or an empty URL removes the
 * bean and refreshes the grid, with a toast shown only while the fragment still has an activity.
 */
package com.zalnotra.msg.ui.report;

import android.text.TextUtils;
import android.widget.Toast;

import com.zalnotra.msg.ui.open.AsyncRequester;

/**
 * Receives the upload result for one photo, identified by the bean recorded at request time.
 */
final class PhotoUploadCallback implements AsyncRequester.RequestCallback {
    final MessageReportSelectPhotoAdapter adapter;

    final int position;

    final MessageReportSelectPhotoAdapter.ImageBean bean;

    PhotoUploadCallback(MessageReportSelectPhotoAdapter adapter, int position, MessageReportSelectPhotoAdapter.ImageBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    @Override
    public final void onError() {
        // With no activity the bean stays in the list without a URL, so submitReport skips it.
        if(this.adapter.fragment.getActivity() == null){
            return;
        }
        Toast.makeText(this.adapter.fragment.getActivity(), "Image Uplaod Failed", Toast.LENGTH_SHORT).show();
        // Removes this bean itself, wherever it now sits in the list.
        this.adapter.images.remove(bean);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onSuccess(String url) {
        // An empty URL with no activity falls to the else branch and stores the empty string,
        // which submitReport also skips.
        if (TextUtils.isEmpty(url) && this.adapter.fragment.getActivity() != null) {
            Toast.makeText(this.adapter.fragment.getActivity(), "Image Uplaod Failed", Toast.LENGTH_SHORT).show();
            this.adapter.images.remove(bean);
            this.adapter.notifyDataSetChanged();
        }else {
            this.bean.remoteUrl = url;
        }
    }
}
