package com.zalnotra.android.traffic.landingpage;

/** Shows the pop layer when the page's first screen was not seen drawn in time. */
final class PopLayerTimeoutTask implements Runnable {
    private final PopLayerShowAction showAction;

    PopLayerTimeoutTask(PopLayerShowAction showAction) {
        this.showAction = showAction;
    }

    @Override
    public void run() {
        // Does nothing if the first draw already showed the pop layer.
        showAction.run();
    }
}
