package com.zalnotra.android.rocket.view;

public interface RocketViewListener {
}
