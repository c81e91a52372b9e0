package com.cyrarex.feimagesearch.util;

public class ImageSearchCleaner {
}
