/*
 * Fans each view out to a page-type analyzer, a URL analyzer and a configurable list of UI
 * checkers, then gathers the checkers' non-empty findings into an AnalyzerResultMap. The
 * constructor picks the checkers and the initial page type from the activity's class. After that,
 * analysis takes views one at a time (the traversers here accept any ViewAnalyzer), and result,
 * getPageType and getInnerUrl read the accumulated state. Only the children list feeds result; the
 * page-type and URL analyzers are read through their own getters.
 */
package com.taobao.monitor.terminator.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.configure.ClassNameFilter;
import com.taobao.monitor.terminator.configure.ConfigReader;

import java.util.ArrayList;
import java.util.List;

@Keep
public final class UiAnalyzerGroup implements ViewAnalyzer {

    private List<UiAnalyzer> children = new ArrayList<>();
    private final PageTypeAnalyzer typeAnalyzer;
    private final UrlAnalyzer urlAnalyzer = new UrlAnalyzer();

    public UiAnalyzerGroup(Activity activity) {
        String className = activity.getClass().getName();
        // A page counts as simple when its class name matches the fuzzy filter, or, for
        // WXActivity, when the intent's data string matches the substring filter.
        boolean isSimplePage = ClassNameFilter.matchesFuzzy(className);
        if (!isSimplePage && "WXActivity".equals(activity.getClass().getSimpleName())) {
            Intent intent = activity.getIntent();
            if (null != intent) {
                isSimplePage = ClassNameFilter.matchesSubstring(intent.getDataString());
            }
        }
        typeAnalyzer = createPageTypeAnalyzer(activity);

        // Each checker is added only when ConfigReader.getBoolean returns true for its key; with
        // every key on, five children run in this order.
        if (ConfigReader.getBoolean("UiCountAnalyzer", true)) {
            children.add(new UiCountAnalyzer(isSimplePage));
        }
        if (ConfigReader.getBoolean("UiTextAnalyzer", true)) {
            children.add(new UiTextAnalyzer());
        }
        if (ConfigReader.getBoolean("UiImageAnalyzer", true)) {
            children.add(new UiImageAnalyzer());
        }
        if (ConfigReader.getBoolean("UiServerErrorAnalyzer", true)) {
            children.add(new UiServerErrorAnalyzer());
        }

        if (ConfigReader.getBoolean("UiWebViewAnalyzer", true)) {
            children.add(new WebViewAnalyzer());
        }
    }

    @Override
    public void analysis(View view) {
        if (typeAnalyzer != null) {
            typeAnalyzer.analysis(view);
        }
        urlAnalyzer.analysis(view);
        for (UiAnalyzer analyzer : children) {
            analyzer.analysis(view);
        }
    }

    public String getInnerUrl() {
        return urlAnalyzer.getUrl2();
    }

    public String getPageType() {
        return typeAnalyzer.getPageType();
    }

    public AnalyzerResultMap result() {
        AnalyzerResultMap analyzerResultMap = new AnalyzerResultMap();
        for (UiAnalyzer analyzer : children) {
            UiAnalyzerResult analyzerResult = (UiAnalyzerResult) analyzer.result();
            if (analyzerResult != null && !TextUtils.isEmpty(analyzerResult.getSummary())) {
                // Keyed by the checker's simple class name, so a text finding is stored under
                // "UiTextAnalyzer".
                analyzerResultMap.put(analyzer.getClass().getSimpleName(), analyzerResult);
            }
        }
        return analyzerResultMap;
    }

    /**
     * The initial type comes from the activity's simple name. TBWMLActivity is fixed to WEEX with
     * analysis disabled, and any name not listed here starts as NATIVE.
     */
    private PageTypeAnalyzer createPageTypeAnalyzer(Activity activity) {
        String activityName = activity.getClass().getSimpleName();
        if (activityName.endsWith("BrowserActivity")) {
            return new PageTypeAnalyzer(PageType.H5, false);
        }
        if (activityName.equals("ShopRenderActivity")) {
            return new PageTypeAnalyzer(PageType.WEEX, false);
        }
        if (activityName.equals("WXActivity")) {
            return new PageTypeAnalyzer(PageType.WEEX, false);
        }
        if (activityName.equals("TBWMLActivity")) {
            return new PageTypeAnalyzer(PageType.WEEX, true);
        }

        return new PageTypeAnalyzer(PageType.NATIVE, false);
    }

}
