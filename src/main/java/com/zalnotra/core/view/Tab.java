package com.zalnotra.core.view;

public class Tab {
}
