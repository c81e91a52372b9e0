// Stand-in for the hybrid container's web view UI model (android.taobao.windvane.webview.WVUIModel): the
// view a web view shows instead of a failed page, set by its owner.
package android.taobao.windvane.webview;

import android.view.View;

public class WVUIModel {
    private View errorView;

    public void setErrorView(View view) {
        this.errorView = view;
    }

    public View getErrorView() {
        return errorView;
    }
}
