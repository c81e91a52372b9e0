package com.zalnotra.android.share.platform.fbpage;

public interface IFBPagePanel {

    void dismiss();
}
