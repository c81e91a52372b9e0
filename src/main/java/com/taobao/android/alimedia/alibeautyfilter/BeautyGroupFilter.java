/*
 * Chains eight capture filters into one skin-smoothing pass. Each filter draws from the previous
 * filter's output texture. Before drawing, the glow filter and the grinding skin filter are given
 * extra textures from filters that ran earlier in the same frame. setBeautyParams changes only the
 * skin beauty alpha and the grinding blur alpha.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;

import com.taobao.android.alimedia.blur.BlurFilter;
import com.taobao.android.alimedia.face.FaceCloneable;
import com.taobao.android.alimedia.filter.CaptureGroupFilter;
import com.taobao.android.alimedia.filter.ICaptureFilter;
import com.taobao.android.alimedia.item.AMBeautyData;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class BeautyGroupFilter extends CaptureGroupFilter {
    /**
     * Runs first, so its output texture exists in the current frame before glow and grinding skin
     * read it.
     */
    private DenoiseFilter denoiseFilter = new DenoiseFilter();
    private final BlurFilter blurVertical = new BlurFilter();
    private final BlurFilter blurHorizontal = new BlurFilter();
    private final GlowFilter glowFilter;
    private final BlurFilter secondBlurVertical;
    private final BlurFilter secondBlurHorizontal;
    private final GrindingSkinFilter grindingSkinFilter;
    private final SkinBeautyFilter skinBeautyFilter;
    
    public BeautyGroupFilter(Context context) {
        // The vertical and horizontal passes blur along one axis each.
        this.blurVertical.setTexelOffset(0.0f, 0.00234375f);
        this.blurHorizontal.setTexelOffset(0.004166667f, 0.0f);
        this.glowFilter = new GlowFilter();
        this.secondBlurVertical = new BlurFilter();
        this.secondBlurHorizontal = new BlurFilter();
        this.secondBlurVertical.setTexelOffset(0.0f, 0.00234375f);
        this.secondBlurHorizontal.setTexelOffset(0.004166667f, 0.0f);
        this.grindingSkinFilter = new GrindingSkinFilter();
        // These defaults apply until setBeautyParams overrides blurAlpha and alpha.
        this.grindingSkinFilter.blurAlpha = 0.6f;
        this.grindingSkinFilter.heightOffset = 0.001388889f;
        this.grindingSkinFilter.widthOffset = 0.00078125f;
        this.skinBeautyFilter = new SkinBeautyFilter(context);
        this.skinBeautyFilter.alpha = 0.8f;
        // The order of addFilter calls sets the draw order, which draw() relies on when it wires
        // in the extra textures.
        addFilter(this.denoiseFilter);
        addFilter(this.blurVertical);
        addFilter(this.blurHorizontal);
        addFilter(this.glowFilter);
        addFilter(this.secondBlurVertical);
        addFilter(this.secondBlurHorizontal);
        addFilter(this.grindingSkinFilter);
        addFilter(this.skinBeautyFilter);
    }
    
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // Denoise, grinding skin and skin beauty stay at full size.
        this.denoiseFilter.onOutputSizeChanged(width, height);
        // The blur passes run at half resolution
        this.blurVertical.onOutputSizeChanged(width / 2, height / 2);
        this.blurHorizontal.onOutputSizeChanged(width / 2, height / 2);
        this.glowFilter.onOutputSizeChanged(width / 2, height / 2);
        this.secondBlurVertical.onOutputSizeChanged(width / 2, height / 2);
        this.secondBlurHorizontal.onOutputSizeChanged(width / 2, height / 2);
        this.grindingSkinFilter.onOutputSizeChanged(width, height);
        this.skinBeautyFilter.onOutputSizeChanged(width, height);
    }
    
    @Override
    public final void draw(int textureId, FloatBuffer vertices) {
        // textureId is then reused as the running input: each filter's output feeds the next one.
        this.inputTextureId = textureId;
        for (ICaptureFilter filter : this.filters) {
            if ((filter instanceof GlowFilter) && this.denoiseFilter != null) {
                // The glow filter gets the denoise output in addition to its chained input, which
                // is the first horizontal blur's result.
                this.glowFilter.textureId = this.denoiseFilter.getTextureId();
            } else if ((filter instanceof GrindingSkinFilter) && this.denoiseFilter != null && this.blurHorizontal != null) {
                // The grinding skin filter gets the denoise output and the first horizontal blur's
                // output as extra textures. Its chained input is the second horizontal blur's
                // result.
                this.grindingSkinFilter.texture2Id = this.denoiseFilter.getTextureId();
                this.grindingSkinFilter.texture3Id = this.blurHorizontal.getTextureId();
            }
            filter.draw(textureId, vertices);
            textureId = filter.getTextureId();
        }
    }
    
    @Override
    public final void updateFaces(ArrayList<? extends FaceCloneable> arrayList) {
        // Only delegates to the group base class.
        super.updateFaces(arrayList);
    }
    
    public final void setBeautyParams(AMBeautyData aMBeautyData) {
        // Null data is ignored; skinBeauty sets the skin beauty alpha and grindingSkin sets the
        // grinding blur alpha.
        if (aMBeautyData != null) {
            if (this.skinBeautyFilter != null) {
                this.skinBeautyFilter.setAlpha(aMBeautyData.skinBeauty);
            }
            if (this.grindingSkinFilter != null) {
                this.grindingSkinFilter.setBlurAlpha(aMBeautyData.grindingSkin);
            }
        }
    }
}
