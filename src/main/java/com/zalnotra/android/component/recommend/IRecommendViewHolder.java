package com.zalnotra.android.component.recommend;

public interface IRecommendViewHolder {
}
