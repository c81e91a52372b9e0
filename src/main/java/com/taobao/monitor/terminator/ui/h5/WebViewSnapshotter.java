/*
 * Collects the page description from an android.webkit.WebView by running injected JavaScript.
 * collectDom returns at once when JavaScript is disabled. Otherwise it defines the collecting
 * functions in the page, calls dom2UiDescription(), and passes the JSON-encoded reply to
 * onDomReceived, which parses it and notifies the listeners.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 网页采集器
 */
public final class WebViewSnapshotter extends WebSnapshotter {

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    final protected void collectDom(View view) {

        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // No script runs here, so getSnapshot stays null and the analyzers report nothing for
            // this page.
            if (!webView.getSettings().getJavaScriptEnabled()) {
                return;
            }

            //注入采集dom描述的js
            String js = "javascript:function getTop(e){var offset=e.offsetTop;if(e.offsetParent!=null){offset+=getTop(e.offsetParent)}return offset}function getLeft(e){var offset=e.offsetLeft;if(e.offsetParent!=null){offset+=getLeft(e.offsetParent)}return offset}function isValidElement(element){if(element.nodeName==\"SCRIPT\"||element.nodeName==\"STYLE\"||element.hidden){return false}if(element.offsetWidth*element.offsetHeight==0){return false}if(element.nodeName==\"IMG\"){return true}else{if(element.innerHTML!=undefined){var content=element.innerHTML.trim();if(content.length>0&&content[0]==\"<\"){return false}else{if(content.length>9&&content.substr(0,9)==\"&lt;style\"){return false}}}else{if(element.style.backgroundImage!=undefined&&element.style.backgroundImage.trim().length>1){return true}return false}}return true}function dom2Element(element){if(!isValidElement(element)){return\"\"}var type=\"\";var extend=\"\";if(element.nodeName==\"IMG\"){type=\"IMG\";extend=element.src}else{if(element.innerHTML!=undefined&&element.innerHTML.trim().length>0){type=element.nodeName;extend=element.innerText}else{if(element.style.backgroundImage!=undefined&&element.style.backgroundImage.trim().length>1){type=\"IMG\";extend=element.style.backgroundImage}}}if(type==\"\"){return\"\"}var SPLIT=\" \";var ret=type+SPLIT+element.tagName+SPLIT+\"-1\"+SPLIT+getTop(element)+SPLIT+getLeft(element)+SPLIT+element.offsetWidth+SPLIT+element.offsetHeight+SPLIT+\"-1\"+SPLIT+extend+\"\\n\";return ret}function traverseDomTree(dom){if(dom===undefined||dom.innerHTML===undefined){return\"\"}if(dom.nodeName==\"SCRIPT\"){return\"\"}var uiDescription=\"\";if(dom.hasChildNodes()){var children=dom.childNodes;for(var i=0;i<children.length;i++){var child=children[i];uiDescription=uiDescription+traverseDomTree(child)}}if(uiDescription==\"\"){uiDescription=dom2Element(dom)}return uiDescription}function dom2UiDescription(){var screenInfo=\"ScreenInfo:\"+window.screen.width+\" \"+window.screen.height+\"\\n\";return screenInfo+traverseDomTree(document.body)};";
            // Loading a javascript: URL only defines the functions; nothing is returned from it.
            webView.loadUrl(js);
            //异步，result会在onReceiveValue中产生
            String method = "dom2UiDescription()";
            // evaluateJavascript needs API 19, which the TargetApi annotation reflects, and
            // answers asynchronously on the callback with the result encoded as JSON.
            webView.evaluateJavascript(method,
                    new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            //result中有我们想要的dom描述
                            onDomReceived(result);
                        }
                    });
        }

    }

}
