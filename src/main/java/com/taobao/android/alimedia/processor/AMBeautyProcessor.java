/*
 * Pipeline stage that runs the added ICaptureFilters one after another over the first frame's
 * texture, each drawing from the previous filter's output, and stores the last filter's texture id
 * back on the frame. Each filter is given the camera matrix and face list before drawing. Frames
 * pass through unchanged unless enable is set, at least one filter exists, the preview size is
 * positive and the texture id is non-negative. Filters follow the lifecycle driven by initFilters,
 * onSizeChanged and releaseResources.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMBeautyProcessor extends ProcessNode<AMProcessImageData, AMProcessImageData> {
    private final ArrayList<ICaptureFilter> filters = new ArrayList<>();
    public        boolean                   enable    = false;

    public final void addFilter(ICaptureFilter iCaptureFilter) {
        this.filters.add(iCaptureFilter);
    }

    @Override
    protected final AMProcessImageData process(List<AMProcessImageData> list) {
        // Only the first input is used; an empty list throws here.
        AMProcessImageData amProcessImageData = list.get(0);
        if (this.filters.size() > 0 && amProcessImageData.previewImgW > 0 && amProcessImageData.previewImgH > 0) {
            int i = amProcessImageData.textureId;
            if (i >= 0 && this.enable) {
                Iterator it = this.filters.iterator();
                while (it.hasNext()) {
                    ICaptureFilter iCaptureFilter = (ICaptureFilter) it.next();
                    iCaptureFilter.setTextureMatrix(amProcessImageData.cameraMatrix);
                    iCaptureFilter.updateFaces(amProcessImageData.faces);
                    iCaptureFilter.draw(i, amProcessImageData.floatBuffer);
                    // Chaining example: input texture 5, filter A outputs 7, filter B draws from 7
                    // and outputs 9, so the frame leaves with texture 9.
                    i = iCaptureFilter.getTextureId();
                }
                if (this.filters.size() > 0) {
                    ArrayList<ICaptureFilter> arrayList = this.filters;
                    amProcessImageData.textureId = arrayList.get(arrayList.size() - 1).getTextureId();
                }
            }
        }
        return amProcessImageData;
    }

    @Override
    public final void releaseResources() {
        Iterator it = this.filters.iterator();
        while (it.hasNext()) {
            ((ICaptureFilter) it.next()).destroy();
        }
    }

    public final void initFilters() {
        Iterator it = this.filters.iterator();
        while (it.hasNext()) {
            ((ICaptureFilter) it.next()).init();
        }
    }

    public final void onSizeChanged(int width, int height) {
        Iterator it = this.filters.iterator();
        while (it.hasNext()) {
            ((ICaptureFilter) it.next()).onOutputSizeChanged(width, height);
        }
    }
}
