/*
 * Looks for text that exactly equals an entry of the primary name set and sits in the middle band
 * of the screen. It reports the last such text unless the page showed signs of input or a
 * TextureView. TextViews, EditTexts and WXTextView content descriptions are all checked, and state
 * accumulates over the traversal.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.NameSets;
import com.taobao.monitor.terminator.utils.DisplayUtils;

import java.util.Set;

@Keep
public class UiTextAnalyzer implements UiAnalyzer {

    private static final Set<String> errors = NameSets.primaryNames;
    /**
     * Band limits: with a 2000px screen, a view's top must lie between 200 and 1600, both
     * exclusive.
     */
    private static final int TOP = DisplayUtils.screenHeight / 10;
    private static final int BOTTOM = DisplayUtils.screenHeight * 4 / 5;

    private boolean isBadCase = false;
    private String currentPageError = null;

    private void analysisEditContent(String text) {
        if (!TextUtils.isEmpty(text)) {
            isBadCase = true;
        }
    }

    private void analysisError(View view, String text) {
        // All three conditions must hold; a later match overwrites an earlier one.
        if (!TextUtils.isEmpty(text) && inBlackErrors(text) && inMiddleArea(view)) {
            currentPageError = text;
        }
    }

    private boolean inBlackErrors(String text) {
        boolean inBlackErrors = false;

        for (String re : errors) {
            // Exact equality, unlike the substring match in UiServerErrorAnalyzer.
            if (text.equals(re)) {
                inBlackErrors = true;
                break;
            }
        }
        return inBlackErrors;
    }

    private boolean inMiddleArea(View view) {
        int[] intArray = new int[2];
        view.getLocationInWindow(intArray);
        int y = intArray[1];
        return TOP < y && y < BOTTOM;
    }

    @Override
    public void analysis(View view) {

        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            analysisError(view, text);
            if (view instanceof EditText) {
                analysisEditContent(text);
            }
        } else if (view.getClass().getSimpleName().equals("WXTextView")) {
            CharSequence charSequence = view.getContentDescription();
            if (charSequence != null) {
                analysisError(view, charSequence.toString());
            }
        } else if (view.getClass().getSimpleName().endsWith("TextureView")) {
            isBadCase = true;
        }


    }

    @Override
    public UiAnalyzerResult result() {
        if (TextUtils.isEmpty(currentPageError)) {
            return null;
        }
        // A bad case suppresses the report even when an error text was found.
        if (isBadCase) {
            return null;
        }
        return new UiAnalyzerResult(
                currentPageError,
                currentPageError
        );
    }

}
