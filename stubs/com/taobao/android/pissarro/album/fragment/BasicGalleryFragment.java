// Stands in for com.taobao.android.pissarro.album.fragment.BasicGalleryFragment of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.album.fragment;

public class BasicGalleryFragment {
    public BasicGalleryFragment() {
    }

    private android.os.Bundle _arguments;

    public android.app.Activity getActivity() {
        return null;
    }

    public Object getAdapter() {
        return null;
    }

    public android.content.Intent getContext() {
        return null;
    }

    public java.lang.CharSequence getString(int p0) {
        return null;
    }

    public void onActivityResult(int p0, int p1, android.content.Intent p2) {
    }

    public void onDestroy() {
    }

    public void onKeyDown(int p0) {
    }

    public void onLoadFinished(java.util.List p0) {
    }

    public void onViewCreated(android.view.View p0, android.os.Bundle p1) {
    }

    public void setArguments(android.os.Bundle p0) {
        _arguments = p0;
    }

    public void startActivityForResult(android.content.Intent p0, int p1) {
    }
}
