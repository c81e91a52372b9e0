/*
 * One page of recommended rooms, with the timeStamp and cacheTimes longs from the response, which
 * stay 0 when absent.
 */
package com.zalnotra.live.fans.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendLiveModel implements Serializable {

    public List<RecommendLiveDetail> recommendLives = new ArrayList<>();
    public long cacheTimes;
    public long timeStamp;

}
