package com.zalnotra.android.provider.uploader;

public class ImageUploader {
}
