package com.cyrarex.feimagesearch.cip.capture.components;

/** Hides the header's scan hint (posted with a delay after it is shown). */
final class HideScanHintTask implements Runnable {

    private final CaptureHeaderComponent header;

    HideScanHintTask(CaptureHeaderComponent header, int unused) {
        this.header = header;
    }

    @Override
    public void run() {
        // The header is held until this task runs or is removed from its handler.
        CaptureHeaderComponent.hideScanHint(header);
    }
}
