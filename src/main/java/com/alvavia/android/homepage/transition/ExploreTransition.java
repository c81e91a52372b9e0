package com.alvavia.android.homepage.transition;

public class ExploreTransition {
}
