/*
 * Callback through which a face detector delivers its results as a ResourceView;
 * DefaultVisionExtension implements it.
 */
package com.taobao.taopai.stage;

import com.taobao.taopai.stage.content.ResourceView;

public interface OnFaceDetectedListener {

    void onFaceDetected(ResourceView data);

}
