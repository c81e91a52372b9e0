/*
 * Runs a component through three processors in a fixed order: list tracking, USP reshaping, then
 * hot-list fatigue. Each processor gets the previous one's output.
 */
package com.zalnotra.android.homepage.arise;

import java.util.ArrayList;

public final class AriseComponentFilterChain implements AriseComponentProcessor {

    private ArrayList<AriseComponentProcessor> processors;

    public AriseComponentFilterChain(String hotListSwitch) {
        processors = new ArrayList<>();
        processors.add(new AriseListTrackFilter());
        processors.add(new AriseUspFilter());
        processors.add(new AriseHotListFatigueFilter(hotListSwitch));
    }

    @Override
    public final AriseComponent process(AriseComponent input) {
        // on failure the result of the processors run so far is returned
        AriseComponent c = input;
        try {
            for (AriseComponentProcessor processor : processors) {
                // A null from an earlier step is passed on, and each shown processor returns null
                // for null input.
                c = processor.process(c);
            }
        } catch (Exception e) {
        }
        return c;
    }
}
