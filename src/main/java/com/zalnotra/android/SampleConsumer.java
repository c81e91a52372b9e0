package com.zalnotra.android;

public class SampleConsumer {
}
