package com.zalnotra.android.rocket.pha.core.phacontainer;

/**
 * Background job: loads the worker script of an already parsed manifest model.
 */
final class WorkerSourceLoader implements Runnable {
    private final PHAManifest manifest;
    private final PHAContainerModel model;

    WorkerSourceLoader(PHAManifest manifest, PHAContainerModel model) {
        this.manifest = manifest;
        this.model = model;
    }

    @Override
    public void run() {
        // The manifest and model given at construction are passed unchanged to
        // PHAManifest.loadWorkerSource, on whatever thread runs this job.
        PHAManifest.loadWorkerSource(manifest, model);
    }
}
