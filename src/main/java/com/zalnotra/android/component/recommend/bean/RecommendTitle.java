/*
 * Serializable holder for the header titles; the adapter shows mainTitle and subTitle and
 * substitutes a resource string when mainTitle is empty.
 */
package com.zalnotra.android.component.recommend.bean;

import java.io.Serializable;

/**
 * @Description 推荐标题Bean
 */
public class RecommendTitle implements Serializable {

    public String mainTitle; // 主标题
    public String subTitle; // 副标题
    public String bottomTitle; // 底部标题
}
