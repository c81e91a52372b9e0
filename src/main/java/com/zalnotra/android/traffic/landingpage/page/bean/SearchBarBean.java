/*
 * Plain data with a rolling interval, diwen, and two trackInfo strings; unlike the section beans,
 * it is not a SectionModel.
 */
package com.zalnotra.android.traffic.landingpage.page.bean;

public class SearchBarBean {
    public long rollingInterval;
    public String trackInfo;
    public String clickTrackInfo;
    public String diwen;
}
