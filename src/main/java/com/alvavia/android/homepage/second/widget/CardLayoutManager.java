package com.alvavia.android.homepage.second.widget;

public class CardLayoutManager {
}
