/*
 * Panel shown on an activity with the publisher that receives its picks; showPages fills it with
 * the page list.
 */
package com.zalnotra.android.share.platform.fbpage;

public interface IFBPagePanel {

    void show(android.app.Activity activity, FeedPublisher publisher);

    void showPages(com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse pageList);

    void dismiss();
}
