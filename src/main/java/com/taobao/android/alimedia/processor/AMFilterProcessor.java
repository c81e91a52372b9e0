/*
 * Pipeline stage that draws the first frame's texture through the added ICaptureFilters in
 * insertion order, feeding each filter the previous one's output texture and the camera matrix,
 * then writes the last filter's texture id onto the frame. Unlike the beauty stage, it passes no
 * face data. Nothing is drawn while enable is false, no filter is added, either preview dimension
 * is zero or negative, or the texture id is negative; the frame is then returned as received.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AMFilterProcessor extends ProcessNode<AMProcessImageData, AMProcessImageData> {
    private final ArrayList<ICaptureFilter> filters = new ArrayList<>();
    public        boolean                   enable  = false;

    public final void addFilter(ICaptureFilter iCaptureFilter) {
        this.filters.add(iCaptureFilter);
    }

    @Override
    protected final AMProcessImageData process(List<AMProcessImageData> list) {
        AMProcessImageData amProcessImageData = list.get(0);
        if (this.filters.size() > 0 && amProcessImageData.previewImgW > 0 && amProcessImageData.previewImgH > 0) {
            // i carries the texture to draw from; after the loop it equals the last filter's
            // output, which is also what gets stored.
            int i = amProcessImageData.textureId;
            if (i >= 0 && this.enable) {
                Iterator it = this.filters.iterator();
                while (it.hasNext()) {
                    ICaptureFilter iCaptureFilter = (ICaptureFilter) it.next();
                    iCaptureFilter.setTextureMatrix(amProcessImageData.cameraMatrix);
                    iCaptureFilter.draw(i, amProcessImageData.floatBuffer);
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
