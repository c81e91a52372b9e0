/*
 * Owns one Stage for a page. Added elements are sorted into its error lists as they arrive, and
 * the setters write metadata straight to the stage. analyze runs analyzers over all elements in
 * insertion order, stores their reasons, submits the stage to AppContext2 and then recycles the
 * elements. hasErrors counts only the general error list, never network errors.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import com.taobao.monitor.terminator.analysis.CompositeAnalyzer;
import com.taobao.monitor.terminator.analysis.H5UrlTimeoutAnalyzer;
import com.taobao.monitor.terminator.analysis.NoopAnalyzer;
import com.taobao.monitor.terminator.analysis.StageAnalyzer;
import com.taobao.monitor.terminator.analysis.WeexAnalyzer;
import com.taobao.monitor.terminator.common.AppContext2;
import com.taobao.monitor.terminator.configure.ConfigReader;

import java.util.HashMap;
import java.util.Map;

public final class StageRecorderImpl implements StageRecorder {
    private final Stage stage;

    public StageRecorderImpl(String pageName, String dataString) {
        stage = new Stage(pageName, dataString);
    }

    @Override
    public final void analyze() {
        // useIntelligentAnalyzer (default true) selects a CompositeAnalyzer; otherwise
        // NoopAnalyzer is used.
        StageAnalyzer analyzer;
        if (ConfigReader.getBoolean("useIntelligentAnalyzer", true)) {
            analyzer = new CompositeAnalyzer();
        } else {
            analyzer = new NoopAnalyzer();
        }
        // Page-type analyzers are added only when the composite is in use: WeexAnalyzer for WEEX
        // pages, H5UrlTimeoutAnalyzer for H5 pages.
        if ("WEEX".equals(stage.getPageType())) {
            if (analyzer instanceof CompositeAnalyzer) {
                ((CompositeAnalyzer) analyzer).addAnalyzer(new WeexAnalyzer());
            }
        } else if ("H5".equals(stage.getPageType())) {
            if (analyzer instanceof CompositeAnalyzer) {
                ((CompositeAnalyzer) analyzer).addAnalyzer(new H5UrlTimeoutAnalyzer());
            }
        }
        // The order reset, one onElement per element, then finish must be kept before getReasons
        // is read.
        analyzer.reset();
        for (StageElement element : this.stage.getElements()) {
            analyzer.onElement(element);
        }
        analyzer.finish();
        stage.setReasons(analyzer.getReasons());
        AppContext2.getInstance().submit(this.stage);
        // Elements are recycled only after the stage has been submitted.
        this.stage.recycleElements();
    }

    @Override
    public final void addElement(StageElement element) {
        this.stage.addElement(element);
        String bizType = element.getBizType();
        // Of these cases, only NETWORK has an effect: it flags weak network when the stage name is
        // exactly "isWeakNet=true".
        if (bizType != null) {
            switch (element.getBizType()) {
                case "H5":
                    break;
                case "WEEX":
                    break;
                case "BIZ":
                    break;
                case "APP_INFO":
                    break;
                case "IMAGE":
                    break;
                case "NETWORK":
                    if ("isWeakNet=true".equals(element.getStageName())) {
                        this.stage.setHasWeakNet(true);
                    }
                    break;
                case "MTOP":
                    break;
                default:
                    break;
            }
        }
        // H5 MULTI_PROC elements also attach their values to the stage as append info.
        if ("H5".equals(element.getBizType()) && "MULTI_PROC".equals(element.getStageName())) {
            this.stage.addAppendInfo(element.getStageName(), element.getValues());
        }
        // Only ERROR elements are classified. MTOP and NETWORK become net errors, IMAGE is
        // ignored, and every other biz type goes into the errors that hasErrors counts.
        if ("ERROR".equals(element.getStageType())) {
            // A null biz type on an ERROR element falls through to the default branch.
            switch (bizType == null ? "" : bizType) {
                case "MTOP":
                case "NETWORK":
                    // network errors only count when they carry a url
                    Map<String, Object> map = element.getValues();
                    // The first non-null value among url, innerUrl and apmUrl is used. If "url"
                    // holds a non-String, the other keys are never read and the error is dropped;
                    // an empty URL also drops it.
                    Object obj = map.get("url");
                    if (obj == null) {
                        obj = map.get("innerUrl");
                    }
                    if (obj == null) {
                        obj = map.get("apmUrl");
                    }
                    String url = obj instanceof String ? (String) obj : null;
                    if (!TextUtils.isEmpty(url)) {
                        this.stage.addNetError(element.getErrorCode());
                        return;
                    }
                    return;
                case "IMAGE":
                    return;
                default:
                    this.stage.addError(element.getBizType(), element.getErrorCode());
                    return;
            }
        }
    }

    @Override
    public final void setDuration(long duration) {
        stage.setDuration(duration);
    }

    @Override
    public final void setPageType(String pageType) {
        stage.setPageType(pageType);
    }

    @Override
    public final void setRedirectUrl(String redirectUrl) {
        stage.setRedirectUrl(redirectUrl);
    }

    @Override
    public final void setAppearance(HashMap appearance) {
        stage.setAppearance(appearance);
    }

    @Override
    public final boolean hasErrors() {
        // True once any non-network, non-image ERROR element has been added.
        return stage.getErrors().size() != 0;
    }
}
