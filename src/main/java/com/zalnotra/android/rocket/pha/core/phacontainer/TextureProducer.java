package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * Posted to the main thread once the worker script of a manifest is loaded: hands the script
 * (empty when it could not be loaded) to the manifest's result callback.
 */
final class TextureProducer implements Runnable {
    private final PHAManifest manifest;
    private final String source;

    TextureProducer(PHAManifest manifest, String source) {
        this.manifest = manifest;
        this.source = source;
    }

    @Override
    public void run() {
        // Runs on the main thread. source is passed on as it is, empty when the script failed to
        // load.
        manifest.notifyResult(source);
    }
}
