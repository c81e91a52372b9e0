/*
 * Fans each stage element out to a list of seven analyzers and merges their results. getReasons
 * calls every analyzer in list order and skips null results. It copies each result's object
 * details and value details into two fresh maps, so a key set by a later analyzer overwrites the
 * same key from an earlier one. reset and finish are passed on to every analyzer in the same
 * order.
 */
package com.taobao.monitor.terminator.analysis;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class CompositeAnalyzer implements StageAnalyzer {

    private final ArrayList analyzers;

    public CompositeAnalyzer() {
        // List order decides merging: analyzers later in this list win on duplicate keys, and
        // addAnalyzer appends after these seven.
        this.analyzers = new ArrayList(8);
        this.analyzers.add(new UrlTimeoutAnalyzer());
        this.analyzers.add(new ErrorStageAnalyzer());
        this.analyzers.add(new MainThreadBlockAnalyzer());
        this.analyzers.add(new NetworkStatusAnalyzer());
        this.analyzers.add(new AsyncTaskBlockAnalyzer());
        this.analyzers.add(new ImageErrorAnalyzer());
        this.analyzers.add(new FragmentInfoAnalyzer());

    }

    @Override
    public final void onElement(StageElement stageElement) {
        Iterator iterator = this.analyzers.iterator();

        while(iterator.hasNext()) {
            StageAnalyzer analyzer = (StageAnalyzer)iterator.next();
            analyzer.onElement(stageElement);
        }

    }

    @Override
    public final Reasons getReasons() {
        // New maps are built on each call, so changing the result leaves the analyzers' own maps
        // alone. The values copied in, such as URL sets, are still the same objects.
        HashMap objectDetails = new HashMap();
        HashMap valueDetails = new HashMap();
        Iterator iterator = this.analyzers.iterator();
        while(iterator.hasNext()) {
            StageAnalyzer analyzer = (StageAnalyzer)iterator.next();
            Reasons reason = analyzer.getReasons();
            // A null Reasons, or a null map inside one, adds nothing; NoopAnalyzer and
            // FragmentInfoAnalyzer can return null.
            if (null != reason) {
                if (reason.getObjectDetails() != null) {
                    objectDetails.putAll(reason.getObjectDetails());
                }

                if (reason.getValueDetails() != null) {
                    valueDetails.putAll(reason.getValueDetails());
                }
            }

        }
        return new Reasons(objectDetails,valueDetails);
    }

    @Override
    public final void reset() {
        Iterator iterator = this.analyzers.iterator();
        while(iterator.hasNext()) {
            StageAnalyzer analyzer = (StageAnalyzer)iterator.next();
            analyzer.reset();
        }
    }

    @Override
    public final void finish() {
        Iterator iterator = this.analyzers.iterator();
        while(iterator.hasNext()) {
            StageAnalyzer analyzer = (StageAnalyzer)iterator.next();
            analyzer.finish();
        }
    }

    /**
     * An added analyzer only sees elements delivered after it is added.
     */
    public final void addAnalyzer(StageAnalyzer analyzer) {
        this.analyzers.add(analyzer);
    }
}
