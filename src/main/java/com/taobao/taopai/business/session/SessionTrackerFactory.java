/*
 * Supplies the tracking listeners for a session's compositor, recorder, exporter and importer,
 * each created for the given session.
 */
package com.taobao.taopai.business.session;

import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.ExportTrackerListener;
import com.taobao.taopai.tracking.ImportTrackerListener;
import com.taobao.taopai.tracking.MediaRecorderTracker;

public interface SessionTrackerFactory {
    CompositorTracker createCompositorTracker(SessionClient session);

    MediaRecorderTracker createRecorderTracker(SessionClient session);

    ExportTrackerListener createExporterTracker(SessionClient session);

    ImportTrackerListener createImporterTracker(SessionClient session);
}
