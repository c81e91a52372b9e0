/*
 * Tracks H5 page loads that have started but not finished. A Browser.onPageStarted element adds
 * its url, and Browser.onPageFinished removes it. getReasons reports one pending url at random
 * under H5_URLTimeout with the whole set as value details, or NONE with no details when the set is
 * empty.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import android.taobao.windvane.jsbridge.HashMapFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

public final class H5UrlTimeoutAnalyzer implements StageAnalyzer {

    /**
     * Holds the url values as given, so a load only clears when its finish element carries a url
     * equal to its start; a null url is stored like any other.
     */
    HashSet pendingUrls = new HashSet();

    @Override
    public final Reasons getReasons() {
        if(pendingUrls.size() == 0){
            HashMap reasons = HashMapFactory.of("H5_URLTimeout","NONE");
            return new Reasons(reasons,null);
        }
        Random random = new Random();
        HashMap keyValue = new HashMap();
        Object[] pendingUrlsObject = pendingUrls.toArray();
        int size = pendingUrlsObject.length;
        if(size > 0){
            keyValue.put("H5_URLTimeout",pendingUrlsObject[random.nextInt(size)]);
        }
        HashMap details = new HashMap();
        // The value details reference the live set, so later elements change what an earlier
        // result shows.
        details.put("H5_URLTimeout",pendingUrls);
        return new Reasons(keyValue,details);
    }

    @Override
    public final void onElement(StageElement stageElement) {
        // Elements without values are ignored even when their stage name matches.
        if("H5".equals(stageElement.getBizType()) && stageElement.getValues() != null){
            if("Browser.onPageFinished".equals(stageElement.getStageName())) {
                Object url = stageElement.getValues().get("url");
                pendingUrls.remove(url);
            }else if("Browser.onPageStarted".equals(stageElement.getStageName())){
                Object url = stageElement.getValues().get("url");
                pendingUrls.add(url);
            }

        }
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }

}
