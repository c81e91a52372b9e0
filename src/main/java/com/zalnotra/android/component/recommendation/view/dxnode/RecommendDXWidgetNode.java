package com.zalnotra.android.component.recommendation.view.dxnode;

public class RecommendDXWidgetNode {
}
