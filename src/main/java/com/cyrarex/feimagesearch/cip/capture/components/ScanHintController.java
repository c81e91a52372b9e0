package com.cyrarex.feimagesearch.cip.capture.components;

public class ScanHintController {
}
