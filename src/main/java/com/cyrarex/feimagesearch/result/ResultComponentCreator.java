/*
 * Each implementation turns the capture page's shared parts, all passed in one call, into the
 * component shown for one tab.
 */
package com.cyrarex.feimagesearch.result;

import android.app.Activity;

import com.cyrarex.feimagesearch.FEISCaptureController;
import com.cyrarex.feimagesearch.cip.camera.FEISCameraRenderer;
import com.cyrarex.feimagesearch.cip.capture.components.CaptureHeaderComponent;
import com.cyrarex.feimagesearch.cip.capture.components.HintComponent;
import com.cyrarex.feimagesearch.cip.capture.components.IPLTBaseComponent;
import com.cyrarex.feimagesearch.cip.capture.components.ScanHintController;
import com.cyrarex.feimagesearch.model.CipParamModel;

/** Makes the component of one tab of the capture page (registered with the controller). */
public interface ResultComponentCreator {

    /**
     * Gets the activity, the page parameters, the camera renderer, the header, both hint parts and
     * the controller, and returns the tab's component built from them.
     */
    IPLTBaseComponent create(Activity activity, CipParamModel params, FEISCameraRenderer renderer,
                             CaptureHeaderComponent header, ScanHintController scanHint, HintComponent hint,
                             FEISCaptureController controller);
}
