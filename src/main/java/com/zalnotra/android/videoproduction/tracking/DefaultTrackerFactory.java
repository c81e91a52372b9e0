/*
 * Supplies the four trackers a session asks for: compositor, export, import and recorder. The
 * export and import trackers share the VideoParams given to the constructor. Each factory method
 * builds a new tracker tied to the session client passed to it.
 */
package com.zalnotra.android.videoproduction.tracking;

import com.zalnotra.android.highway.HighwayTracker;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.utils.VideoImportTracker;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionTrackerFactory;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.ExportTrackerListener;
import com.taobao.taopai.tracking.ImportTrackerListener;
import com.taobao.taopai.tracking.MediaRecorderTracker;

public class DefaultTrackerFactory implements SessionTrackerFactory {

    /**
     * Used only to build the export and import trackers.
     */
    private final VideoParams params;

    public DefaultTrackerFactory(VideoParams params) {
        this.params = params;
    }

    @Override
    public CompositorTracker createCompositorTracker(SessionClient sessionClient) {
        return new HighwayTracker(sessionClient);
    }

    @Override
    public ExportTrackerListener createExporterTracker(SessionClient sessionClient) {
        return new VideoExportTracker(params, sessionClient);
    }

    @Override
    public ImportTrackerListener createImporterTracker(SessionClient sessionClient) {
        return new VideoImportTracker(params, sessionClient);
    }

    @Override
    public MediaRecorderTracker createRecorderTracker(SessionClient sessionClient) {
        return new MediaRecorderTrackerImpl(sessionClient);
    }
}
