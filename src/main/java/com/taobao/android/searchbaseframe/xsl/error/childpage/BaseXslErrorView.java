/*
 * Android view for the search error area: a full-size FrameLayout holding an inflated error layout
 * with a title, a content line and a code line. The presenter fills the texts through the show
 * methods, each of which sets fixed strings, and it controls the height and visibility. setHeight
 * and setVisibility do nothing until createView has run.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.app.Activity;
import android.taobao.windvane.extra.jsbridge.JsBridgeUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.widget.BaseWidgetView;

public class BaseXslErrorView extends BaseWidgetView<FrameLayout, IBaseXslErrorPresenter> implements IBaseXslErrorView {

    /**
     * Root returned by getView and switched between VISIBLE and GONE by setVisibility.
     */
    private FrameLayout rootFrame;
    private LinearLayout errorLayout;
    private TextView titleText;
    private TextView contentText;
    private TextView codeText;

    @Override
    public final void showNetworkError(String title) {
        this.titleText.setText("无法连接网络");
        this.contentText.setText("请检查网络设置");
    }

    @Override
    public final void showSystemError(String title) {
        this.titleText.setText("系统错误");
        this.contentText.setText("请稍后重试");
    }

    @Override
    public final void showErrorCode(String code) {
        this.codeText.setVisibility(View.VISIBLE);
        this.codeText.setText(code);
    }

    @Override
    public FrameLayout getView() {
        return rootFrame;
    }

    @Override
    public final Object createView(Activity activity, ViewGroup parent) {
        this.rootFrame = new FrameLayout(activity);
        this.rootFrame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(activity);
        // The spare LinearLayout only lends layout params to the inflated layout; with
        // attachToRoot false the layout is not attached to it.
        ViewGroup layout = new LinearLayout(activity);
        errorLayout = (LinearLayout) inflater.inflate(R.layout.libsf_xsl_childpage_error_view, layout, false);
        titleText = errorLayout.findViewById(R.id.libsf_xsl_tipTitle);
        codeText = errorLayout.findViewById(R.id.libsf_xsl_error_code);
        // The code line stays hidden until showErrorCode reveals it.
        codeText.setVisibility(View.GONE);
        contentText = errorLayout.findViewById(R.id.libsf_xsl_tipContent);
        // The initial height is the portrait size minus 48dp and spareValue, e.g. 2000 − 144 − 100
        // = 1756 px where dpToPx(48) is 144; setHeight then writes the same value into the params
        // that addView attached.
        this.rootFrame.addView(this.errorLayout, ViewGroup.LayoutParams.MATCH_PARENT, JsBridgeUtils.portraitSize - ChameleonDimens.dpToPx(48.0F) - JsBridgeUtils.spareValue);
        this.setHeight(JsBridgeUtils.portraitSize - ChameleonDimens.dpToPx(48.0F) - JsBridgeUtils.spareValue);
        return this.rootFrame;
    }

    @Override
    public final void showResultLost() {
        this.titleText.setText("结果竟然自己跑丢了");
        // The content is cleared so no text from an earlier message remains.
        this.contentText.setText("");
    }

    @Override
    public void setHeight(int height) {
        if (this.errorLayout != null) {
            ViewGroup.LayoutParams layoutParams = this.errorLayout.getLayoutParams();
            // Setting the params again makes the view lay itself out with the new height.
            layoutParams.height = height;
            this.errorLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        if (this.rootFrame != null) {
            this.rootFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
