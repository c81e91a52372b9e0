package com.cyrarex.feimagesearch.cip.camera;

public class FEISCameraRenderer {
}
