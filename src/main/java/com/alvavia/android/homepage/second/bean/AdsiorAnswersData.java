package com.alvavia.android.homepage.second.bean;

/**
 * One answer of an advisor question: its image and description.
 */
public class AdsiorAnswersData {
    public String imgUrl;
    public String desc;
}
