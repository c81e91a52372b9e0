/*
 * Counts visible leaf-like views during traversal and flags pages that look blank. A page is
 * flagged when it has no text and no image, when fewer than five views were counted, or when a
 * WebView near the top has progress below 100. Some signs mark the page as a bad case, which
 * suppresses every finding: focused text, typed EditText content, or text matching the secondary
 * name set. Nothing resets the counters, so they accumulate over every analysis call on the
 * instance.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.NameSets;
import com.taobao.monitor.terminator.utils.DisplayUtils;

import java.util.Set;

@Keep
public class UiCountAnalyzer implements UiAnalyzer {

    private static final String TAG = "UiCountAnalyzer";
    /**
     * Texts that, on an exact match with any text view, mark the page as a bad case.
     */
    private static final Set<String> BAD_CASE_FEATURE = NameSets.secondaryNames;
    private final boolean isSimplePage;
    private int validViewCount = 0;
    private boolean isBadCase = false;
    private boolean isWeb = false;
    private int progress = 0;
    private boolean noText = true;
    private boolean noImage = true;

    public UiCountAnalyzer(boolean isSimplePage) {
        this.isSimplePage = isSimplePage;
    }

    /**
     * Any non-empty EditText content counts as a bad case.
     */
    private void analysisEditContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            isBadCase = true;
        }
    }

    private boolean hasBadCaseFeature(String text) {
        for (String key : BAD_CASE_FEATURE) {
            if (key.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the view's top on screen lies in the upper quarter, e.g. y below 600 on a 2400px
     * screen.
     */
    private boolean isUpperView(View view) {
        int[] intArray = new int[2];
        view.getLocationOnScreen(intArray);
        return intArray[1] < (DisplayUtils.screenHeight / 4);
    }

    @Override
    public void analysis(View view) {

        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        // ui count
        String simpleName = view.getClass().getSimpleName();
        // Text views count toward validViewCount and clear noText; WXTextView is matched by class
        // name and read through its content description.
        if (view instanceof TextView || simpleName.equals("WXTextView")) {
            validViewCount += 1;
            noText = false;
            String text = null;
            if (view instanceof TextView) {
                if (view.hasFocus()) {
                    isBadCase = true;
                }
                text = ((TextView) view).getText().toString();
                if (view instanceof EditText) {
                    analysisEditContent(text);
                }
            } else if (view.getClass().getSimpleName().equals("WXTextView")) {
                CharSequence charSequence = view.getContentDescription();
                if (charSequence != null) {
                    text = charSequence.toString();
                }
            }
            // Checked only while no bad case is known, so a later non-matching text cannot clear
            // an earlier flag. A null text never matches.
            if (!isBadCase) {
                isBadCase = hasBadCaseFeature(text);
            }

        } else if (view instanceof ImageView) {
            if (((ImageView) view).getDrawable() != null) {
                validViewCount += 1;
                noImage = false;
            }
        } else if (view instanceof VideoView
                || simpleName.equals("VideoView")
                || simpleName.equals("TMCameraPreviewView")
                || simpleName.equals("MediaTextureView")
                || view instanceof SurfaceView
                || view instanceof TextureView) {
            validViewCount += 1;
            noImage = false;
        } else if (!(view instanceof ViewGroup)) {
            validViewCount += 1;
        }

        // isWeb
        if (view instanceof WebView) {
            if (isUpperView(view)) {
                isWeb = true;
                progress = ((WebView) view).getProgress();
            }
        }
        // isWeb
        if (view instanceof com.uc.webview.export.WebView) {
            if (isUpperView(view)) {
                isWeb = true;
                progress = ((com.uc.webview.export.WebView) view).getProgress();
            }
        }

    }

    @Override
    public UiAnalyzerResult result() {
        // The checks run in priority order and the first match decides: bad case, simple page with
        // an image, web progress, then blank and sparse layouts. Example: a native page with one
        // TextView and one loaded ImageView gives validViewCount 2 and reports too few elements.
        if (isBadCase) {
            return null;
        }
        // 太简单的页面，不识别文本，只识别图片是否加载超时
        if (isSimplePage && !noImage) {
            return null;
        }
        // web单独处理
        if (isWeb) {
            if (progress < 100) {
                return new UiAnalyzerResult(
                        "H5未加载完成",
                        "progress:" + progress
                );
            } else {
                return null;
            }
        }
        // native无图无文字判空白
        if (noText && noImage) {
            return new UiAnalyzerResult(
                    "无图无文字",
                    "validViewCount:" + validViewCount
            );
        }

        if (validViewCount < 5) {
            return new UiAnalyzerResult(
                    "页面布局元素过少",
                    "validViewCount:" + validViewCount
            );
        }

        return null;
    }

}
