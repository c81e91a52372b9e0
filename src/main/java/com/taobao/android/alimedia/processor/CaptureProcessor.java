/*
 * Acts as the head node of the engine chain. It draws the frame's texture through its capture
 * filters in turn, each reading the previous one's output texture with the camera matrix applied.
 * It then writes the last filter's texture back into the input object it returns.
 */
package com.taobao.android.alimedia.processor;

import com.taobao.android.alimedia.filter.ICaptureFilter;

import java.util.ArrayList;
import java.util.List;

public final class CaptureProcessor extends ProcessNode<AMProcessImageData, AMProcessImageData> {
    //取景器滤镜列表
    private final ArrayList<ICaptureFilter> filters = new ArrayList<>();

    @Override
    protected final AMProcessImageData process(final List inputs) {
        // Only the first input is used, and the same object is returned, so the textureId change
        // is seen by every later node and by the engine.
        final AMProcessImageData input = (AMProcessImageData) inputs.get(0);

        if (filters.size() > 0 && input.previewImgW > 0 && input.previewImgH > 0) {
            int textureId = input.textureId;

            // 2D input (display true) or a negative texture id passes through untouched.
            if (textureId >= 0 && !input.display) {
                for (final ICaptureFilter filter : filters) {
                    //设置了渲染矩阵
                    filter.setTextureMatrix(input.cameraMatrix);
                    //以当前纹理为输入进行绘制
                    filter.draw(textureId, input.floatBuffer);
                    //下一个滤镜以当前滤镜的输出纹理为输入
                    textureId = filter.getTextureId();
                }

                if (filters.size() > 0) {
                    //最后一个滤镜的输出纹理作为结果
                    input.textureId = filters.get(filters.size() - 1).getTextureId();
                }
            }
        }

        return input;
    }



    @Override
    public final void releaseResources() {
        for (final ICaptureFilter filter : filters) {
            filter.destroy();
        }
    }

    public final void addFilter(ICaptureFilter iCaptureFilter) {
        filters.add(iCaptureFilter);
    }

    public final void initFilters() {
        for (final ICaptureFilter filter : filters) {
            filter.init();
        }
    }

    public final void resize(int lastWidth, int lastHeight) {
        for (final ICaptureFilter filter : filters) {
            filter.onOutputSizeChanged(lastWidth, lastHeight);
        }
    }
}
