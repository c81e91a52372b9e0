/*
 * Plain serializable holder for a recommendation fatigue hint: a title, a text and the limit
 * string under which the text applies.
 */
package com.zalnotra.android.component.recommend.bean;

import java.io.Serializable;

/**
 * @Description 推荐疲劳提示类
 */
public class RecommendFatigue implements Serializable {

    public String title; // 主标题

    public String text; // 文提示

    public String limit; // 文案生效limit
}
