// Stand-in for the UT A/B test SDK's VariationSet: the variations of the bucket this machine's
// setting names for an experiment; empty (the default variation) when none is named.
package com.alibaba.ut.abtest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VariationSet implements Iterable<Variation> {

    private final Map<String, Variation> mVariations = new LinkedHashMap<>();
    private final long mExperimentId;
    private final long mExperimentReleaseId;
    private final long mExperimentBucketId;

    public VariationSet(Map<String, String> variations, long experimentId, long releaseId, long bucketId) {
        if (variations != null) {
            for (Map.Entry<String, String> e : variations.entrySet()) {
                mVariations.put(e.getKey(), new Variation(e.getKey(), e.getValue()));
            }
        }
        mExperimentId = experimentId;
        mExperimentReleaseId = releaseId;
        mExperimentBucketId = bucketId;
    }

    static VariationSet empty() {
        return new VariationSet(Collections.<String, String>emptyMap(), 0, 0, 0);
    }

    /** The named variation, or null (callers then use their default). */
    public Variation getVariation(String name) {
        return name == null ? null : mVariations.get(name);
    }

    public boolean contains(String name) {
        return name != null && mVariations.containsKey(name);
    }

    public int size() {
        return mVariations.size();
    }

    @Override
    public Iterator<Variation> iterator() {
        List<Variation> copy = new ArrayList<>(mVariations.values());
        return copy.iterator();
    }

    public long getExperimentId() {
        return mExperimentId;
    }

    public long getExperimentReleaseId() {
        return mExperimentReleaseId;
    }

    public long getExperimentBucketId() {
        return mExperimentBucketId;
    }

    @Override
    public String toString() {
        return mVariations.values().toString();
    }
}
