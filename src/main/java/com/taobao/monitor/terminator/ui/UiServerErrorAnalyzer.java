/*
 * Remembers the last visible TextView whose text contains any entry of the tertiary name set. It
 * reports that text as the summary, with an empty detail. PageTypeAnalyzer subclasses it to reuse
 * inBlackErrors.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.NameSets;

import java.util.Set;

@Keep
public class UiServerErrorAnalyzer implements UiAnalyzer {

    private String currentPageError = null;
    private static final Set<String> errors = NameSets.tertiaryNames;

    @Override
    public void analysis(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            if (!TextUtils.isEmpty(text) && inBlackErrors(text)) {
                currentPageError = text;
            }
        }

    }

    /**
     * Substring match, so a longer message that contains a listed phrase still hits; an empty set
     * never matches.
     */
    protected boolean inBlackErrors(String text) {
        boolean inBlackErrors = false;

        for (String re : errors) {
            if (text.contains(re)) {
                inBlackErrors = true;
                break;
            }
        }
        return inBlackErrors;
    }

    @Override
    public UiAnalyzerResult result() {
        // Null or empty means no match was seen, and the analyzer contributes nothing.
        if (TextUtils.isEmpty(currentPageError)) {
            return null;
        }
        UiAnalyzerResult result = new UiAnalyzerResult(
                currentPageError,
                ""
        );
        result.setCritical(true);
        return result;
    }

}
